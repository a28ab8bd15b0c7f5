/*
 * Builds a delimited text report about the app and device and posts it, at most once per 24 hours,
 * from a background thread. getDeviceInfo gathers a manifest meta-data value and whether a named
 * file exists in the native library directory. It also takes the cached device id, build and OS
 * fields, context info, the package name and CryptoHelper2.errorMsg. uploadBiInfoAsync checks
 * isUploadDue and stores the current time in FileBackedPropertyStore. It then puts the encoded
 * report into a JSON body, posts it, and tells the callback whether the send path finished without
 * throwing.
 */
package com.igexin.push.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.base.codec.ByteCodec;
import com.igexin.base.util.bytes.PayloadCodec;
import com.igexin.log.util.LogUtil;
import com.igexin.push.config.SDKUrlConfig;
import com.igexin.push.core.property.FileBackedPropertyStore;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

public final class DeviceInfoUploader {
    private static final String TAG = "";

    private static final int DEFAULT_TIMEOUT = 10000;

    public static String getDeviceInfo(Context context) {
        String metaDataValue = null;
        String pkg = context.getPackageName();
        try {
            // Any failure in this lookup is swallowed and metaDataValue stays null, which
            // StringBuilder appends as the text "null".
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(pkg, PackageManager.GET_META_DATA);
            if (ai != null && ai.metaData != null) {
                metaDataValue = ai.metaData.getString(StringDecoder._se_v1("").intern());
            }
        } catch (Exception ignored) {
        }
        // Build.VERSION.SDK is the API level as a string.
        String sdkVersionStr = Build.VERSION.SDK;
        String osVersion = Build.VERSION.RELEASE;
        File soFile = new File(context.getApplicationInfo().nativeLibraryDir + File.separator
                + StringDecoder._se_v1("").intern());
        // Becomes "true" or "false".
        String soExists = String.valueOf(soFile.exists());
        StringBuilder sb = new StringBuilder();
        String dateStr = new SimpleDateFormat(StringDecoder._se_v1("").intern(), Locale.getDefault())
                .format(new Date());
        String delim = StringDecoder._se_v1("").intern();
        // Field order is fixed, and a null device id becomes an empty field so the delimiter count
        // stays the same.
        sb.append(dateStr).append(delim)
                .append(metaDataValue).append(delim)
                .append(StringDecoder._se_v1("").intern()).append(delim)
                .append(soExists).append(delim)
                .append(CacheInfo.getDeviceId() == null ? "" : CacheInfo.getDeviceId()).append(delim)
                .append(Build.MODEL).append(delim)
                .append(sdkVersionStr).append(delim)
                .append(osVersion).append(delim)
                .append(com.igexin.push.core.AppContextHolder.getContextInfo(context)).append(delim)
                .append(Build.DISPLAY).append(delim)
                .append(pkg);
        // Reading this field triggers CryptoHelper2's static initializer if it has not run yet, so
        // the key load happens here at the latest.
        if (CryptoHelper2.errorMsg != null) {
            sb.append(delim).append(CryptoHelper2.errorMsg);
        }
        String result = sb.toString();
        LogUtil.log(StringDecoder._se_v1("").intern() + result);
        return result;
    }

    public static void uploadBiInfoAsync(final ResultCallback callback, final Context context) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Stays false when no upload is due, so the callback then receives false.
                boolean success = false;
                try {
                    if (isUploadDue()) {
                        long now = System.currentTimeMillis();
                        // The timestamp is written before sending, so a send that fails still
                        // blocks another attempt for a day.
                        FileBackedPropertyStore.getInstance().putValue(StringDecoder._se_v1("").intern(), now);

                        JSONObject body = new JSONObject();
                        body.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
                        body.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
                        body.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());

                        String info = getDeviceInfo(context);
                        // The report is encoded with PayloadCodec and then turned back into a
                        // String with a named charset before it goes into the JSON.
                        byte[] encoded = PayloadCodec.encode(info.getBytes());
                        body.put(StringDecoder._se_v1("").intern(),
                                new String(encoded, StringDecoder._se_v1("").intern()));

                        String url = SDKUrlConfig.getBiUploadServiceUrl();
                        // The whole JSON text is encoded again with ByteCodec before posting.
                        byte[] payload = ByteCodec.encode(body.toString().getBytes());
                        byte[] resp = HttpUtil.postBytes(url, payload);
                        if (resp != null) {
                            String result = new String(resp);
                        }
                        // Set even when resp is null; only a thrown exception keeps success false.
                        success = true;
                    }
                } catch (Throwable e) {
                    LogUtil.log(StringDecoder._se_v1("").intern() + e.toString());
                }
                // Runs on the worker thread, not on the caller's thread.
                if (callback != null) {
                    callback.onResult(success);
                }
            }
        }).start();
    }

    public static boolean isUploadDue() {
        try {
            long last = FileBackedPropertyStore.getInstance()
                    .getLong(StringDecoder._se_v1("").intern());
            // 86400000 ms is 24 hours and the comparison is strict. Any exception, such as a
            // failed store read, returns false and suppresses the upload.
            return System.currentTimeMillis() - last > 86400000L;
        } catch (Exception e) {
            return false;
        }
    }

    private static String collectDeviceInfo(Context context) {
        return getDeviceInfo(context);
    }

    private static boolean checkUploadDue() {
        return isUploadDue();
    }

    /**
     * Receives the upload outcome on the background thread.
     */
    public interface ResultCallback {
        void onResult(boolean success);
    }
}
