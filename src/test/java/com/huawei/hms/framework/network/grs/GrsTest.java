package com.huawei.hms.framework.network.grs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.huawei.hms.framework.common.hianalytics.HianalyticsHelper;
import com.huawei.hms.framework.network.grs.c.e;
import com.huawei.hms.framework.network.grs.c.f;
import com.huawei.hms.framework.network.grs.cache.CountryResolver;
import com.huawei.hms.framework.network.grs.local.GrsManager;
import com.huawei.hms.framework.network.grs.query.GrsReporter;
import com.huawei.hms.framework.network.grs.request.GrsRequestBuilder;
import com.huawei.hms.framework.network.grs.util.ExpiryChecker;
import com.huawei.hms.framework.network.grs.util.TimedCache;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GrsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private GrsBaseInfo info(String ser, String reg, String issue) {
        GrsBaseInfo info = new GrsBaseInfo();
        info.setSerCountry(ser);
        info.setRegCountry(reg);
        info.setIssueCountry(issue);
        return info;
    }

    // The local route config asset is named "" (b/c.java:23, AssetReader:19): the config counts as loaded
    // but holds no model, so the client has no URL for any service (b/a.java:150)
    @Test
    public void localLookupFindsNoConfig() {
        GrsClient client = new GrsClient(context, info("DE", null, null));
        assertNull(client.synGetGrsUrl("svc", "ROOT"));
        assertTrue(GrsManager.getInstance(context).getLocalConfig().c());
        assertNull(GrsManager.getInstance(context).getLocalConfig().a());
    }

    // Rule: the policy picks the service, then the registration, then the issue country
    @Test
    public void countryPolicyOrder() {
        GrsManager manager = GrsManager.getInstance(context);
        assertEquals("DE", CountryResolver.getCountry(context, manager, " ", info("DE", "FR", "IT"), false));
        assertEquals("FR", CountryResolver.getCountry(context, manager, " ", info(null, "FR", "IT"), false));
        assertEquals("IT", CountryResolver.getCountry(context, manager, " ", info("", "", "IT"), false));
        assertNull(CountryResolver.getCountry(context, manager, "", info("DE", null, null), false));
        assertEquals("", CountryResolver.getCountry(context, manager, "x", info("DE", null, null), false));
    }

    // The server config asset is named "" (GrsCacheLoader:34), so the query has no server URL and ends empty
    @Test
    public void serverQueryWithoutServerConfig() {
        GrsManager manager = GrsManager.getInstance(context);
        GrsRequestBuilder builder = new GrsRequestBuilder(info("CN", null, null), context);
        builder.addKey("svc");
        assertNull(manager.b().queryGrs(builder, "svc", manager.c()));
    }

    // Rule: a 503 answer stores a back-off under the same key the next query checks; while it lasts no
    // query is started (GrsQueryManager:64 and c/e:226 use one key method)
    @Test
    public void backOffAfter503() {
        GrsManager manager = GrsManager.getInstance(context);
        GrsBaseInfo info = info("BR", null, null);
        GrsRequestBuilder builder = new GrsRequestBuilder(info, context);
        Map<String, List<String>> headers = Collections.singletonMap("", Collections.singletonList("30"));
        new e(builder, manager).onResponse(new f(503, headers, new byte[0], 1));
        TimedCache.CacheEntry entry = TimedCache.get(info.getGrsParasKey(false, true, context));
        assertTrue(entry.isValid());
        assertNull(manager.b().queryGrs(builder, "svc", manager.c()));
    }

    // The responses of one query become one analytics event (the analytics helper records it)
    @Test
    public void reportBuildsOneEvent() throws Exception {
        f failed = new f(new IOException("down"), 12);
        failed.a("https://127.0.0.1/grs");
        ArrayList<f> responses = new ArrayList<>();
        responses.add(failed);
        responses.add(new f(404, null, new byte[0], 3));
        int before = HianalyticsHelper.getInstance().events().size();
        GrsReporter.report(responses, 20, new JSONArray(), context);
        HianalyticsHelper.getInstance().getReportExecutor().submit(() -> null).get(5, TimeUnit.SECONDS);
        assertEquals(before + 1, HianalyticsHelper.getInstance().events().size());
        assertEquals("12", GrsReporter.buildReport(failed).get(""));
    }

    // helpers the query rests on
    @Test
    public void mergeAndExpiry() throws Exception {
        assertTrue(ExpiryChecker.isExpired(null));
        assertTrue(ExpiryChecker.isExpired(System.currentTimeMillis() - 1));
        assertFalse(ExpiryChecker.isExpired(System.currentTimeMillis() + 60000));
        assertEquals("", a_2.a("", "svc", "k"));
        assertEquals("u", a_2.a("{\"svc\":{\"k\":\"u\"}}", "svc", "k"));
        // the charset name is "" (DigestUtils:26): no hash; the mask pattern "" matches no single character
        assertNull(com.huawei.hms.framework.network.grs.util.DigestUtils.hashString("abc"));
        assertEquals("abcd", com.huawei.hms.framework.network.grs.util.DigestUtils.maskEveryOther("abcd"));
    }

    // A server request builds its TLS factory from a key store asset named "" (grs/d/b/a.java:25), whose
    // IOException the code turns into an AssertionError: no request reaches a server
    @Test(expected = AssertionError.class)
    public void serverRequestStopsAtTrustStoreAsset() throws Exception {
        new com.huawei.hms.framework.network.grs.query.GetRequestTask("https://127.0.0.1:9/grs", 0, null, context, "",
                info("CN", null, null)).call();
    }

    // the readable-name parser reads the app's own config asset; a missing one leaves it unloaded
    @Test
    public void appConfigParserNeedsItsAsset() {
        GrsApp.getInstance().setAppConfigName("missing.json");
        assertFalse(new com.huawei.hms.framework.network.grs.cache.GrsServerConfigParser(context, true).c());
        GrsApp.getInstance().setAppConfigName(null);
    }
}
