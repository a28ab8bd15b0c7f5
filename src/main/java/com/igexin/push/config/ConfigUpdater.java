package com.igexin.push.config;

import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Iterator;

/**
 * Applies a config JSON object: each key that names a settable static field of PushConfig2 or SdkConfig
 * sets that field (boolean, int, long or String); other keys are left.
 */
public final class ConfigUpdater {
    private ConfigUpdater() {
    }

    /** @param fromServer true for a config just fetched, false for one read back from the database */
    public static void update(String config, boolean fromServer) {
        try {
            JSONObject json = new JSONObject(config);
            for (Iterator<String> it = json.keys(); it.hasNext(); ) {
                String key = it.next();
                Field field = find(key);
                if (field == null) {
                    continue;
                }
                Class<?> type = field.getType();
                if (type == boolean.class) {
                    field.setBoolean(null, json.getBoolean(key));
                } else if (type == int.class) {
                    field.setInt(null, json.getInt(key));
                } else if (type == long.class) {
                    field.setLong(null, json.getLong(key));
                } else if (type == String.class) {
                    field.set(null, json.getString(key));
                }
            }
        } catch (Exception e) {
        }
    }

    private static Field find(String name) {
        for (Class<?> cls : new Class<?>[]{PushConfig2.class, SdkConfig.class}) {
            try {
                Field field = cls.getField(name);
                if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())) {
                    return field;
                }
            } catch (NoSuchFieldException e) {
            }
        }
        return null;
    }
}
