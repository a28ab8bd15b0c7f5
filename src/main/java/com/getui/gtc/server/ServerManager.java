package com.getui.gtc.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Per-key server lists: the current server, fail-over to the next one, and the one that answered. */
public final class ServerManager {
    private static final Map<String, List<String>> buildInServers = new HashMap<>();
    private static final Map<String, List<String>> servers = new HashMap<>();
    private static final Map<String, Integer> current = new HashMap<>();

    public static synchronized void addBuildInServerMap(Map<String, List<String>> map) {
        buildInServers.putAll(map);
    }

    /** Makes the built-in lists the active ones, each starting from its first server. */
    public static synchronized void updateConfigServerMap() {
        servers.clear();
        current.clear();
        for (Map.Entry<String, List<String>> e : buildInServers.entrySet()) {
            servers.put(e.getKey(), new ArrayList<>(e.getValue()));
        }
    }

    public static synchronized String getServer(String key) {
        List<String> list = servers.get(key);
        if (list == null || list.isEmpty()) {
            return null;
        }
        Integer index = current.get(key);
        return list.get(index == null ? 0 : index);
    }

    /** Moves past the failed server; false once the key's list is used up (the next round starts again at the first). */
    public static synchronized boolean switchServer(String key, String failed) {
        List<String> list = servers.get(key);
        if (list == null || list.isEmpty()) {
            return false;
        }
        Integer index = current.get(key);
        int i = index == null ? 0 : index;
        if (!list.get(i).equals(failed)) {
            return true;
        }
        if (i + 1 < list.size()) {
            current.put(key, i + 1);
            return true;
        }
        current.put(key, 0);
        return false;
    }

    public static synchronized void confirmServer(String key, String server) {
        List<String> list = servers.get(key);
        if (list != null && list.indexOf(server) >= 0) {
            current.put(key, list.indexOf(server));
        }
    }
}
