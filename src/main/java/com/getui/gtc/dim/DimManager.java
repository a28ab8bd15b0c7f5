/*
 * Answers each get under the instance lock. It looks in memory and then in the encrypted cache
 * table, and it compares the entry's age with the key's time to live taken from settings. When the
 * entry is missing or too old, it reads the value again through annotated DeviceUtils methods. A
 * fresh non-null value updates both memory and the table, and a null read can fall back to the old
 * entry when the request allows it.
 */
package com.getui.gtc.dim;

import apkmanager.stringen.v1.H001575f1;
import apkmanager.stringen.v1.StringDecoder;

import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.base.annotation.MutableMethod;
import com.getui.gtc.dim.db.CacheDatabase;
import com.getui.gtc.dim.db.CacheTable;
import com.getui.gtc.dim.device.DeviceIdHelper;
import com.getui.gtc.dim.device2.DeviceUtils;
import com.getui.gtc.dim.settings.CacheValue;
import com.getui.gtc.dim.settings.ConfigStore;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Device values by key: a value comes from the DeviceUtils method whose {@link MutableMethod} names the key
 * (or the OAID helper for its hidden key), is kept in memory and in the encrypted cache table, and is read again once
 * its time to live (set by the dim config, in ms, under the loader's module) has passed.
 */
public final class DimManager {
    private static DimManager instance;
    /**
     * Maps a module to its own key-to-value strings. The time to live for each device key is read
     * from here.
     */
    private final Map<String, Map<String, String>> settings = new HashMap<>();
    /**
     * Maps a key to its value and the time it was read. Only clearMemory empties it, and the table
     * copies stay.
     */
    private final Map<String, CacheValue> memory = new HashMap<>();
    private final CacheTable cacheTable;

    private DimManager() {
        DeviceIdHelper.init(GtcProvider.context());
        ConfigStore.Holder.getInstance();
        // addTable runs CacheTable's initCache during construction, before any get.
        cacheTable = new CacheDatabase().addTable(new CacheTable());
    }

    public static synchronized DimManager getInstance() {
        if (instance == null) {
            instance = new DimManager();
        }
        return instance;
    }

    public synchronized void set(String module, String key, String value) {
        Map<String, String> values = settings.get(module);
        if (values == null) {
            values = new HashMap<>();
            settings.put(module, values);
        }
        values.put(key, value);
    }

    public synchronized String getSetting(String module, String key) {
        Map<String, String> values = settings.get(module);
        return values == null ? null : values.get(key);
    }

    public synchronized void clearMemory() {
        memory.clear();
    }

    public synchronized Object get(DimRequest request) {
        String key = request.key;
        CacheValue cached = memory.get(key);
        // Memory wins over the table. The table is read only on a memory miss, and what it returns
        // is not put into memory here.
        if (cached == null) {
            cached = cacheTable.loadEntry(key);
        }
        // A key with no setting keeps a ttl of 0, so any cached entry counts as expired and the
        // device is read every time. A setting that is not a number throws NumberFormatException.
        long ttl = 0;
        String ttlSetting = getSetting(H001575f1._se_v1("").intern(), key);
        if (ttlSetting != null) {
            ttl = Long.parseLong(ttlSetting);
        }
        // Example: with a ttl of 60000 and an entry 30000 ms old, the cached value is returned. At
        // 60000 ms or more, the value is read again.
        if (cached != null && System.currentTimeMillis() - cached.timestamp < ttl) {
            return cached.value;
        }
        Object value = read(key);
        if (value != null) {
            memory.put(key, new CacheValue(value, System.currentTimeMillis()));
            cacheTable.saveEntry(key, value);
            return value;
        }
        // When the fresh read gives null, the old value is returned only if the request allows an
        // expired fallback. Otherwise the result is null, even when a cache entry exists.
        return request.useExpiredCacheForReserve && cached != null ? cached.value : null;
    }

    private Object read(String key) {
        if (StringDecoder._se_v1("").intern().equals(key)) {
            return DeviceIdHelper.getOaid();
        }
        // getDeclaredMethods has no set order, so if two methods list the same key, which one
        // answers is not fixed.
        for (Method method : DeviceUtils.class.getDeclaredMethods()) {
            MutableMethod mark = method.getAnnotation(MutableMethod.class);
            // A method serves every key in its comma-separated name list. Parts are not trimmed,
            // so the list "a, b" does not match the key "b".
            if (mark == null || !Arrays.asList(mark.name().split(",")).contains(key)) {
                continue;
            }
            Class<?>[] types = method.getParameterTypes();
            try {
                // Two shapes are called as static methods: one parameter receives the context, and
                // three receive 0, the key and the context. Any other shape is skipped.
                if (types.length == 1) {
                    return method.invoke(null, GtcProvider.context());
                }
                if (types.length == 3) {
                    return method.invoke(null, 0, key, GtcProvider.context());
                }
            } catch (ReflectiveOperationException e) {
                // A reflective failure returns null at once without trying later methods. An
                // exception thrown inside the method comes as InvocationTargetException and ends
                // the same way.
                return null;
            }
        }
        return null;
    }
}
