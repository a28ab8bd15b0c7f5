/*
 * Finds installed apps that answer a configured intent and keeps those whose signing certificate
 * checks out, returning one VerifyResult per accepted component. configure stores the settings and
 * must run before verifyAll, which queries the package manager, picks the vendor name and then
 * hands every resolved component to verifyPackages. That loop hashes each package's first
 * signature and calls buildResult, which accepts a package either by a preset hash list or by a
 * signature and certificate chain carried in its manifest meta-data. The fields trusted, version,
 * inWhitelist and ruleResult are scratch state that buildResult writes per package and copies into
 * the result, so one instance should run one verification at a time.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.appgallery.serviceverifykit.api.ServiceVerifyKit;
import com.huawei.hms.device.CertificateUtils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServiceVerifier {
   public String action;
   public String certIssuer;
   public String certSubject;
   public String signKey;
   public String certKey;
   public int flags;
   public String vendorKey;
   public String vendorSource;
   public Intent intent;
   public ServiceVerifyKit.Builder.ComponentType componentType;
   public String vendor;
   /**
    * Package name to the signature hashes accepted for it when the package's meta-data carries
    * neither signKey nor certKey; compared exactly, case included, by isAllowed.
    */
   public Map<String, String[]> allowedHashes = new HashMap<>();
   /**
    * Base version for packages accepted through allowedHashes; packages accepted through meta-data
    * use the resolve priority instead.
    */
   public Map<String, Integer> packageVersions = new HashMap<>();
   public List<String> whitelist = new ArrayList<>();
   public List<ServiceVerifyKit.b> metaRules = new ArrayList<>();
   public int ruleMode = 0;
   public int version = 0;
   /**
    * Set to 1 when the package was accepted through allowedHashes and to 0 when accepted through
    * the meta-data certificate path.
    */
   public int trusted = 0;
   /**
    * Only refreshed when the whitelist is non-empty, so with an empty list it keeps its previous
    * value.
    */
   public int inWhitelist = 0;
   public int ruleResult = 0;
   public Context context;

   public ServiceVerifier(Context context) {
      this.context = context;
   }

   // Resolves the value through a static String -> String method of a class loaded by reflection.
   public static String resolveVendorName(String source) {
      // Any failure to load the class or invoke the method is logged and yields an empty string,
      // which verifyAll then stores as the vendor.
      String tag = StringDecoder.decode("").intern();
      String className = StringDecoder.decode("").intern();
      Class<?> clazz;
      try {
         clazz = Class.forName(className);
      } catch (ClassNotFoundException e) {
         VerifyLogger.instance.log(tag, StringDecoder.decode("").intern());
         return "";
      } catch (Exception e) {
         VerifyLogger.instance.log(tag, StringDecoder.decode("").intern());
         return "";
      }

      String methodName = StringDecoder.decode("").intern();
      try {
         return (String) clazz.getMethod(methodName, String.class).invoke(null, source);
      } catch (Exception e) {
         VerifyLogger.instance.log(tag, StringDecoder.decode("").intern());
         return "";
      }
   }

   /**
    * Adds the integer stored under the decoded key to base; e.g. base 5 with a stored 3 gives 8,
    * while a missing key gives 1005.
    */
   public final int readVersion(Bundle bundle, int base) {
      String key = StringDecoder.decode("").intern();
      int result;
      if(bundle.containsKey(key)) {
         try {
            result = base + bundle.getInt(key);
         } catch (Exception e) {
            String message = StringDecoder.decode("").intern() + bundle.getString(key) + StringDecoder.decode("").intern();
            VerifyLogger.instance.log(StringDecoder.decode("").intern(), message);
            // A read that throws is treated like a missing key, so callers always get a number.
            return base + 1000;
         }
      } else {
         result = base + 1000;
      }

      return result;
   }

   // Mode 1: every rule has to match (1 or 0); mode 2: counts the matching rules.
   public final int matchRules(Bundle bundle, int mode, List<ServiceVerifyKit.b> rules) {
      // The comparison uses the stored value's toString, so an int 3 in the bundle matches the
      // string "3". Example in mode 1 with rules {k=v1, m=v2} and a bundle holding k=v1, m=x: the
      // first rule sets 1, the second returns 0; in mode 2 the same input gives 1.
      int result = 0;

      for(ServiceVerifyKit.b rule : rules) {
         if(mode == 1) {
            if(bundle.containsKey(rule.a()) && bundle.get(rule.a()).toString().equals(rule.b())) {
               result = 1;
               continue;
            }

            return 0;
         }

         if(mode == 2) {
            if(bundle.containsKey(rule.a()) && bundle.get(rule.a()).toString().equals(rule.b())) {
               result++;
            }
            continue;
         }

         // Any mode other than 1 or 2 logs once per rule and leaves the result at 0.
         VerifyLogger.instance.log(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
      }

      return result;
   }

   // 1 if the vendor matches, -1 if it differs, 0 if the meta-data has no vendor entry.
   public final int matchVendor(Bundle bundle, String vendor) {
      // Comparison ignores case, so a stored "ACME" matches a vendor of "acme".
      return bundle.containsKey(this.vendorKey) ? bundle.getString(this.vendorKey).equalsIgnoreCase(vendor) ? 1 : -1 : 0;
   }

   public final int isWhitelisted(String packageName, List<String> list) {
      // Scans the whole list and returns 1 if any entry equals the package name exactly; repeated
      // entries change nothing.
      int result = 0;
      for(String entry : list) {
         if(entry.equals(packageName)) {
            result = 1;
         }
      }

      return result;
   }

   public final VerifyResult buildResult(PackageInfo packageInfo, String signatureHash, String packageName, int priority) {
      // Without meta-data the package cannot be checked by either path and is rejected with a log.
      Bundle metaData = packageInfo.applicationInfo.metaData;
      String tag = StringDecoder.decode("").intern();
      if(metaData != null) {
         int vendorMatch = this.matchVendor(metaData, this.vendor);
         // Path choice: having neither key means the package must appear in allowedHashes; having
         // at least one key sends it to checkMetaCertificate, which then needs both.
         if(!metaData.containsKey(this.signKey) && !metaData.containsKey(this.certKey)) {
            if(!this.isAllowed(packageName, signatureHash)) {
               VerifyLogger.instance.log(tag, StringDecoder.decode("").intern() + packageName);
               return null;
            }

            this.trusted = 1;
            this.version = this.packageVersions.get(packageName).intValue();
         } else {
            if(!this.checkMetaCertificate(metaData, packageName, signatureHash)) {
               VerifyLogger.instance.log(tag, StringDecoder.decode("").intern() + packageName);
               return null;
            }

            this.trusted = 0;
            this.version = priority;
         }

         if(!this.whitelist.isEmpty()) {
            this.inWhitelist = this.isWhitelisted(packageName, this.whitelist);
         }

         if(!this.metaRules.isEmpty()) {
            this.ruleResult = this.matchRules(metaData, this.ruleMode, this.metaRules);
         }

         // The final version is the path's base (packageVersions entry or resolve priority) plus
         // the meta-data offset from readVersion.
         int resultVersion = this.readVersion(metaData, this.version);
         return new VerifyResult(packageName, resultVersion, this.trusted, vendorMatch, this.inWhitelist, this.ruleResult);
      }

      VerifyLogger.instance.log(tag, StringDecoder.decode("").intern() + packageName + StringDecoder.decode("").intern());
      return null;
   }

   public final String getPackageName(ResolveInfo resolveInfo) {
      ServiceVerifyKit.Builder.ComponentType type = this.componentType;
      // Activities and broadcast receivers are both reported through activityInfo, while services,
      // including the default when componentType is null, use serviceInfo.
      return (type != ServiceVerifyKit.Builder.ComponentType.ACTIVITY && type != ServiceVerifyKit.Builder.ComponentType.BROADCAST
            ? resolveInfo.serviceInfo.applicationInfo
            : resolveInfo.activityInfo.applicationInfo).packageName;
   }

   public List<VerifyResult> verifyAll() {
      final PackageManager packageManager = this.context.getPackageManager();
      final List<ResolveInfo> resolveInfos = this.queryResolves(packageManager);
      if(resolveInfos.size() == 0) {
         // An empty query yields null rather than an empty list, so callers must check for null.
         return null;
      } else {
         if(TextUtils.isEmpty(this.vendorSource)) {
            this.vendor = Build.MANUFACTURER;
         } else {
            // The configured source wins over the device manufacturer; a failed lookup leaves an
            // empty vendor, which matchVendor then compares against.
            this.vendor = resolveVendorName(this.vendorSource);
         }

         // Adds GET_META_DATA and GET_SIGNATURES to the configured flags.
         final int packageFlags = this.flags | 128 | 64;
         return this.verifyPackages(resolveInfos, packageManager, packageFlags);
      }
   }

   public final List<ResolveInfo> queryResolves(final PackageManager packageManager) {
      // With no component type the plain action string is used to build a new service intent;
      // every other branch uses the configured intent as given.
      if(this.componentType == null) {
         return packageManager.queryIntentServices(new Intent(this.action), this.flags);
      } else if(this.componentType == ServiceVerifyKit.Builder.ComponentType.ACTIVITY) {
         return packageManager.queryIntentActivities(this.intent, this.flags);
      } else {
         return this.componentType == ServiceVerifyKit.Builder.ComponentType.BROADCAST?packageManager.queryBroadcastReceivers(this.intent, this.flags):packageManager.queryIntentServices(this.intent, this.flags);
      }
   }

   public final List<VerifyResult> verifyPackages(final List<ResolveInfo> resolveInfos, final PackageManager packageManager, final int packageFlags) {
      String tag = StringDecoder.decode("").intern();
      String prefix = StringDecoder.decode("").intern();
      List<VerifyResult> results = new ArrayList<>();

      // One entry per resolved component, so a package exposing several matching components can be
      // checked and returned more than once.
      for(ResolveInfo resolveInfo : resolveInfos) {
         String packageName = this.getPackageName(resolveInfo);

         PackageInfo packageInfo;
         try {
            packageInfo = packageManager.getPackageInfo(packageName, packageFlags);
         } catch (PackageManager.NameNotFoundException e) {
            VerifyLogger.instance.log(tag, prefix + packageName + StringDecoder.decode("").intern());
            continue;
         }

         // Packages that vanish between query and lookup, lack application info, or have no usable
         // signature are logged and skipped rather than aborting the loop.
         if(packageInfo.applicationInfo == null) {
            VerifyLogger.instance.log(tag, prefix + packageName + StringDecoder.decode("").intern());
         } else {
            Signature[] signatures = packageInfo.signatures;
            if(signatures != null && signatures.length > 0) {
               // Only the first signature is hashed, so the accepted hash lists and signed
               // meta-data must refer to that certificate.
               Signature signature = signatures[0];
               byte[] signatureBytes = signature.toByteArray();
               if(signatureBytes.length != 0) {
                  byte[] digest;
                  try {
                     digest = MessageDigest.getInstance(StringDecoder.decode("").intern()).digest(signatureBytes);
                  } catch (NoSuchAlgorithmException e) {
                     VerifyLogger.instance.log(tag, prefix + packageName + StringDecoder.decode("").intern());
                     continue;
                  }

                  // The hex form of the digest is what allowedHashes entries and the signed
                  // meta-data content are compared against.
                  VerifyResult result = this.buildResult(packageInfo, HexUtils.toHexString(digest, true), packageName, resolveInfo.priority);
                  if(result != null) {
                     results.add(result);
                  }
                  continue;
               }

               VerifyLogger.instance.log(tag, prefix + packageName + StringDecoder.decode("").intern());
            } else {
               VerifyLogger.instance.log(tag, prefix + packageName + StringDecoder.decode("").intern());
            }
         }
      }

      return results;
   }

   /**
    * Replaces the default empty collections with the caller's, so the passed maps and lists are
    * used directly by later verifications.
    */
   public void configure(String action, String certIssuer, String certSubject, String signKey, String certKey, Map<String, String[]> allowedHashes, Map<String, Integer> packageVersions, int flags, List<String> whitelist, List<ServiceVerifyKit.b> metaRules, int ruleMode, String vendorKey, String vendorSource, Intent intent, ServiceVerifyKit.Builder.ComponentType componentType) {
      this.action = action;
      this.certIssuer = certIssuer;
      this.certSubject = certSubject;
      this.signKey = signKey;
      this.certKey = certKey;
      this.allowedHashes = allowedHashes;
      this.packageVersions = packageVersions;
      this.flags = flags;
      this.whitelist = whitelist;
      this.metaRules = metaRules;
      this.ruleMode = ruleMode;
      this.vendorKey = vendorKey;
      this.vendorSource = vendorSource;
      this.intent = intent;
      this.componentType = componentType;
   }

   public final boolean checkMetaCertificate(Bundle bundle, String packageName, String signatureHash) {
      boolean hasSign = bundle.containsKey(this.signKey);
      String tag = StringDecoder.decode("").intern();
      String message;
      // Both the signature and the certificate chain must be present; having only one of them
      // fails with a log naming the package.
      if(hasSign && bundle.containsKey(this.certKey)) {
         // The signed content is the package name, a separator and the signature hash, so a
         // signature issued for one package and key does not validate another.
         String content = packageName + StringDecoder.decode("").intern() + signatureHash;
         if(this.verifySignature(content, bundle.getString(this.signKey), bundle.getString(this.certKey))) {
            return true;
         }

         message = StringDecoder.decode("").intern();
      } else {
         message = StringDecoder.decode("").intern() + packageName + StringDecoder.decode("").intern();
      }

      VerifyLogger.instance.log(tag, message);
      return false;
   }

   public final boolean isAllowed(String packageName, String signatureHash) {
      // A package absent from the map, or mapped to null, is never allowed.
      if(this.allowedHashes.containsKey(packageName)) {
         String[] hashes = this.allowedHashes.get(packageName);
         if(hashes != null) {
            for(String hash : hashes) {
               if(signatureHash.equals(hash)) {
                  return true;
               }
            }
         }
      }

      return false;
   }

   public final boolean verifySignature(String content, String signature, String certChain) {
      boolean signatureEmpty = TextUtils.isEmpty(signature);
      String tag = StringDecoder.decode("").intern();
      String message;
      // Each check below fails into its own message, and every failure reaches the single log call
      // at the end before returning false.
      if(!signatureEmpty && !TextUtils.isEmpty(certChain)) {
         List<X509Certificate> certificates = CertificateUtils.parseCertificateChain(certChain);
         if(certificates.size() == 0) {
            message = StringDecoder.decode("").intern();
         } else if(!CertificateUtils.verifyCertificateChain(CertificateUtils.loadCertificate(this.context), certificates)) {
            message = StringDecoder.decode("").intern();
         } else {
            // The leaf certificate, at index 0, must match both the configured issuer value and
            // the configured subject value.
            X509Certificate certificate = certificates.get(0);
            if(!CertificateUtils.matchesSubjectIdentifier(certificate, this.certIssuer)) {
               message = StringDecoder.decode("").intern();
            } else if(!CertificateUtils.matchesSubjectAttribute(certificate, this.certSubject)) {
               message = StringDecoder.decode("").intern();
            } else {
               byte[] contentBytes = null;

               try {
                  contentBytes = content.getBytes(StringDecoder.decode("").intern());
               } catch (UnsupportedEncodingException e) {
                  VerifyLogger.instance.logError(tag, StringDecoder.decode("").intern(), e);
               }

               // The meta-data signature string is parsed first and then checked against the
               // content bytes with the leaf certificate's key.
               if(CertificateUtils.verifySignature(certificate, contentBytes, SignatureParser.parse(signature))) {
                  return true;
               }

               message = StringDecoder.decode("").intern();
            }
         }
      } else {
         message = StringDecoder.decode("").intern();
      }

      VerifyLogger.instance.log(tag, message);
      return false;
   }
}
