/*
 * Parses a bundled JSON asset into a GrsConfig and keeps it in a static field, so later calls
 * return the same instance without reading the asset again. The method is synchronized on the
 * class, so concurrent first calls parse only once. A missing or empty asset returns null and
 * caches nothing, so the next call tries again.
 */
package com.huawei.hms.framework.network.grs.query.cache;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.network.grs.request.GrsConfig;
import com.huawei.hms.framework.network.grs.util.AssetReader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the grs config from a bundled json asset.
 */
public class GrsCacheLoader {
    private static final String logTag = "";

    /**
     * Assigned before the string, text and int fields are read. A JSONException after that point
     * leaves a partly filled config that is still cached and returned from then on.
     */
    private static GrsConfig cachedConfig;

    /**
     * Only once and in first time
     */
    public synchronized static GrsConfig loadCachedConfig(Context context) {
        if (null != cachedConfig) {
            return cachedConfig;
        }
        String assetName = StringDecoder._se_v1("").intern();

        String assetContent = AssetReader.readAsset(assetName, context);
        if (TextUtils.isEmpty(assetContent)) {
            return null;
        }

        try {
            JSONObject json = new JSONObject(assetContent);
            JSONObject configJson = json.getJSONObject(StringDecoder._se_v1("").intern());
            JSONArray jsonArray = configJson.getJSONArray(StringDecoder._se_v1("").intern());
            List<String> values = null;
            // An empty array leaves the entries null rather than an empty list.
            if (jsonArray != null && jsonArray.length() > 0) {
                values = new ArrayList<String>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    // toString stores numbers or nested objects in the array as their text form.
                    String value = jsonArray.get(i).toString();
                    values.add(value);
                }
            }
            cachedConfig = new GrsConfig();
            cachedConfig.setEntries(values);

            String stringValue = configJson.getString(StringDecoder._se_v1("").intern());
            cachedConfig.setStringValue(stringValue);

            String textValue = configJson.getString(StringDecoder._se_v1("").intern());
            cachedConfig.setTextValue(textValue);
            int intValue = configJson.getInt(StringDecoder._se_v1("").intern());
            cachedConfig.setIntValue(intValue);
        } catch (JSONException e) {
            Logger.w(logTag, StringDecoder._se_v1("").intern(), e);
        }
        return cachedConfig;

    }
}
