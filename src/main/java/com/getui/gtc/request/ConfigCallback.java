package com.getui.gtc.request;

import java.util.Map;

/** Answer of a config request: the entries that changed (null when none did) and the whole map. */
public interface ConfigCallback {
    void onResponse(Map<String, String> changed, Map<String, String> all);

    void onError(String error);

    void onException(Exception e);
}
