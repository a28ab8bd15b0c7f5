/*
 * Reads a whole file from the app's assets into a String. The stream is copied in 8 KB chunks into
 * an in-memory buffer and decoded with a fixed charset name. An empty path gives an empty string
 * straight away, and any IOException is logged with the path and also gives an empty string.
 */
package com.huawei.hms.framework.network.grs.util;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.hms.framework.common.IoUtils;
import com.huawei.hms.framework.common.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class AssetReader {
    private static final String tag = "";

    public static String readAsset(String path, Context context) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }

        InputStream inputStream = null;
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        try {
            inputStream = context.getAssets().open(path);
            byte[] buffer = new byte[8192];
            int length;
            // read returns -1 only at end of stream; each pass copies only the bytes actually
            // read, which can be fewer than the buffer size.
            while ((length = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, length);
            }
            outputStream.flush();
            return new String(outputStream.toByteArray(), StringDecoder._se_v1("").intern());
        } catch (IOException e) {
            Logger.w(tag, StringDecoder._se_v1("").intern(), path);
        } finally {
            // Both streams are closed on every exit path, including the successful return inside
            // the try.
            IoUtils.closeSecure(outputStream);
            IoUtils.closeSecure(inputStream);
        }
        return "";
    }
}
