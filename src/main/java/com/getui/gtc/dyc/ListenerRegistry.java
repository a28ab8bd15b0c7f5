/*
 * Keeps config listeners in a copy-on-write list, skipping null and already-registered ones, and
 * lets ConfigStore tell them of a change. Notifying walks a snapshot, so a listener may add or
 * remove listeners during its callback.
 */
package com.getui.gtc.dyc;

import com.getui.gtc.dyc.config.ConfigListener;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ListenerRegistry {
    private static final ListenerRegistry INSTANCE = new ListenerRegistry();
    private final List<ConfigListener> listeners = new CopyOnWriteArrayList<>();

    public static ListenerRegistry getInstance() {
        return INSTANCE;
    }

    public void addListener(ConfigListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(ConfigListener listener) {
        listeners.remove(listener);
    }

    void notifyChanged(String key, Map<String, String> config) {
        for (ConfigListener listener : listeners) {
            listener.onConfigChanged(key, config);
        }
    }
}
