/*
 * Reads a per-app cache file from external storage and returns its decoded text, or null.
 * readCache gets the location from getCacheFilePath and reads the whole file into memory. It
 * passes the bytes through Codec.decode and builds a string with a charset named by a literal.
 */
package com.getui.gtc.storage;

import android.content.Context;

import apkmanager.stringen.v1.StringDecoder;

import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.util.crypto.Codec;
import com.getui.gtc.util.log.Logger2;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;

public final class SdcardCache {
    public static String readCache(Context context) {
        String str = null;
        // getCacheFilePath runs here and again below, and each run may create the directory.
        File cacheFile = new File(getCacheFilePath(context));
        if (!cacheFile.exists()) {
            return str;
        }
        FileInputStream is = null;
        ByteArrayOutputStream byteOps = null;
        // Reads in 1024-byte chunks, so a 2500-byte file takes reads of 1024, 1024 and 452 before
        // read returns -1.
        byte[] buffer = new byte[1024];
        byte[] temp = null;
        try {
            is = new FileInputStream(getCacheFilePath(context));
            byteOps = new ByteArrayOutputStream();
            while (true) {
                int len = is.read(buffer);
                if (len == -1) {
                    break;
                }
                byteOps.write(buffer, 0, len);
            }
            temp = byteOps.toByteArray();
            str = new String(Codec.decode(temp), StringDecoder.decode("").intern());
        } catch (Exception e) {
            // If any read or decode step fails, str stays null.
            Logger2.logException(e);
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                    Logger2.logException(e);
                }
            }
            if (byteOps != null) {
                try {
                    byteOps.close();
                } catch (Exception e) {
                    Logger2.logException(e);
                }
            }
        }
        return str;
    }

    private static String getCacheFilePath(Context context) {
        if (context == null) {
            return null;
        }
        // The directory is the external storage path plus a fixed suffix. It is created when
        // missing, even though callers only read.
        File dir = new File(GtcProvider.getSdcardPath() + StringDecoder.decode("").intern());
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The file name is the package name plus a fixed suffix, so each app keeps its own file in
        // the shared directory.
        return dir.getAbsolutePath() + File.separator + context.getPackageName() + StringDecoder.decode("").intern();
    }
}
