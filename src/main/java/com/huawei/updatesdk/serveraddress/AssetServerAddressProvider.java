/*
 * Serves a server address read from a JSON file bundled in the app assets, without any network
 * lookup; isLocalOnly reports this. getDefaultAddress parses the file, scans a list of site
 * entries for one with a fixed id, and keeps the matching nested string in cachedAddress. Once
 * that value is non-empty, later calls return it without touching the asset again. The site code
 * comes straight from UpdateConfig, and received URL lists are ignored.
 */
package com.huawei.updatesdk.serveraddress;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.updatesdk.a.a.a;
import com.huawei.updatesdk.service.otaupdate.UpdateConfig;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AssetServerAddressProvider extends ServerAddressProvider {
    private String cachedAddress = "";

    private String readAssetFile(Context context, String fileName) throws IOException {
        AssetManager assetManager = context.getAssets();
        InputStream is = assetManager.open(fileName);
        // The buffer is sized from available() and filled by a single read; len only goes into the
        // message and does not trim the buffer.
        int length = is.available();
        byte[] buffer = new byte[length];
        int len = is.read(buffer);
        String message = StringDecoder._se_v1("").intern() + len;
        a.b(StringDecoder._se_v1("").intern(), message);
        is.close();
        // The charset is named by string, so an unknown name throws UnsupportedEncodingException,
        // which is an IOException.
        return new String(buffer, StringDecoder._se_v1("").intern());
    }

    @Override
    public String getGrsServiceName() {
        return StringDecoder._se_v1("").intern();
    }

    @Override
    public String getDefaultAddress(Context context) {
        if (!TextUtils.isEmpty(this.cachedAddress)) {
            return this.cachedAddress;
        }
        try {
            String text = readAssetFile(context, StringDecoder._se_v1("").intern());
            JSONObject service = new JSONObject(text);
            // The path is the first element of a top-level array, then an array of sites inside
            // it; a missing key or an empty array throws and ends in the catch.
            JSONArray sites = service
                    .getJSONArray(StringDecoder._se_v1("").intern())
                    .getJSONObject(0)
                    .getJSONArray(StringDecoder._se_v1("").intern());
            int index = 0;
            // The loop has no break, so if several entries carry the matching id, the last one's
            // address is kept.
            while (index < sites.length()) {
                JSONObject site = sites.getJSONObject(index);
                String appID = site.getString(StringDecoder._se_v1("").intern());
                if (TextUtils.equals(StringDecoder._se_v1("").intern(), appID)) {
                    this.cachedAddress = site
                            .getJSONObject(StringDecoder._se_v1("").intern())
                            .getString(StringDecoder._se_v1("").intern());
                }
                index++;
            }
        } catch (Exception e) {
            a.a(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        }
        return this.cachedAddress;
    }

    @Override
    public void onUrlsReceived(List<String> list) {
    }

    @Override
    public String getSiteCode() {
        return UpdateConfig.getInstance().getSiteCode();
    }

    @Override
    public boolean isLocalOnly() {
        return true;
    }
}
