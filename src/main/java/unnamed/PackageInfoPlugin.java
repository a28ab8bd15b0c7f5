/*
 * Flutter plugin that answers one method-channel request with facts about the host app: label,
 * package name, version name and code, a hash of its signing certificates, and the installing
 * package. onAttachedToEngine stores the application context and registers this object as the
 * channel handler. onMethodCall reads PackageManager, calls getSigningHash and
 * getInstallerPackage, and replies with a map. onDetachedFromEngine unregisters and clears both
 * fields, so requests are served only between attach and detach.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.os.Build;

import apkmanager.stringen.v1.StringDecoder;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

public final class PackageInfoPlugin implements MethodChannel.MethodCallHandler, FlutterPlugin {
    public static final Companion Companion = new Companion(null);
    public Context appContext;
    public MethodChannel channel;

    public static final class Companion {
        public Companion() {
        }

        public Companion(ConstructorMarker constructorMarker) {
            this();
        }
    }

    /**
     * Maps each byte to two uppercase hex digits, high nibble first. For example, the byte -85
     * masks to 171, giving indexes 10 and 11, so "AB". An empty array yields an empty string.
     */
    public final String toHex(byte[] bArr) {
        char[] cArr = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
        char[] cArr2 = new char[(bArr.length * 2)];
        int length = bArr.length;
        for (int i = 0; i < length; i++) {
            int i2 = bArr[i] & 255;
            int i3 = i * 2;
            cArr2[i3] = cArr[i2 >>> 4];
            cArr2[i3 + 1] = cArr[i2 & 15];
        }
        return new String(cArr2);
    }

    public final String hashBytes(byte[] bArr) throws NoSuchAlgorithmException {
        // The algorithm comes from the decoded name; an unsupported name throws
        // NoSuchAlgorithmException, which getSigningHash turns into null.
        MessageDigest instance = MessageDigest.getInstance(StringDecoder._se_v1("").intern());
        instance.update(bArr);
        byte[] digest = instance.digest();
        Checks2.checkNotNull(digest);
        return toHex(digest);
    }

    public final String getSigningHash(PackageManager packageManager) {
        String str = null;
        try {
            int i = Build.VERSION.SDK_INT;
            String checkMessage = StringDecoder._se_v1("").intern();
            // From API 28, the flag 134217728 is PackageManager.GET_SIGNING_CERTIFICATES, which
            // fills signingInfo; older releases use GET_SIGNATURES (64) and the signatures array
            // below.
            if (i >= 28) {
                PackageInfo packageInfo = packageManager.getPackageInfo(appContext.getPackageName(), 134217728);
                SigningInfo signingInfo = packageInfo.signingInfo;
                if (signingInfo == null) {
                    return null;
                }
                // With several signers, only the current APK signers are hashed. With one signer,
                // the whole rotation history is hashed, so adding a rotated key changes the
                // digest.
                if (signingInfo.hasMultipleSigners()) {
                    Signature[] apkContentsSigners = signingInfo.getApkContentsSigners();
                    Checks2.checkNotNullMessage(apkContentsSigners, StringDecoder._se_v1("").intern());
                    byte[] bytes = SignatureSerializer.serialize(apkContentsSigners).toByteArray();
                    Checks2.checkNotNullMessage(bytes, checkMessage);
                    return hashBytes(bytes);
                }
                Signature[] signingCertificateHistory = signingInfo.getSigningCertificateHistory();
                Checks2.checkNotNullMessage(signingCertificateHistory, StringDecoder._se_v1("").intern());
                byte[] bytes = SignatureSerializer.serialize(signingCertificateHistory).toByteArray();
                Checks2.checkNotNullMessage(bytes, checkMessage);
                return hashBytes(bytes);
            }
            PackageInfo packageInfo2 = packageManager.getPackageInfo(appContext.getPackageName(), 64);
            Signature[] signatureArr = packageInfo2.signatures;
            // A null or empty signatures array leaves str null, so such devices get no hash.
            if (!(signatureArr == null || signatureArr.length == 0)) {
                Checks2.checkNotNullMessage(signatureArr, StringDecoder._se_v1("").intern());
                if (SignatureSerializer.serialize(signatureArr) != null) {
                    Checks2.checkNotNull(signatureArr);
                    byte[] bytes = SignatureSerializer.serialize(signatureArr).toByteArray();
                    Checks2.checkNotNullMessage(bytes, checkMessage);
                    str = hashBytes(bytes);
                }
            }
            return str;
        } catch (PackageManager.NameNotFoundException e) {
            return str;
        } catch (NoSuchAlgorithmException e2) {
            return null;
        }
    }

    public final long getVersionCode(PackageInfo packageInfo) {
        // From API 28, getLongVersionCode combines versionCodeMajor with the old int code; earlier
        // releases have only the int, widened here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return packageInfo.getLongVersionCode();
        }
        return (long) packageInfo.versionCode;
    }

    public final String getInstallerPackage() {
        try {
            PackageManager packageManager = appContext.getPackageManager();
            String packageName = appContext.getPackageName();
            // API 30 and later report the package that initiated the install through
            // InstallSourceInfo; earlier releases use getInstallerPackageName. Either can give
            // null, and onMethodCall then omits the entry.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                return packageManager.getInstallSourceInfo(packageName).getInitiatingPackageName();
            } else {
                return packageManager.getInstallerPackageName(packageName);
            }
        } catch (Throwable throwable) {
            // Passes the checked NameNotFoundException on to the caller unchanged.
            throw sneakyThrow(throwable);
        }
    }

    @Override
    public void onAttachedToEngine(FlutterPlugin.FlutterPluginBinding flutterPluginBinding) {
        Checks2.checkParameterNotNull(flutterPluginBinding, StringDecoder._se_v1("").intern());
        // The handler is set only after appContext is stored, so no call can arrive before the
        // context exists; Dart must use the decoded channel name.
        this.appContext = flutterPluginBinding.getApplicationContext();
        MethodChannel methodChannel = new MethodChannel(flutterPluginBinding.getBinaryMessenger(), StringDecoder._se_v1("").intern());
        this.channel = methodChannel;
        Checks2.checkNotNull(methodChannel);
        methodChannel.setMethodCallHandler(this);
    }

    @Override
    public void onDetachedFromEngine(FlutterPlugin.FlutterPluginBinding flutterPluginBinding) {
        Checks2.checkParameterNotNull(flutterPluginBinding, StringDecoder._se_v1("").intern());
        // Clearing the handler stops further calls reaching this object; a later attach rebuilds
        // both fields.
        this.appContext = null;
        MethodChannel methodChannel = this.channel;
        Checks2.checkNotNull(methodChannel);
        methodChannel.setMethodCallHandler(null);
        this.channel = null;
    }

    @Override
    public void onMethodCall(MethodCall methodCall, MethodChannel.Result result) {
        Checks2.checkParameterNotNull(methodCall, StringDecoder._se_v1("").intern());
        Checks2.checkParameterNotNull(result, StringDecoder._se_v1("").intern());
        try {
            // Only one method name is served; any other name gets notImplemented.
            if (Checks2.areEqual(methodCall.method, StringDecoder._se_v1("").intern())) {
                PackageManager packageManager = this.appContext.getPackageManager();
                PackageInfo packageInfo = packageManager.getPackageInfo(this.appContext.getPackageName(), 0);
                Checks2.checkNotNull(packageManager);
                String signingHash = getSigningHash(packageManager);
                String installerPackage = getInstallerPackage();
                Map hashMap = new HashMap();
                hashMap.put(StringDecoder._se_v1("").intern(), packageInfo.applicationInfo.loadLabel(packageManager).toString());
                hashMap.put("", this.appContext.getPackageName());
                hashMap.put("", packageInfo.versionName);
                Checks2.checkNotNull(packageInfo);
                hashMap.put("", String.valueOf(getVersionCode(packageInfo)));
                // The hash and installer entries are added only when non-null, so the Dart side
                // must treat them as optional.
                if (signingHash != null) {
                    hashMap.put("", signingHash);
                }
                if (installerPackage != null) {
                    hashMap.put("", installerPackage);
                }
                result.success(hashMap);
                return;
            }
            result.notImplemented();
        } catch (PackageManager.NameNotFoundException e) {
            String message = e.getMessage();
            result.error(StringDecoder._se_v1("").intern(), message, null);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
