/*
 * Turns JSON text into model objects and reports success as 0 and failure as -1. a(String) reads a
 * header object into a fresh this.a, b(String) fills this.b with one entry per named service, and
 * e(String) builds one config per name and adds it to this.a. Entries in the second and third
 * steps take a string array from a primary key, or from a fallback key when the primary is absent.
 * Since a(String) replaces this.a while e(String) only adds to it, calling a(String) after
 * e(String) drops the configs e(String) stored.
 */
package com.huawei.hms.framework.network.grs.b;

import android.content.Context;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.hms.framework.common.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class c extends a {
  /**
   * this.e is stored before the inherited lookup runs; this.d becomes true only when that lookup
   * returns 0.
   */
  public c(Context paramContext, boolean paramBoolean) {
    this.e = paramBoolean;
    if (a(StringDecoder._se_v1("").intern(), paramContext, false) == 0)
      this.d = true; 
  }
  
  @Override
  public int a(String paramString) {
    // A new instance is assigned before parsing, so a failed parse still leaves this.a fresh and
    // empty rather than holding older data.
    this.a = new com.huawei.hms.framework.network.grs.local.model.a();
    try {
      JSONObject root = new JSONObject(paramString);
      JSONObject header = root.getJSONObject(StringDecoder._se_v1("").intern());
      String str = header.getString(StringDecoder._se_v1("").intern());
      long l = header.getLong(StringDecoder._se_v1("").intern());
      JSONArray jSONArray = header.getJSONArray(StringDecoder._se_v1("").intern());
      this.a.b(str);
      this.a.a(l);
      // A missing header or key throws JSONException and yields -1. An empty array also yields -1,
      // even though the string and long have already been stored; a header array of [] gives
      // exactly that.
      return (jSONArray != null && jSONArray.length() != 0) ? 0 : -1;
    } catch (JSONException jSONException) {
      Logger.w(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(), jSONException);
      return -1;
    } 
  }
  
  /**
   * Builds one entry per key of the object. A null or empty object, or any JSON error, yields a
   * new empty list rather than null.
   */
  public List<com.huawei.hms.framework.network.grs.local.model.b> a(JSONArray paramJSONArray, JSONObject paramJSONObject) {
    String arrayKey = StringDecoder._se_v1("").intern();
    String tag = StringDecoder._se_v1("").intern();
    if (paramJSONObject == null || paramJSONObject.length() == 0)
      return new ArrayList<>(); 
    try {
      List<com.huawei.hms.framework.network.grs.local.model.b> list = new ArrayList<>(16);
      Iterator<String> iterator = paramJSONObject.keys();
      while (iterator.hasNext()) {
        String name = iterator.next();
        com.huawei.hms.framework.network.grs.local.model.b entry = new com.huawei.hms.framework.network.grs.local.model.b();
        entry.b(name);
        JSONObject entryJson = paramJSONObject.getJSONObject(name);
        entry.c(entryJson.getString(StringDecoder._se_v1("").intern()));
        entry.a(entryJson.getString(StringDecoder._se_v1("").intern()));
        JSONArray jSONArray = null;
        // The fallback key is read only when the primary key is absent, so an entry that has both
        // keys uses the primary.
        boolean hasPrimary = entryJson.has(arrayKey);
        String fallbackKey = StringDecoder._se_v1("").intern();
        // Prefer the primary key and fall back to the alternate one.
        if (hasPrimary) {
          jSONArray = entryJson.getJSONArray(arrayKey);
        } else if (entryJson.has(fallbackKey)) {
          jSONArray = entryJson.getJSONArray(fallbackKey);
        } else {
          Logger.w(tag, StringDecoder._se_v1("").intern());
        } 
        Set<String> set = new HashSet<>(16);
        // One entry with no usable array empties the whole result. For three entries where the
        // second has [], the method returns an empty list and drops the first entry it already
        // built.
        if (jSONArray == null || jSONArray.length() == 0)
          return new ArrayList<>(); 
        for (int i = 0; i < jSONArray.length(); i++)
          set.add((String)jSONArray.get(i)); 
        entry.a(set);
        list.add(entry);
      } 
      return list;
    } catch (JSONException jSONException) {
      Logger.w(tag, StringDecoder._se_v1("").intern(), jSONException);
      return new ArrayList<>();
    } 
  }
  
  @Override
  public int b(String paramString) {
    String arrayKey = StringDecoder._se_v1("").intern();
    String objectKey = StringDecoder._se_v1("").intern();
    String tag = StringDecoder._se_v1("").intern();
    // this.b is reset on every call, and entries added before a failure stay in it.
    this.b = new ArrayList<>(16);
    try {
      JSONObject root = new JSONObject(paramString);
      boolean hasPrimary = root.has(objectKey);
      String fallbackObjectKey = StringDecoder._se_v1("").intern();
      JSONObject entries;
      if (hasPrimary) {
        entries = root.getJSONObject(objectKey);
      } else if (root.has(fallbackObjectKey)) {
        entries = root.getJSONObject(fallbackObjectKey);
      } else {
        Logger.e(tag, StringDecoder._se_v1("").intern());
        entries = null;
      } 
      // -1 is returned only when neither object key is present. An empty object returns 0 and
      // leaves this.b empty.
      if (entries == null)
        return -1; 
      if (entries.length() != 0) {
        Iterator<String> iterator = entries.keys();
        while (iterator.hasNext()) {
          String name = iterator.next();
          com.huawei.hms.framework.network.grs.local.model.b entry = new com.huawei.hms.framework.network.grs.local.model.b();
          entry.b(name);
          JSONObject entryJson = entries.getJSONObject(name);
          entry.c(entryJson.getString(StringDecoder._se_v1("").intern()));
          entry.a(entryJson.getString(StringDecoder._se_v1("").intern()));
          boolean hasPrimaryArray = entryJson.has(arrayKey);
          String fallbackArrayKey = StringDecoder._se_v1("").intern();
          JSONArray jSONArray;
          if (hasPrimaryArray) {
            jSONArray = entryJson.getJSONArray(arrayKey);
          } else if (entryJson.has(fallbackArrayKey)) {
            jSONArray = entryJson.getJSONArray(fallbackArrayKey);
          } else {
            Logger.w(tag, StringDecoder._se_v1("").intern());
            jSONArray = null;
          } 
          Set<String> set = new HashSet<>(16);
          // Returns at once, so entries parsed before this one remain in this.b even though the
          // result is -1.
          if (jSONArray == null || jSONArray.length() == 0)
            return -1; 
          for (int i = 0; i < jSONArray.length(); i++)
            set.add((String)jSONArray.get(i)); 
          entry.a(set);
          this.b.add(entry);
        } 
      } 
      return 0;
    } catch (JSONException jSONException) {
      Logger.w(tag, StringDecoder._se_v1("").intern(), jSONException);
      return -1;
    } 
  }
  
  @Override
  public int e(String paramString) {
    String valueKey = StringDecoder._se_v1("").intern();
    String fallbackServicesKey = StringDecoder._se_v1("").intern();
    String servicesKey = StringDecoder._se_v1("").intern();
    String tag = StringDecoder._se_v1("").intern();
    try {
      JSONObject root = new JSONObject(paramString);
      JSONObject entries = root.getJSONObject(StringDecoder._se_v1("").intern());
      Iterator<String> iterator = entries.keys();
      while (iterator.hasNext()) {
        String name = iterator.next();
        com.huawei.hms.framework.network.grs.local.model.c config = new com.huawei.hms.framework.network.grs.local.model.c();
        config.b(name);
        // Each name is handled only once.
        if (this.f_3.contains(name))
          continue; 
        this.f_3.add(name);
        // With this.e false, names are still recorded in this.f_3 but no config is built or stored
        // for them.
        if (!this.e)
          continue; 
        JSONObject entryJson = entries.getJSONObject(name);
        config.c(entryJson.getString(StringDecoder._se_v1("").intern()));
        JSONArray jSONArray = entryJson.getJSONArray(StringDecoder._se_v1("").intern());
        for (int i = 0; i < jSONArray.length(); i++) {
          JSONObject itemJson = (JSONObject)jSONArray.get(i);
          com.huawei.hms.framework.network.grs.local.model.d item = new com.huawei.hms.framework.network.grs.local.model.d();
          boolean hasPrimary = itemJson.has(valueKey);
          String fallbackValueKey = StringDecoder._se_v1("").intern();
          String value;
          if (hasPrimary) {
            value = itemJson.getString(valueKey);
          } else if (itemJson.has(fallbackValueKey)) {
            value = itemJson.getString(fallbackValueKey);
          } else {
            Logger.v(tag, StringDecoder._se_v1("").intern());
            // An item with neither value key still gets a value, taken from this default.
            value = StringDecoder._se_v1("").intern();
          } 
          item.a(value);
          JSONObject valuesJson = itemJson.getJSONObject(StringDecoder._se_v1("").intern());
          HashMap<String, String> hashMap = new HashMap<>(16);
          Iterator<String> keys = valuesJson.keys();
          while (keys.hasNext()) {
            String key = keys.next();
            hashMap.put(key, valuesJson.getString(key));
          } 
          item.a(hashMap);
          // Items are stored in the config under the key that item.b() returns, so a later item
          // with the same key is passed to the config again.
          config.a(item.b(), item);
        } 
        List<com.huawei.hms.framework.network.grs.local.model.b> list = null;
        if (entryJson.has(servicesKey)) {
          JSONObject servicesJson = entryJson.getJSONObject(servicesKey);
          // Reuses the entry parser, so its empty-list rules apply. When neither services key
          // exists, list stays null and null is passed to config.a.
          list = a(null, servicesJson);
        } else if (entryJson.has(fallbackServicesKey)) {
          JSONObject servicesJson = entryJson.getJSONObject(fallbackServicesKey);
          list = a(null, servicesJson);
        } else {
          Logger.v(tag, StringDecoder._se_v1("").intern());
        } 
        config.a(list);
        // Creates this.a only when it is missing, so configs from earlier calls, and the header
        // from a(String), are kept.
        if (this.a == null)
          this.a = new com.huawei.hms.framework.network.grs.local.model.a(); 
        this.a.a(name, config);
      } 
      return 0;
    } catch (JSONException jSONException) {
      // A JSON error mid-loop returns -1, but configs already stored in this.a and names already
      // added to this.f_3 remain.
      Logger.w(tag, StringDecoder._se_v1("").intern(), jSONException);
      return -1;
    } 
  }
}
