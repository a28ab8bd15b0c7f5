package com.getui.gtc.util.codec;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** The id codec: files are kept XOR-masked with a fixed mask; strings are condensed to their MD5 hex. */
public class Codec {
    private static final byte[] MASK = "gtc.id.mask".getBytes(StandardCharsets.US_ASCII);

    protected Codec() {
    }

    public static String encode(String text) {
        StringBuilder sb = new StringBuilder();
        for (byte b : deriveKey(text)) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    public static byte[] encode(byte[] data) {
        return mask(data);
    }

    public static byte[] decode(byte[] data) {
        return mask(data);
    }

    /** The 16-byte key made from a text (its MD5). */
    public static byte[] deriveKey(String text) {
        try {
            return MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] mask(byte[] data) {
        byte[] out = new byte[data.length];
        for (int i = 0; i < data.length; i++) {
            out[i] = (byte) (data[i] ^ MASK[i % MASK.length]);
        }
        return out;
    }
}
