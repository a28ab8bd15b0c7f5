/*
 * Checks the service verification code under Robolectric against fixed inputs. A helper installs a
 * fake package with one four-byte signature and an activity that answers an empty-action intent.
 * The tests then cover the kit builder's lookup, the verifier's meta-data rule, vendor, whitelist
 * and version checks, its result building and the trust store loader. The tests share only the
 * application context.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import com.huawei.appgallery.serviceverifykit.api.ServiceVerifyKit;
import java.io.FileNotFoundException;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UnnamedVerifyTest {
  private final Context context = RuntimeEnvironment.getApplication();

  /**
   * Registers packageName with empty meta-data in the shadow package manager. It then makes the
   * package's activity, named packageName plus ".Entry", the resolve answer for an empty-action
   * intent, which is the intent the builder test queries.
   */
  private void installProvider(String packageName) {
    PackageInfo info = new PackageInfo();
    info.packageName = packageName;
    info.applicationInfo = new ApplicationInfo();
    info.applicationInfo.packageName = packageName;
    info.applicationInfo.metaData = new Bundle();
    info.signatures = new Signature[] {new Signature(new byte[] {1, 2, 3, 4})};
    shadowOf(context.getPackageManager()).installPackage(info);
    ResolveInfo resolve = new ResolveInfo();
    resolve.activityInfo = new ActivityInfo();
    resolve.activityInfo.packageName = packageName;
    resolve.activityInfo.name = packageName + ".Entry";
    resolve.activityInfo.applicationInfo = info.applicationInfo;
    shadowOf(context.getPackageManager()).addResolveInfoForIntent(new Intent(""), resolve);
  }

  @Test
  public void serviceVerifyKitFindsNoVerifiedPackage() {
    ServiceVerifyKit.Builder builder = new ServiceVerifyKit.Builder().c(context)
        .e(new Intent(""), ServiceVerifyKit.Builder.ComponentType.ACTIVITY);
    // nothing offers the activity
    assertNull(builder.b());
    // The same builder gives null before the install and the empty string after it, so b() reads
    // the package manager again on each call.
    installProvider("com.example.store");
    // the digest's algorithm name is hidden (""): ServiceVerifier.java:238 skips every package
    assertEquals("", builder.b());
  }

  @Test
  public void verifierRules() {
    ServiceVerifier verifier = new ServiceVerifier(context);
    Bundle meta = new Bundle();
    meta.putString("channel", "beta");
    meta.putString("region", "eu");
    meta.putString("vendor", "ACME");
    ServiceVerifyKit.b channel = new ServiceVerifyKit.b("channel", "beta");
    ServiceVerifyKit.b region = new ServiceVerifyKit.b("region", "us");
    // The bundle holds channel=beta and region=eu. With 1 as the second argument, the failed
    // region rule makes the result 0 even though channel matches. Channel alone gives 1, and with
    // 2 the same pair gives 1, so the second argument changes the outcome.
    assertEquals(0, verifier.matchRules(meta, 1, Arrays.asList(channel, region)));
    assertEquals(1, verifier.matchRules(meta, 1, Arrays.asList(channel)));
    assertEquals(1, verifier.matchRules(meta, 2, Arrays.asList(channel, region)));
    // vendorKey names the meta-data key to compare against. "ACME" matches "acme" (1), another
    // value gives -1, and a missing key gives 0.
    verifier.vendorKey = "vendor";
    assertEquals(1, verifier.matchVendor(meta, "acme"));
    assertEquals(-1, verifier.matchVendor(meta, "other"));
    verifier.vendorKey = "absent";
    assertEquals(0, verifier.matchVendor(meta, "acme"));
    assertEquals(1, verifier.isWhitelisted("b", Arrays.asList("a", "b")));
    assertEquals(0, verifier.isWhitelisted("c", Arrays.asList("a", "b")));
    // An empty bundle with 0 reads as 1000, the same amount the next test expects to be added to
    // the score.
    assertEquals(1000, verifier.readVersion(new Bundle(), 0));
  }

  @Test
  public void verifierBuildsAResultForAnAllowedHash() {
    ServiceVerifier verifier = new ServiceVerifier(context);
    Map<String, String[]> allowed = new HashMap<>();
    allowed.put("com.example.store", new String[] {"AB12"});
    Map<String, Integer> versions = new HashMap<>();
    versions.put("com.example.store", 7);
    // Allows hash AB12 with version 7 for com.example.store and passes that package in the first
    // list. "sign" is the meta-data key that the refusal case below sets.
    verifier.configure("", null, null, "sign", "cert", allowed, versions, 0,
        Collections.singletonList("com.example.store"), Collections.emptyList(), 1, "vendor", null, null, null);
    PackageInfo info = new PackageInfo();
    info.applicationInfo = new ApplicationInfo();
    info.applicationInfo.metaData = new Bundle();
    VerifyResult result = verifier.buildResult(info, "AB12", "com.example.store", 0);
    assertEquals("com.example.store", result.getName());
    assertEquals(7 + 1000, result.getScore());
    assertEquals(1, result.getOneFlag());
    // A hash not among the allowed ones for the package gives no result.
    assertNull(verifier.buildResult(info, "FFFF", "com.example.store", 0));
    info.applicationInfo.metaData.putString("sign", "s");
    // signed meta-data without a certificate chain is refused
    assertNull(verifier.buildResult(info, "AB12", "com.example.store", 0));
  }

  @Test
  public void trustStoreHolderStopsAtTheHiddenAssetName() throws Exception {
    // Clears the static cache so that getTrustStore has to load the store rather than return a
    // cached copy.
    TrustStoreHolder.cachedStore = null;
    try {
      // no cached copy (its file name is hidden, so the path is the directory), and the asset name is ""
      TrustStoreHolder.getTrustStore(context);
      fail();
    } catch (FileNotFoundException expected) {
    }
  }
}
