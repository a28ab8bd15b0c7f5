package com.huawei.hms.framework.network.grs.local.model;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A service of the local config: name, country routing policy, its country groups and endpoints per group
 */
public class c {
    private String name;
    private String routeBy;
    private List<b> countryGroups;
    private final Map<String, d> endpoints = new ConcurrentHashMap<>(16);

    public void b(String name) {
        this.name = name;
    }

    public void c(String routeBy) {
        this.routeBy = routeBy;
    }

    /**
     * @return the routing policy
     */
    public String b() {
        return routeBy;
    }

    public void a(String groupId, d endpoint) {
        endpoints.put(groupId, endpoint);
    }

    public d a(String groupId) {
        return groupId == null ? null : endpoints.get(groupId);
    }

    public void a(List<b> countryGroups) {
        this.countryGroups = countryGroups;
    }

    public List<b> a() {
        return countryGroups;
    }
}
