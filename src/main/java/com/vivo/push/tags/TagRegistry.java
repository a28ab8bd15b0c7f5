/*
 * Keeps a list of strings in one lazily created shared instance. Callers get a copy of the list
 * from getItems, and hasItems reports whether it holds any element.
 */
package com.vivo.push.tags;

import apkmanager.stringen.v1.H001575f1;

import java.util.ArrayList;

public final class TagRegistry {

    private static String[] secretKeys = {
        H001575f1._se_v1("").intern(),
        H001575f1._se_v1("").intern(),
        H001575f1._se_v1("").intern(),
        H001575f1._se_v1("").intern()
    };

    private ArrayList<String> items = null;

    /**
     * The instance is built when this holder class is first initialized, which happens on the
     * first getInstance call; class initialization runs only once.
     */
    public static final class InstanceHolder {
        private static TagRegistry instance = new TagRegistry((byte)0);

        public static TagRegistry getInstance() {
            return instance;
        }
    }

    public static TagRegistry getInstance() {
        return InstanceHolder.getInstance();
    }

    private TagRegistry() {
        this.items = new ArrayList<>();
    }

    /**
     * The byte argument is ignored; this only delegates to the private constructor so the holder
     * can create the instance.
     */
    public TagRegistry(byte b) {
        this();
    }

    public final ArrayList<String> getItems() {
        // Shallow copy, so changes by callers do not touch the registry's own list.
        return new ArrayList<>(this.items);
    }

    public final boolean hasItems() {
        ArrayList<String> arrayList = this.items;
        return arrayList != null && arrayList.size() != 0;
    }
}
