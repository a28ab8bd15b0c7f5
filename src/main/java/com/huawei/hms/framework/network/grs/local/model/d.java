package com.huawei.hms.framework.network.grs.local.model;

import java.util.HashMap;
import java.util.Map;

/**
 * The endpoints (key to URL) of a service for one country group
 */
public class d {
    private String groupId;
    private Map<String, String> urls = new HashMap<>();

    public void a(String groupId) {
        this.groupId = groupId;
    }

    public String b() {
        return groupId;
    }

    public void a(Map<String, String> urls) {
        this.urls = urls;
    }

    public Map<String, String> a() {
        return urls;
    }
}
