package com.igexin.push.core.command;

import org.json.JSONArray;

/** Picks the IDC config URL from the IDC list the server sends: its first address. */
public final class IdcUrlBuilder {
    private IdcUrlBuilder() {
    }

    public static String build(JSONArray idcList) {
        if (idcList == null || idcList.length() == 0) {
            return null;
        }
        return idcList.optString(0);
    }
}
