/*
 * Gates access to a stream served by another app's content provider and keeps a copy of it in
 * device-protected storage. openVerifiedStream drives the flow: it stores the context in
 * AppContextHolder and requires at least one of two packages to report a version at or above a
 * built-in minimum. It then requires a package's signing-certificate hash to match either
 * trustedSignatureHashes or one further hash. Finally it reads the provider stream into memory,
 * rewrites the cache file when it is absent or its digest stored through PreferenceHelper differs,
 * and returns a stream over the cache file.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import apkmanager.stringen.v1.StringDecoder;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SignedStreamLoader {
    //-- Config
    public static final Uri contentUri = Uri.parse(StringDecoder._se_v1("").intern());
    /**
     * Hex digests of signing certificates; isTrustedPackage compares them ignoring case, so upper-
     * or lowercase entries both match.
     */
    public static final String[] trustedSignatureHashes = {
            StringDecoder._se_v1("").intern(),
            StringDecoder._se_v1("").intern()
    };

    //-- Helpers

    public static int ensureDirectory(String dir) {
        // Returns -1 for an empty path or when mkdirs fails, 1 when something already exists at
        // the path, and 0 when the directories were created.
        if (TextUtils.isEmpty(dir)) return -1;
        File dirFile = new File(dir);
        if (dirFile.exists()) {
            LogHelper.warn(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
            return 1;
        } else if (dirFile.mkdirs()) {
            LogHelper.debug(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
            return 0;
        } else {
            LogHelper.error(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
            return -1;
        }
    }

    public static String toHexString(byte[] bytes) {
        if (bytes == null || bytes.length == 0) return "";
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            // Masking with 0xFF maps a negative byte into 0..255, so byte -1 gives "ff" rather
            // than a sign-extended "ffffffff".
            String h = Integer.toHexString(b & 0xFF);
            // Single-digit values are zero-padded so each byte takes two characters: byte 5
            // becomes "05" and the output is twice the input length.
            if (h.length() == 1) hex.append('0');
            hex.append(h);
        }
        return hex.toString();
    }

    public static String getProtectedStorageDir(Context context) {
        // Device-protected storage can be read before the user first unlocks the device, unlike
        // the default files directory.
        return context.createDeviceProtectedStorageContext().getFilesDir()
                + File.separator + StringDecoder._se_v1("").intern();
    }

    public static byte[] getPackageSignature(Context context, String packageName) {
        String TAG = StringDecoder._se_v1("").intern();
        // Every failure path returns an empty array rather than null, which computeHash turns into
        // an empty hash.
        if (context == null || TextUtils.isEmpty(packageName)) {
            Log.e(TAG, StringDecoder._se_v1("").intern());
            return new byte[0];
        }
        try {
            PackageManager pm = context.getPackageManager();
            if (pm == null) return new byte[0];
            PackageInfo info = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            byte[] signatures = new byte[0];
            // Only the first signer's certificate is used; any further signatures are not looked
            // at.
            if (info != null) signatures = info.signatures[0].toByteArray();
            return signatures;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, StringDecoder._se_v1("").intern() + e.getMessage());
        } catch (Exception e) {
            Log.e(TAG, StringDecoder._se_v1("").intern() + e.getMessage());
        }
        return new byte[0];
    }

    public static String computeHash(byte[] signature) {
        String hash = "";
        if (signature == null || signature.length == 0) return hash;
        try {
            MessageDigest digest = MessageDigest.getInstance(StringDecoder._se_v1("").intern());
            return toHexString(digest.digest(signature));
        } catch (NoSuchAlgorithmException e) {
            Log.e(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + e.getMessage());
        }
        return hash;
    }

    public static boolean isTrustedPackage(Context context, String packageName) {
        byte[] signature = getPackageSignature(context, packageName);
        String hash = computeHash(signature);
        for (String trusted : trustedSignatureHashes) {
            if (trusted.equalsIgnoreCase(hash)) return true;
        }
        return false;
    }

    public static boolean isCachePresent(Context context) {
        String path = getProtectedStorageDir(context) + File.separator + StringDecoder._se_v1("").intern();
        File file = new File(path);
        return file.exists();
    }

    public static String getCacheFilePath(Context context) {
        return getProtectedStorageDir(context) + File.separator + StringDecoder._se_v1("").intern();
    }

    public static void saveStreamToCache(InputStream input, Context context) {
        String TAG = StringDecoder._se_v1("").intern();
        if (input == null || context == null) return;
        String cacheDir = getProtectedStorageDir(context);
        // The return code of ensureDirectory is not checked; if the directory is still missing,
        // the FileOutputStream below throws and the IOException branch logs it.
        if (!new File(cacheDir).exists()) ensureDirectory(cacheDir);
        File cacheFile = new File(cacheDir, StringDecoder._se_v1("").intern());
        // Deleting first keeps a failed write from leaving the previous copy in place under the
        // same name.
        if (cacheFile.exists()) cacheFile.delete();
        FileOutputStream fos = null;
        try {
            LogHelper.info(TAG, StringDecoder._se_v1("").intern());
            fos = new FileOutputStream(cacheFile);
            byte[] buffer = new byte[2048];
            int len;
            while ((len = input.read(buffer, 0, buffer.length)) != -1) {
                fos.write(buffer, 0, len);
            }
        } catch (IOException e) {
            LogHelper.error(TAG, StringDecoder._se_v1("").intern());
            cacheFile.delete(); // a part of the stream is no cache: the next load writes it again
        } finally {
            // The output is closed on success and failure alike; the input stream is left open for
            // its owner to close.
            StreamUtils.closeOutput(fos);
        }
    }

    public static String computeDigestHex(byte[] data) {
        if (data == null) return "";
        try {
            // Unlike computeHash, an empty array still gets a digest here; only null yields an
            // empty string.
            MessageDigest md = MessageDigest.getInstance(StringDecoder._se_v1("").intern());
            md.update(data);
            return toHexString(md.digest());
        } catch (NoSuchAlgorithmException e) {
            LogHelper.error(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        }
        return "";
    }

    /**
     * Compares a dotted version against a built-in minimum; true when it is at least that minimum.
     */
    public static boolean isVersionAtLeast(String version) {
        String TAG = StringDecoder._se_v1("").intern();
        if (TextUtils.isEmpty(version)) return false;
        LogHelper.info(TAG, StringDecoder._se_v1("").intern() + version);
        String regex = StringDecoder._se_v1("").intern();
        String[] versionParts = version.split(regex);
        String[] minimumParts = StringDecoder._se_v1("").intern().split(regex);
        int versionLen = versionParts.length;
        int minimumLen = minimumParts.length;

        // Parts are compared left to right and the first unequal pair decides: [1, 10] against [1,
        // 9] ties on the first part, then 10 > 9 returns true.
        for (int i = 0; i < Math.max(versionLen, minimumLen); i++) {
            try {
                int versionVal = 0, minimumVal = 0;
                // A side with fewer parts counts its missing parts as 0, so [2] against [2, 0]
                // ties on both and the loop ends returning true.
                if (i < versionLen) versionVal = Integer.parseInt(versionParts[i]);
                if (i < minimumLen) minimumVal = Integer.parseInt(minimumParts[i]);
                if (versionVal < minimumVal) return false;
                if (versionVal > minimumVal) return true;
            } catch (Exception e) {
                LogHelper.error(TAG, StringDecoder._se_v1("").intern() + e.getMessage());
                // When a part is not a number, the result is true only if the failing index lies
                // past the end of the minimum's parts.
                return i >= minimumLen;
            }
        }
        return true;
    }

    /**
     * Checks whether the package's signing certificate hash matches the single expected hash.
     */
    public static boolean isSignedBy(Context context, String packageName) {
        byte[] signature = getPackageSignature(context, packageName);
        String hash = computeHash(signature);
        // Compared ignoring case, the same way as the list check in isTrustedPackage.
        return StringDecoder._se_v1("").intern().equalsIgnoreCase(hash);
    }

    public static InputStream openCachedStream(Context context) {
        // Returns null when no cache file exists; otherwise the caller owns the returned stream
        // and must close it.
        if (!isCachePresent(context)) return null;
        String TAG = StringDecoder._se_v1("").intern();
        LogHelper.info(TAG, StringDecoder._se_v1("").intern());
        try {
            return new FileInputStream(getCacheFilePath(context));
        } catch (FileNotFoundException e) {
            LogHelper.error(TAG, StringDecoder._se_v1("").intern());
        }
        return null;
    }


    //-- loading --

    public static synchronized InputStream openVerifiedStream(Context context) {
        // The method is synchronized, so two callers cannot rewrite the cache file and its stored
        // digest at the same time.
        String TAG = StringDecoder._se_v1("").intern();
        LogHelper.info(TAG, StringDecoder._se_v1("").intern());
        // A null context falls back to whatever AppContextHolder kept from an earlier call.
        if (context != null) AppContextHolder.setContext(context);
        Context app = AppContextHolder.getContext();
        if (app == null) {
            LogHelper.error(TAG, StringDecoder._se_v1("").intern());
            return null;
        }

        InputStream in = null;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ByteArrayInputStream bis = null;

        // The stream is refused only when neither package meets the minimum version; one of them
        // meeting it is enough.
        if (!isVersionAtLeast(AppVersionProvider.getVersion(StringDecoder._se_v1("").intern()))
                && !isVersionAtLeast(AppVersionProvider.getVersion(StringDecoder._se_v1("").intern()))) {
            LogHelper.error(TAG, StringDecoder._se_v1("").intern() + AppVersionProvider.getVersion(StringDecoder._se_v1("").intern()));
            return null;
        }

        // The list check runs first, and isSignedBy is consulted only when it fails.
        boolean allowed = isTrustedPackage(app, StringDecoder._se_v1("").intern());
        if (!allowed) {
            allowed = isSignedBy(app, StringDecoder._se_v1("").intern());
        }

        if (!allowed) {
            LogHelper.error(TAG, StringDecoder._se_v1("").intern());
            return null; //untrusted
        }

        try {
            in = app.getContentResolver().openInputStream(Uri.withAppendedPath(contentUri, StringDecoder._se_v1("").intern()));
            byte[] buffer = new byte[1024];
            int len;
            while ((len = in.read(buffer)) > -1) out.write(buffer, 0, len);
            out.flush();
            // The whole payload is buffered in memory so that one read of the provider can be both
            // digested and written to the cache.
            bis = new ByteArrayInputStream(out.toByteArray());

            // Refresh the cached copy unless it exists and its stored digest matches
            String expected_hash = PreferenceHelper.getString(StringDecoder._se_v1("").intern(), "", app);
            String current_hash = computeDigestHex(out.toByteArray());
            // The cache is rewritten when the file is missing or the stored digest differs; the
            // new digest is saved after the write.
            if (!isCachePresent(app) || !expected_hash.equals(current_hash)) {
                LogHelper.info(TAG, StringDecoder._se_v1("").intern());
                saveStreamToCache(bis, app);
                PreferenceHelper.putString(StringDecoder._se_v1("").intern(), current_hash, app);
            } else {
                LogHelper.info(TAG, StringDecoder._se_v1("").intern());
            }
            // The caller receives a stream over the cache file, not the in-memory copy, so closing
            // the buffers in finally does not affect it.
            return openCachedStream(app);
        } catch (Exception e) {
            LogHelper.error(TAG, StringDecoder._se_v1("").intern());
        } finally {
            StreamUtils.closeInput(in);
            StreamUtils.closeOutput(out);
            StreamUtils.closeInput(bis);
        }
        // Reached after any exception while reading or caching; this returns the earlier cache
        // file if one exists, or null.
        return openCachedStream(app);
    }
}
