/*
 * Keeps string settings in a properties file under the app's files directory, loaded once on first
 * use and rewritten in full on every put. Reads parse the stored text, falling back to a default
 * when the key is missing. PushConfig.appContext must be set before the first call.
 */
package com.igexin.push.core.property;

import com.igexin.push.core.PushConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;

/** Small key/value settings of the push SDK, kept as a properties file in the app's files directory. */
public final class FileBackedPropertyStore {
    private static final String FILE_NAME = "push.properties";
    /**
     * Volatile so the double-checked lock in getInstance never hands out a half-built store.
     */
    private static volatile FileBackedPropertyStore instance;
    private Properties properties;

    private FileBackedPropertyStore() {
    }

    public static FileBackedPropertyStore getInstance() {
        if (instance == null) {
            synchronized (FileBackedPropertyStore.class) {
                if (instance == null) {
                    instance = new FileBackedPropertyStore();
                }
            }
        }
        return instance;
    }

    private File file() {
        return new File(PushConfig.appContext.getFilesDir(), FILE_NAME);
    }

    /**
     * On a read error it returns an empty object and leaves the field null, so the next call tries
     * the load again.
     */
    private synchronized Properties properties() {
        if (properties == null) {
            properties = new Properties();
            File file = file();
            if (file.exists()) {
                try (FileInputStream in = new FileInputStream(file)) {
                    properties.load(in);
                } catch (Exception e) {
                    properties = null;
                    return new Properties();
                }
            }
        }
        return properties;
    }

    public synchronized void put(String key, Object value) {
        // When loading failed, the value lands only on the returned throwaway object, the field
        // stays null and the file is not rewritten.
        properties().setProperty(key, String.valueOf(value));
        if (properties == null) {
            return;
        }
        // The whole file is rewritten on each put; write errors are ignored, leaving the value in
        // memory only.
        try (FileOutputStream out = new FileOutputStream(file())) {
            properties.store(out, null);
        } catch (Exception e) {
        }
    }

    public void putValue(String key, Object value) {
        put(key, value);
    }

    public boolean getBoolean(String key, boolean... defaultValue) {
        String value = properties().getProperty(key);
        // With no default given the result is false; "true" in any case gives true, and any other
        // text gives false.
        return value == null ? defaultValue.length > 0 && defaultValue[0] : Boolean.parseBoolean(value);
    }

    public long getLong(String key) {
        String value = properties().getProperty(key);
        // A missing key gives 0; text that is not a number throws NumberFormatException.
        return value == null ? 0L : Long.parseLong(value);
    }
}
