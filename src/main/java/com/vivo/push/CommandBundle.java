/*
 * Wraps an Android Bundle with typed put and get calls that commands use to encode and decode
 * their fields. The put overloads pick the Bundle method by the value's type. getBundle hands out
 * the wrapped Bundle itself, so an Intent built from it carries exactly what the command wrote.
 */
package com.vivo.push;

import android.os.Bundle;

import java.io.Serializable;
import java.util.ArrayList;

/** The extras a command is carried in. */
public final class CommandBundle {
    private final Bundle bundle;

    public CommandBundle() {
        this(new Bundle());
    }

    public CommandBundle(Bundle bundle) {
        // A null bundle, such as the extras of an Intent that has none, becomes an empty one, so
        // reads return defaults instead of failing.
        this.bundle = bundle == null ? new Bundle() : bundle;
    }

    public Bundle getBundle() {
        return this.bundle;
    }

    public void putString(String key, String value) {
        this.bundle.putString(key, value);
    }

    public void putInt(String key, int value) {
        this.bundle.putInt(key, value);
    }

    public void putLong(String key, long value) {
        this.bundle.putLong(key, value);
    }

    public void putBytes(String key, byte[] value) {
        this.bundle.putByteArray(key, value);
    }

    public void putSerializable(String key, Serializable value) {
        this.bundle.putSerializable(key, value);
    }

    public void putStringList(String key, ArrayList<String> value) {
        this.bundle.putStringArrayList(key, value);
    }

    public void put(String key, String value) {
        putString(key, value);
    }

    public void put(String key, int value) {
        putInt(key, value);
    }

    public void put(String key, long value) {
        putLong(key, value);
    }

    /**
     * The only boolean writer; read the value back with getBoolean.
     */
    public void put(String key, boolean value) {
        this.bundle.putBoolean(key, value);
    }

    public void put(String key, ArrayList<String> value) {
        putStringList(key, value);
    }

    /**
     * Null when the key is absent.
     */
    public String getString(String key) {
        return this.bundle.getString(key);
    }

    /**
     * The default is returned when the key is absent or holds another type.
     */
    public int getInt(String key, int defaultValue) {
        return this.bundle.getInt(key, defaultValue);
    }

    public long getLong(String key, long defaultValue) {
        return this.bundle.getLong(key, defaultValue);
    }

    /**
     * False when the key is absent.
     */
    public boolean getBoolean(String key) {
        return this.bundle.getBoolean(key);
    }

    public ArrayList<String> getStringList(String key) {
        return this.bundle.getStringArrayList(key);
    }

    /**
     * Returns whatever was stored under the key, of any type, or null.
     */
    public Object getObject(String key) {
        return this.bundle.get(key);
    }

    public byte[] getBytes(String key) {
        return this.bundle.getByteArray(key);
    }
}
