/*
 * Collects request keys and turns them into a JSON request body. Callers add keys with addKey and
 * then call toJson. When no keys were added, the body is built from the key set that
 * GrsPackageInfo holds for this app's package name and base info; otherwise it is built from the
 * added keys. Both paths wrap the keys as one JSON array under a single field. They return an
 * empty string when the JSON cannot be built, and the package path also does so when its set is
 * empty.
 */
package com.huawei.hms.framework.network.grs.request;

import android.content.Context;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.network.grs.GrsBaseInfo;
import com.huawei.hms.framework.network.grs.info.GrsPackageInfo;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GrsRequestBuilder {
    private GrsBaseInfo baseInfo;

    /**
     * A HashSet drops duplicate keys, and it means the JSON array follows hash order rather than
     * the order keys were added.
     */
    private Set<String> keys = new HashSet<>();

    private Context context;

    public GrsRequestBuilder(GrsBaseInfo baseInfo, Context context) {
        this.baseInfo = baseInfo;
        this.context = context;
    }

    private String buildPackageJson() {
        Set<String> packageKeys =
                GrsPackageInfo.getInstance(context.getPackageName(), baseInfo).getKeys();
        // An empty package key set yields an empty body instead of an object holding an empty
        // array.
        if (packageKeys.isEmpty()) {
            return "";
        }
        final JSONObject json = new JSONObject();
        final JSONArray jsonArray = new JSONArray();

        for (String i : packageKeys) {
            jsonArray.put(i);
        }

        try {
            json.put(StringDecoder._se_v1("").intern(),
                    jsonArray);
        } catch (JSONException e) {
            return "";
        }

        Logger.i(StringDecoder._se_v1("").intern(),
                StringDecoder._se_v1("").intern(),
                json.toString());
        return json.toString();
    }

    private String buildKeysJson() {
        final String tag = StringDecoder._se_v1("").intern();
        Logger.v(tag, StringDecoder._se_v1("").intern());
        JSONObject json = new JSONObject();
        JSONArray jsonArray = new JSONArray();

        for (String i : keys) {
            jsonArray.put(i);
        }

        try {
            json.put(StringDecoder._se_v1("").intern(), jsonArray);
        } catch (JSONException e) {
            return "";
        }

        Logger.v(tag,
                StringDecoder._se_v1("").intern(),
                json.toString());
        return json.toString();
    }

    public Context getContext() {
        return context;
    }

    public void addKey(String key) {
        keys.add(key);
    }

    public GrsBaseInfo getBaseInfo() {
        return baseInfo;
    }

    public String toJson() {
        // Keys added explicitly take priority; the package-level keys are used only when none were
        // added.
        if (keys.size() == 0) {
            return buildPackageJson();
        } else {
            return buildKeysJson();
        }
    }

    /**
     * Returns the live set, so changes made through it affect later toJson calls.
     */
    public Set<String> getKeys() {
        return keys;
    }
}
