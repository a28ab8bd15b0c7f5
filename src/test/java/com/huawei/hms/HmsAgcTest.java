/*
 * Checks HMS logging, certificate chain and signature verification, certificate parsing, and the
 * AGConnect module loader under Robolectric. The logger test reads its output back through
 * ShadowLog. The certificate tests share one PKCS12 store loaded from a test resource by chain(),
 * holding a CA certificate and a leaf signed by it together with the leaf's private key. The
 * loader test writes meta-data into the ServiceDiscovery service entry of the package manager
 * before asking the loader for registrar names.
 */
package com.huawei.hms;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.util.Log;

import org.robolectric.RuntimeEnvironment;

import com.huawei.agconnect.core.ServiceDiscovery;
import com.huawei.hms.base.log.HmsLogger;
import com.huawei.hms.device.CertificateUtils;
import com.huawei.hms.support.log.HMSLog;

import java.io.InputStream;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class HmsAgcTest {
    private final Context context = RuntimeEnvironment.getApplication();

    // Records below the set level are dropped; the rest reach logcat with the record's tag and message
    @Test
    public void hmsLoggerPrintsThroughChainedPrinter() {
        HmsLogger logger = new HmsLogger();
        // WARN is the threshold: the INFO record below is dropped and the ERROR records are
        // printed.
        logger.init(context, Log.WARN, "sdk");
        logger.printLog(Log.INFO, "quiet", "dropped");
        logger.printLog(Log.ERROR, "loud", "kept");
        // The throwable's message ends up in the logged text for this tag.
        logger.printThrowable(Log.ERROR, "trace", "failed", new IllegalStateException("boom"));
        // The static HMSLog facade logs at ERROR under the given tag.
        HMSLog.e("facade", "static");
        List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
        assertTrue(ShadowLog.getLogsForTag("quiet").isEmpty());
        assertEquals("kept", ShadowLog.getLogsForTag("loud").get(0).msg);
        assertTrue(ShadowLog.getLogsForTag("trace").get(0).msg.contains("boom"));
        assertEquals(Log.ERROR, ShadowLog.getLogsForTag("facade").get(0).type);
        assertFalse(logs.isEmpty());
    }

    private KeyStore chain() throws Exception {
        // PKCS12 lets one resource carry both certificates and the leaf's private key.
        KeyStore store = KeyStore.getInstance("PKCS12");
        // The stream is closed after loading; the same password opens both the store and the leaf
        // key.
        try (InputStream in = getClass().getResourceAsStream("chain.p12")) {
            store.load(in, "secret".toCharArray());
        }
        return store;
    }

    // A chain verifies from the anchor's key down, every entry but the last a CA; signatures check
    @Test
    public void certificateChainAndSignature() throws Exception {
        KeyStore store = chain();
        X509Certificate ca = (X509Certificate) store.getCertificate("ca");
        X509Certificate leaf = (X509Certificate) store.getCertificate("leaf");
        // Both forms pass: the leaf alone, or the CA followed by the leaf.
        assertTrue(CertificateUtils.verifyCertificateChain(ca, Collections.singletonList(leaf)));
        assertTrue(CertificateUtils.verifyCertificateChain(ca, Arrays.asList(ca, leaf)));
        assertFalse("leaf is no CA", CertificateUtils.verifyCertificateChain(ca, Arrays.asList(leaf, leaf)));
        assertFalse("not signed by leaf", CertificateUtils.verifyCertificateChain(leaf, Collections.singletonList(ca)));
        // An empty chain is rejected, as is a null anchor below.
        assertFalse(CertificateUtils.verifyCertificateChain(ca, Collections.emptyList()));
        assertFalse(CertificateUtils.verifyCertificateChain(null, Collections.singletonList(leaf)));

        byte[] data = "payload".getBytes("UTF-8");
        // Signs with the leaf's own algorithm, so verifySignature with the leaf certificate can
        // accept the result.
        Signature signer = Signature.getInstance(leaf.getSigAlgName());
        signer.initSign((PrivateKey) store.getKey("leaf", "secret".toCharArray()));
        signer.update(data);
        byte[] sig = signer.sign();
        assertTrue(CertificateUtils.verifySignature(leaf, data, sig));
        // The same signature over different data must fail.
        assertFalse(CertificateUtils.verifySignature(leaf, "other".getBytes("UTF-8"), sig));
    }

    // With the hidden strings: the certificate type and the key store alias are "", so parsing
    // yields nulls (CertificateUtils:118) and no anchor loads (CertificateUtils:68)
    @Test
    public void hiddenNamesStopParsingAndAnchor() throws Exception {
        // DEFAULT flags end the Base64 text with a newline, which trim removes before the text
        // goes into a JSON array.
        String der = android.util.Base64.encodeToString(chain().getCertificate("ca").getEncoded(), 0);
        List<X509Certificate> parsed = CertificateUtils.parseCertificateChain("[\"" + der.trim() + "\",\"" + der.trim() + "\"]");
        // Two entries give a two-element list, both null.
        assertEquals(Arrays.asList(null, null), parsed);
        assertTrue("one entry is no chain", CertificateUtils.parseCertificateChain("[\"x\"]").isEmpty());
        assertNull(CertificateUtils.loadCertificate(context));
        assertFalse(CertificateUtils.matchesSubjectAttribute((X509Certificate) chain().getCertificate("leaf"), "store"));
    }

    // InstanceRegistry's loader reads the ServiceDiscovery meta-data; the hidden separator "" splits a key
    // into characters, so only 1- or 2-character keys count (ModuleLoader:85) and none names a registrar
    @Test
    public void moduleLoaderOrdersRegistrarsByPriority() throws Exception {
        PackageManager pm = context.getPackageManager();
        // Flag 128 is GET_META_DATA; the returned entry then gets its meta-data replaced.
        ServiceInfo info = pm.getServiceInfo(new ComponentName(context, ServiceDiscovery.class), 128);
        Bundle meta = new Bundle();
        meta.putString("b2", "");
        meta.putString("c1", "");
        meta.putString("d", "");
        meta.putString("e0", "not a registrar");
        meta.putString("long.Name", "");
        info.metaData = meta;
        // Writes the entry back so the loader reads the new meta-data.
        shadowOf(pm).addOrUpdateService(info);
        com.huawei.agconnect.core.a.b loader = new com.huawei.agconnect.core.a.b(context);
        // c1 comes before b2 and d, with no digit, comes last; e0 is dropped for its value and
        // long.Name for its length.
        assertArrayEquals(new Object[] {"c", "b", "d"}, loader.getServiceClassNames().toArray());
        assertTrue(loader.b().isEmpty());
    }
}
