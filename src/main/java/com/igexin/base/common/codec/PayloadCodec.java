/*
 * Reads and writes big-endian shorts, ints and longs at an offset, encodes sizes as varints, gzips
 * and un-gzips bodies, Base64-encodes them and splits address strings. The write methods return
 * the number of bytes written so a caller can advance its offset by the result. The copy aliases
 * all go through copyBytes and the address aliases through parseAddress. Compression failures come
 * back as null instead of exceptions.
 */
package com.igexin.base.common.codec;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Big-endian field codec of the push protocol: numbers in and out of byte arrays, varints, gzip,
 * and the "scheme://host:port" address split. The other PayloadCodec names extend this class.
 */
public class PayloadCodec {

    public static short readShort(byte[] b, int off) {
        // The & 0xFF masks stop each byte's sign from spreading; e.g. bytes 0xFF, 0x01 give
        // 0xFF01, which the cast turns into -255.
        return (short) (((b[off] & 0xFF) << 8) | (b[off + 1] & 0xFF));
    }

    public static int readInt(byte[] b, int off) {
        return ((b[off] & 0xFF) << 24) | ((b[off + 1] & 0xFF) << 16) | ((b[off + 2] & 0xFF) << 8) | (b[off + 3] & 0xFF);
    }

    public static long readLong(byte[] b, int off) {
        // The low word is masked to unsigned so a negative readInt does not fill the high 32 bits
        // with ones.
        return ((long) readInt(b, off) << 32) | (readInt(b, off + 4) & 0xFFFFFFFFL);
    }

    /**
     * Only the low 16 bits of v are written, high byte first; anything above them is dropped.
     */
    public static int writeShort(int v, byte[] b, int off) {
        b[off] = (byte) (v >> 8);
        b[off + 1] = (byte) v;
        return 2;
    }

    public static int writeInt(int v, byte[] b, int off) {
        b[off] = (byte) (v >> 24);
        b[off + 1] = (byte) (v >> 16);
        b[off + 2] = (byte) (v >> 8);
        b[off + 3] = (byte) v;
        return 4;
    }

    public static int writeLong(long v, byte[] b, int off) {
        // High word first, then low word, the order readLong expects.
        writeInt((int) (v >> 32), b, off);
        writeInt((int) v, b, off + 4);
        return 8;
    }

    public static byte[] intToBytes(int v) {
        byte[] b = new byte[4];
        writeInt(v, b, 0);
        return b;
    }

    public static int copyBytes(byte[] src, int srcPos, byte[] dst, int dstPos, int len) {
        System.arraycopy(src, srcPos, dst, dstPos, len);
        return len;
    }

    public static int copy(byte[] src, int srcPos, byte[] dst, int dstPos, int len) {
        return copyBytes(src, srcPos, dst, dstPos, len);
    }

    public static int copyTo(byte[] src, int srcPos, byte[] dst, int dstPos, int len) {
        return copyBytes(src, srcPos, dst, dstPos, len);
    }

    /** Size as 7-bit groups, most significant first, the high bit set on all but the last (what the packets' decode reads). */
    public static byte[] encodeVarint(int v) {
        // Counts the 7-bit groups needed, at most 5 because 5 x 7 = 35 bits covers any int; e.g.
        // 300 needs 2 groups.
        int groups = 1;
        while ((v >>> (7 * groups)) != 0 && groups < 5) {
            groups++;
        }
        byte[] out = new byte[groups];
        for (int i = 0; i < groups; i++) {
            int shift = 7 * (groups - 1 - i);
            // Example: 300 gives 0x82 (2 with the high bit) then 0x2C (44); a negative v always
            // takes 5 groups because >>> treats it as unsigned.
            out[i] = (byte) (((v >>> shift) & 0x7F) | (i < groups - 1 ? 0x80 : 0));
        }
        return out;
    }

    public static byte[] compress(byte[] data) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        GZIPOutputStream gz = null;
        try {
            gz = new GZIPOutputStream(bos);
            gz.write(data);
            // finish writes the gzip trailer into bos; without it toByteArray would return a
            // stream with no end.
            gz.finish();
            return bos.toByteArray();
        } catch (IOException e) {
            return null;
        } finally {
            closeQuietly(gz);
        }
    }

    public static byte[] decompress(byte[] data) {
        GZIPInputStream gz = null;
        try {
            // A body without a gzip header fails here with an IOException, so the method returns
            // null.
            gz = new GZIPInputStream(new ByteArrayInputStream(data));
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            int n;
            // The loop ends when read returns -1 at the end of the gzip stream.
            while ((n = gz.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } catch (IOException e) {
            return null;
        } finally {
            closeQuietly(gz);
        }
    }

    public static byte[] encode(byte[] data) {
        return Base64.encode(data, Base64.NO_WRAP);
    }

    /**
     * Null is allowed, and any exception from close is swallowed so cleanup never replaces the
     * method's result.
     */
    public static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (Exception ignored) {
            }
        }
    }

    /** "scheme://host:port" into {scheme, host, port}. */
    public static String[] parseAddress(String address) {
        int schemeEnd = address.indexOf("://");
        String scheme = schemeEnd < 0 ? "" : address.substring(0, schemeEnd);
        String rest = schemeEnd < 0 ? address : address.substring(schemeEnd + 3);
        // Everything from the first slash after the scheme is cut, so a path never ends up in the
        // port.
        int slash = rest.indexOf('/');
        if (slash >= 0) {
            rest = rest.substring(0, slash);
        }
        // The split is at the last colon, so "[::1]:80" gives host "[::1]" and port "80".
        int colon = rest.lastIndexOf(':');
        String host = colon < 0 ? rest : rest.substring(0, colon);
        String port = colon < 0 ? "" : rest.substring(colon + 1);
        return new String[]{scheme, host, port};
    }

    public static String[] decodeParts(String address) {
        return parseAddress(address);
    }

    public static String[] decodeAddress(String address) {
        return parseAddress(address);
    }

    public static String[] split(String address) {
        return parseAddress(address);
    }
}
