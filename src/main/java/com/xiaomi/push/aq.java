package com.xiaomi.push;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.xiaomi.channel.commonutils.logger.b;
import com.xiaomi.stat.upload.UploadScheduler;

import java.io.File;
import java.io.FileFilter;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.List;

/**
 * App, file and upload helpers of the statistics code. Uploads go by HTTP POST, one JSON record a line, to the
 * address in the application's meta-data UPLOAD_URL_KEY.
 */
public final class aq {
    public static final String UPLOAD_URL_KEY = "com.xiaomi.stat.UPLOAD_URL";

    private aq() {
    }

    /** The app's package name. */
    public static String a(Context context) {
        return context.getPackageName();
    }

    /** A 16-byte key made from a string (its MD5 digest). */
    public static byte[] a(String s) {
        try {
            return MessageDigest.getInstance("MD5").digest(am.c(s));
        } catch (Exception e) {
            b.a(e);
            return null;
        }
    }

    /** True if the file can still take data: missing or under the configured maximum size. */
    public static boolean a(Context context, String path) {
        File f = new File(path);
        return !f.exists() || f.length() < UploadScheduler.getInstance(context).getConfig().maxFileSize;
    }

    /** Makes sure the directory dir of the app's external files exists before the files labelled label are read. */
    public static void a(Context context, String label, String dir) {
        File d = context.getExternalFilesDir(dir);
        if (d != null && !d.exists()) {
            d.mkdirs();
        }
        b.d("prepare " + label + " in " + d);
    }

    /** The files in the directory dir of the app's external files. */
    public static File[] b(Context context, String dir) {
        File d = context.getExternalFilesDir(dir);
        if (d == null) {
            return null;
        }
        return d.listFiles(new FileFilter() {
            @Override
            public boolean accept(File f) {
                return f.isFile();
            }
        });
    }

    /** Sends the lines to the upload server. */
    public static void a(Context context, List<String> lines) {
        if (lines == null || lines.isEmpty()) {
            return;
        }
        Bundle meta = context.getApplicationInfo().metaData;
        String address = meta == null ? null : meta.getString(UPLOAD_URL_KEY);
        if (TextUtils.isEmpty(address)) {
            b.a("no upload address, " + lines.size() + " records not sent");
            return;
        }
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(address).openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "text/plain; charset=utf-8");
            OutputStream out = conn.getOutputStream();
            out.write(TextUtils.join("\n", lines).getBytes(StandardCharsets.UTF_8));
            out.close();
            b.c("upload " + lines.size() + " records: " + conn.getResponseCode());
        } catch (Exception e) {
            b.a("upload failed", e);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
