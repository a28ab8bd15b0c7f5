package com.xiaomi.push;

import android.content.Context;
import android.content.SharedPreferences;

import com.xiaomi.stat.upload.UploadScheduler;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.List;

/** Files of the stats SDK, its key, and the upload of records to the stats server. */
public class aq {
    /** Preferences holding the setting {@link #KEY_UPLOAD_URL}, the stats server's address. */
    public static final String PREFS = "xiaomi_stat";
    public static final String KEY_UPLOAD_URL = "upload_url";

    public static String a(Context context) {
        return context.getPackageName();
    }

    /** An AES key made from a text. */
    public static byte[] a(String text) {
        try {
            return Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(am.c(text)), 16);
        } catch (Exception e) {
            return null;
        }
    }

    /** Whether the file may still take data: it is smaller than the configured maximum. */
    public static boolean a(Context context, String path) {
        File file = new File(path);
        return !file.exists() || file.length() < UploadScheduler.getInstance(context).getConfig().maxFileSize;
    }

    public static void a(Context context, String label, String dir) {
        File files = context.getExternalFilesDir(dir);
        if (files != null && !files.exists() && !files.mkdirs()) {
            com.xiaomi.channel.commonutils.logger.b.d(label + ": no directory " + files);
        }
    }

    public static File[] b(Context context, String dir) {
        File files = context.getExternalFilesDir(dir);
        return files == null ? null : files.listFiles(File::isFile);
    }

    /** Posts the records, one JSON line each, to the stats server. */
    public static void a(Context context, List<String> lines) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String url = prefs.getString(KEY_UPLOAD_URL, null);
        if (url == null || lines == null || lines.isEmpty()) {
            com.xiaomi.channel.commonutils.logger.b.d("nothing uploaded: " + (lines == null ? 0 : lines.size()) + " lines to " + url);
            return;
        }
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(String.join("\n", lines).getBytes(StandardCharsets.UTF_8));
            }
            com.xiaomi.channel.commonutils.logger.b.c("upload: " + connection.getResponseCode());
            connection.disconnect();
        } catch (Exception e) {
            com.xiaomi.channel.commonutils.logger.b.a("upload failed", e);
        }
    }
}
