/*
 * Snapshots device and app attributes into three maps when an instance is built. Build properties
 * are always recorded. The unique id, screen resolution, network type and app details are added
 * only when the builder carries a context. Each put helper drops empty keys and empty values, so
 * the maps hold only populated entries. The getters return the live maps themselves, and instances
 * come only from Builder.
 */
package com.meizu.cloud.pushsdk.deviceinfo;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.stats.util.DeviceUtils;
import com.meizu.cloud.pushsdk.util.MzSystemUtils;

import java.util.HashMap;
import java.util.Map;

public class DeviceInfo
{
  private static final String LOG_TAG = "";
  /**
   * Receives only the network type, through putExtra.
   */
  private final HashMap<String, Object> extraInfo = new HashMap();
  /**
   * Receives package name, version name, version code and the receiver flag, through putObject.
   */
  private final HashMap<String, Object> objectInfo = new HashMap();
  /**
   * Receives build properties, the unique id and the resolution string.
   */
  private final HashMap<String, String> stringInfo = new HashMap();
  
  private DeviceInfo(Builder builder)
  {
    putBuildInfo();
    // Without a context only the build fields are filled in, and no context-based lookups run.
    if (Builder.getContext(builder) != null)
    {
      putUniqueId(Builder.getContext(builder));
      putScreenSize(Builder.getContext(builder));
      putNetworkType(Builder.getContext(builder));
      putAppInfo(Builder.getContext(builder));
    }
    DebugLogger.i(LOG_TAG, StringDecoder._se_v1("").intern());
  }
  
  private void putAppInfo(Context context)
  {
    String packageName = context.getPackageName();
    putObject(StringDecoder._se_v1("").intern(), packageName);
    String versionName = MzSystemUtils.getAppVersionName(context);
    putObject(StringDecoder._se_v1("").intern(), versionName);
    Integer versionCode = MzSystemUtils.getAppVersionCode(context);
    putObject(StringDecoder._se_v1("").intern(), versionCode);
    String receiverPackage = context.getPackageName();
    // Stored as the Integer 1 when a receiver is found in this app's own package for the looked-up
    // name, otherwise 0.
    Integer hasReceiver = !TextUtils.isEmpty(MzSystemUtils.findReceiver(context, StringDecoder._se_v1("").intern(), receiverPackage)) ? 1 : 0;
    putObject(StringDecoder._se_v1("").intern(), hasReceiver);
  }
  
  private void putBuildInfo()
  {
    String brand = Build.BRAND;
    putString(StringDecoder._se_v1("").intern(), brand);
    String model = Build.MODEL;
    putString(StringDecoder._se_v1("").intern(), model);
    String release = Build.VERSION.RELEASE;
    putString(StringDecoder._se_v1("").intern(), release);
    String display = Build.DISPLAY;
    putString(StringDecoder._se_v1("").intern(), display);
    String language = MzSystemUtils.getCurrentLanguage();
    putString(StringDecoder._se_v1("").intern(), language);
  }
  
  private void putExtra(String key, Object value)
  {
    if (!TextUtils.isEmpty(key) && value != null)
    {
      if ((value instanceof String) && ((String)value).isEmpty()) {
        return;
      }
      this.extraInfo.put(key, value);
    }
  }
  
  private void putNetworkType(Context context)
  {
    String networkType = MzSystemUtils.getNetWorkType(context);
    putExtra(StringDecoder._se_v1("").intern(), networkType);
  }
  
  // Skips empty keys, null values and empty strings
  private void putObject(String key, Object value)
  {
    if (!TextUtils.isEmpty(key) && value != null)
    {
      if ((value instanceof String) && ((String)value).isEmpty()) {
        return;
      }
      this.objectInfo.put(key, value);
    }
  }
  
  /**
   * Unlike the other put helpers, this one does no emptiness check. For example, width 1080 and
   * height 1920 produce "1080", then the separator, then "1920".
   */
  private void putResolution(String key, int width, int height)
  {
    String resolution = width + StringDecoder._se_v1("").intern() + height;
    this.stringInfo.put(key, resolution);
  }
  
  /**
   * TextUtils.isEmpty treats null and "" alike, so neither kind of value reaches stringInfo.
   */
  private void putString(String key, String value)
  {
    if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
      this.stringInfo.put(key, value);
    }
  }
  
  private void putUniqueId(Context context)
  {
    String uniqueId = DeviceUtils.getUniqueId(context);
    putString(StringDecoder._se_v1("").intern(), uniqueId);
  }
  
  /**
   * The internal map itself is returned, so any change a caller makes shows up in this instance.
   */
  public Map<String, Object> getExtraInfo()
  {
    return this.extraInfo;
  }
  
  public Map<String, Object> getObjectInfo()
  {
    return this.objectInfo;
  }
  
  public Map<String, String> getStringInfo()
  {
    return this.stringInfo;
  }
  
  /**
   * When the size lookup returns null, an error is logged and no resolution entry is stored.
   */
  public void putScreenSize(Context context)
  {
    Point size = DeviceUtils.getScreenSize(context);
    if (size == null)
    {
      DebugLogger.e(LOG_TAG, StringDecoder._se_v1("").intern());
      return;
    }
    int width = size.x;
    int height = size.y;
    putResolution(StringDecoder._se_v1("").intern(), width, height);
  }
  
  public static class Builder
  {
    /**
     * Stays null unless withContext is called, and build() then yields build-only info.
     */
    private Context context = null;
    
    /**
     * Static accessor through which the DeviceInfo constructor reads the private context.
     */
    public static Context getContext(Builder builder)
    {
      return builder.context;
    }
    
    public DeviceInfo build()
    {
      return new DeviceInfo(this);
    }
    
    /**
     * Returns this for chaining; a later call replaces the earlier context.
     */
    public Builder withContext(Context context)
    {
      this.context = context;
      return this;
    }
  }
}
