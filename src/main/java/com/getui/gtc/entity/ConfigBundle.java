/*
 * Turns the server's raw response map into a bundle of configuration items, and turns a bundle
 * back into JSON. fromMap reads a JSON string from one map entry and builds one ConfigItem per
 * array element, keyed by its itemId. It then flags as consumed the items whose ids appear in a
 * second, separated map entry. Items sit in a SparseArray, so itemAt, removeItem and toJson follow
 * ascending itemId order. ConfigItem also travels through an Android Parcel, and its expiry is
 * held in milliseconds in memory but in seconds in JSON.
 */
package com.getui.gtc.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.SparseArray;

import apkmanager.stringen.v1.StringDecoder;

import com.getui.gtc.util.log.Logger2;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 配置信息总数据包
 */
public final class ConfigBundle {
  /**
   * Read in fromMap with the same key that also supplies each item's name.
   */
  private String sessionKey;
  /** 按 itemId 索引的配置项 */
  public SparseArray<ConfigItem> items = new SparseArray<>();

  /**
   * 构建 ConfigBundle 对象
   * @param map 服务器返回的原始报文
   * @return 解析成功后的 ConfigBundle 对象，数据为空或解析失败时返回 null
   */
  public static ConfigBundle fromMap(Map<String, String> map) {
    // Keys are resolved once and reused, and nameKey serves both the bundle's sessionKey and every
    // item's name.
    String expireKey = StringDecoder.decode("").intern();
    String enabledKey = StringDecoder.decode("").intern();
    String nameKey = StringDecoder.decode("").intern();
    String json = map.get(StringDecoder.decode("").intern());
    // A missing or empty JSON entry gives null before any parsing.
    if (TextUtils.isEmpty(json)) {
      return null;
    }
    // bundle stays null unless the whole try block succeeds, so one malformed item or one missing
    // required field discards the entire response.
    ConfigBundle bundle = null;
    try {
      JSONObject root = new JSONObject(json);
      ConfigBundle parsed = new ConfigBundle();
      parsed.sessionKey = root.getString(nameKey);
      JSONArray items = root.getJSONArray(StringDecoder.decode("").intern());
      // An empty array still yields a bundle, with no items.
      if (items != null && items.length() > 0) {
        int length = items.length();
        ConfigItem configItem;
        JSONObject json1;
        for (int i = 0; i < length; i++) {
          json1 = items.getJSONObject(i);
          configItem = new ConfigItem();
          configItem.itemId = json1.getInt(StringDecoder.decode("").intern());
          configItem.name = json1.getString(nameKey);
          configItem.type = json1.getString(StringDecoder.decode("").intern());
          configItem.content = json1.getString(StringDecoder.decode("").intern());
          configItem.value = json1.getString(StringDecoder.decode("").intern());
          configItem.extra = json1.getString(StringDecoder.decode("").intern());
          configItem.label = json1.getString(StringDecoder.decode("").intern());
          // enabled and expireTime are optional, and absent keys leave the defaults false and 0.
          if (json1.has(enabledKey)) {
            configItem.enabled = json1.getBoolean(enabledKey);
          }
          if (json1.has(expireKey)) {
            String expireStr = json1.getString(expireKey);
            long expire = 0;
            try {
              // The value arrives as seconds in a string, so "60" becomes 60000 ms. A non-numeric
              // value is logged and stored as 0.
              expire = Long.parseLong(expireStr) * 1000;
            } catch (Exception ex) {
              Logger2.debug(ex);
            }
            configItem.expireTime = expire;
          }
          // A repeated itemId replaces the earlier item.
          parsed.items.put(configItem.itemId, configItem);
        }
      }
      bundle = parsed;
    } catch (Throwable throwable) {
      Logger2.debug(throwable);
    }
    // Consumed ids are applied only when parsing succeeded.
    String consumedItems = map.get(StringDecoder.decode("").intern());
    if (bundle != null && !TextUtils.isEmpty(consumedItems)) {
      String[] split = consumedItems.split(StringDecoder.decode("").intern());
      for (String itmStr : split) {
        // An entry that is not an integer or matches no item is skipped without affecting the
        // others.
        try {
          ConfigItem it = bundle.findItem(Integer.parseInt(itmStr));
          if (it != null) {
            it.consumed = true;
          }
        } catch (Exception ignored) {
        }
      }
    }
    return bundle;
  }

  /**
   * index is a position in ascending itemId order, not an itemId, and runs from 0 to
   * items.size()-1.
   */
  public final ConfigItem itemAt(int index) {
    return items.get(items.keyAt(index));
  }

  /**
   * Items are written in ascending itemId order, each serialized by ConfigItem.toJson and then
   * reparsed, and consumed is not included. On a JSON error the object built so far is returned.
   */
  public final String toJson() {
    JSONObject root = new JSONObject();
    try {
      root.put(StringDecoder.decode("").intern(), sessionKey);
      JSONArray items = new JSONArray();
      root.put(StringDecoder.decode("").intern(), items);
      int count = this.items.size();
      for (int i = 0; i < count; i++) {
        ConfigItem item = this.items.get(this.items.keyAt(i));
        items.put(i, new JSONObject(item.toJson()));
      }
    } catch (Exception e) {
      Logger2.error(e);
    }
    return root.toString();
  }

  public final ConfigItem findItem(int itemId) {
    return items.get(itemId);
  }

  /**
   * Removes by position, like itemAt, whereas findItem looks up by itemId.
   */
  public final void removeItem(int index) {
    items.removeAt(index);
  }

  /** 配置信息数据包项 */
  public static final class ConfigItem implements Parcelable {
    /**
     * Rebuilds items through the Parcel constructor, which must read fields in exactly the order
     * writeToParcel writes them.
     */
    public static final Creator<ConfigItem> CREATOR = new Creator<ConfigItem>() {
      @Override
      public final ConfigItem createFromParcel(Parcel in) {
        return new ConfigItem(in);
      }

      @Override
      public final ConfigItem[] newArray(int size) {
        return new ConfigItem[size];
      }
    };

    public int itemId;
    public String type;
    public String name;
    public String content;
    public String value;
    public String extra;
    public String label;
    public boolean enabled;
    public boolean consumed;
    /** 有效时间，由秒换算为毫秒 (toJson writes it back in seconds) */
    public long expireTime;

    @Override
    public final int describeContents() {
      return 0;
    }

    public ConfigItem() {
    }

    /**
     * The read order mirrors writeToParcel, and each boolean is one byte, with nonzero meaning
     * true.
     */
    public ConfigItem(Parcel in) {
      itemId = in.readInt();
      name = in.readString();
      type = in.readString();
      content = in.readString();
      extra = in.readString();
      label = in.readString();
      expireTime = in.readLong();
      value = in.readString();
      enabled = in.readByte() != 0;
      consumed = in.readByte() != 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
      dest.writeInt(itemId);
      dest.writeString(name);
      dest.writeString(type);
      dest.writeString(content);
      dest.writeString(extra);
      dest.writeString(label);
      dest.writeLong(expireTime);
      dest.writeString(value);
      dest.writeByte((byte) (enabled ? 1 : 0));
      dest.writeByte((byte) (consumed ? 1 : 0));
    }

    public final String toJson() {
      JSONObject json = new JSONObject();
      try {
        json.put(StringDecoder.decode("").intern(), itemId);
        json.put(StringDecoder.decode("").intern(), name);
        json.put(StringDecoder.decode("").intern(), type);
        json.put(StringDecoder.decode("").intern(), content);
        json.put(StringDecoder.decode("").intern(), value);
        json.put(StringDecoder.decode("").intern(), enabled);
        // Converted back to seconds with truncation, so 60500 ms becomes "60", and written as a
        // string to match what fromMap parses.
        json.put(StringDecoder.decode("").intern(), String.valueOf(expireTime / 1000));
        json.put(StringDecoder.decode("").intern(), label);
        json.put(StringDecoder.decode("").intern(), extra);
      } catch (Exception e) {
        Logger2.error(e);
      }
      return json.toString();
    }
  }
}
