package com.huawei.hms.framework.network.grs;

import android.text.TextUtils;

import com.huawei.hms.framework.common.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the URL of a service key from a route answer ({service: {key: url}})
 */
public class a_2 {
    public static String a(String json, String serviceName, String key) {
        if (TextUtils.isEmpty(json)) {
            return "";
        }
        try {
            return new JSONObject(json).getJSONObject(serviceName).getString(key);
        } catch (JSONException e) {
            Logger.w("GrsUrl", "no url for " + serviceName, e);
            return "";
        }
    }
}
