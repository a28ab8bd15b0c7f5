package com.igexin.base.codec;

import android.util.Base64;

import com.igexin.base.util.StringUtil;

import java.util.UUID;

/** Text and body codec: a text into its MD5 hex, a body into and out of Base64, and a fresh random id. */
public class ByteCodec {
    public static String encode(String text) {
        return StringUtil.getMD5(text);
    }

    public static byte[] encode(byte[] body) {
        return Base64.encode(body, Base64.NO_WRAP);
    }

    public static byte[] decode(byte[] data) {
        return Base64.decode(data, Base64.NO_WRAP);
    }

    public static String generate() {
        return StringUtil.getMD5(UUID.randomUUID().toString());
    }
}
