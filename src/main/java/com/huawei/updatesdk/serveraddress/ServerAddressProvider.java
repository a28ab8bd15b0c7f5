/*
 * Resolves the server address a request should use. Subclasses supply the GRS service name, a
 * fallback address and a site code. getServerAddress asks GrsClient for a URL when UpdateConfig
 * holds a service country, and otherwise, or when the lookup fails or returns empty, uses
 * getDefaultAddress. refreshAddress can feed that country: needsRefresh copies a stored value
 * younger than one day into UpdateConfig. When the stored value is older, refreshAddress runs a
 * content-URI query for the site code and waits briefly for it.
 */
package com.huawei.updatesdk.serveraddress;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.hms.framework.network.grs.GrsBaseInfo;
import com.huawei.hms.framework.network.grs.GrsClient;
import com.huawei.updatesdk.service.storage.KeyValueStore;
import com.huawei.updatesdk.component.util.ProviderUtils;
import com.huawei.updatesdk.support.app.context.AppContext;
import com.huawei.updatesdk.a.a.a;
import com.huawei.updatesdk.service.otaupdate.UpdateConfig;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public abstract class ServerAddressProvider {
    public abstract String getGrsServiceName();

    public abstract String getDefaultAddress(Context context);

    public void onAddressReceived(String address) {
    }

    public abstract void onUrlsReceived(List<String> list);

    public abstract String getSiteCode();

    /**
     * Despite its name, siteCode here is the service country, not getSiteCode().
     */
    public String getServerAddress(Context context) {
        String siteCode = UpdateConfig.getInstance().getServiceCountry();
        if (TextUtils.isEmpty(siteCode)) {
            a.b(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
            return getDefaultAddress(context);
        } else {
            return fetchAddressFromGrs(context, siteCode);
        }
    }

    public void refreshAddress() {
        Context context = AppContext.getInstance().getContext();
        String siteCode = getSiteCode();
        if (needsRefresh(context, siteCode)) {
            // Locale.ROOT keeps the device locale from changing how siteCode is formatted into the
            // URI.
            String uriString = String.format(Locale.ROOT, StringDecoder._se_v1("").intern(), siteCode);
            ContentUriQueryTask contentUriQueryTask = new ContentUriQueryTask(uriString, siteCode);
            // Each refresh creates its own single-thread executor, and get waits at most 1000 ms.
            // On a timeout the query is not cancelled and may still finish later, while this
            // method returns after passing the message to a.a.
            contentUriQueryTask.executeOnExecutor(Executors.newSingleThreadExecutor());
            try {
                contentUriQueryTask.get(1000, TimeUnit.MILLISECONDS);
            } catch (Exception e) {
                String message = StringDecoder._se_v1("").intern() + e.toString();
                a.a(StringDecoder._se_v1("").intern(), message);
            }
        }
    }

    public boolean isLocalOnly() {
        return false;
    }

    private String fetchAddressFromGrs(Context context, String siteCode) {
        String url = null;

        try {
            GrsBaseInfo grsBaseInfo = new GrsBaseInfo();
            grsBaseInfo.setSerCountry(siteCode);
            GrsClient mgrsClient = new GrsClient(context, grsBaseInfo);
            // Throwable is caught so that even an Error from GrsClient leads to the
            // default-address fallback below instead of propagating.
            url = mgrsClient.synGetGrsUrl(this.getGrsServiceName(), StringDecoder._se_v1("").intern());
        } catch (Throwable exception) {
            a.c(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + exception.toString());
        }

        if (TextUtils.isEmpty(url)) {
            a.b(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
            return getDefaultAddress(context);
        } else {
            a.b(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + extractHost(url));
            return url;
        }
    }

    /**
     * 46 is the character code of '.', so the result is the text before the first dot; for example
     * "x.y" gives "x". Without a dot, indexOf gives -1, substring throws, and the method returns
     * null.
     */
    private String extractHost(String url) {
        String host = null;
        if (url == null) {
            return host;
        } else {
            try {
                host = url.substring(0, url.indexOf(46));
            } catch (Exception exception) {
                String message = exception.toString();
                a.c(StringDecoder._se_v1("").intern(), message);
            }
            return host;
        }
    }

    private boolean needsRefresh(Context context, String siteCode) {
        // isLocalOnly() lets a subclass such as the asset-backed provider change what canQuery
        // decides.
        if (!ProviderUtils.canQuery(context, siteCode, this.isLocalOnly())) {
            return false;
        }

        long updateTime = KeyValueStore.getInstance().getLong(siteCode);
        long currentTime = System.currentTimeMillis();
        // abs makes a timestamp ahead of the clock count by its distance too; a stored time two
        // hours old gives 7,200,000 ms, under the 86,400,000 ms limit.
        long diff = Math.abs(currentTime - updateTime);
        // a stored value younger than one day is reused instead of querying again
        if (diff < 86400000L) {
            String address = KeyValueStore.getInstance().getString(siteCode);
            // This side effect is what later lets getServerAddress take the GRS path with the
            // cached country.
            UpdateConfig.getInstance().setServiceCountry(address);
            return false;
        } else {
            return true;
        }
    }
}
