package com.getui.gtc.dyc.config;

import java.util.Map;

/** Told when the config stored under a key changes. */
public interface ConfigListener {
    void onConfigChanged(String key, Map<String, String> config);
}
