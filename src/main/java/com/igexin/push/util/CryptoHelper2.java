/*
 * Wraps SecurityUtils' keyed operations and standard message digests behind static helpers. The
 * static initializer and reinitialize both fetch a session key and a secret key into static
 * fields. They set loaded only when those keys and each derived value come back non-null, and
 * isReady reports that flag. The session-keyed and secret-keyed wrappers pass the stored fields
 * along implicitly, so they rely on a successful load having happened first. errorMsg keeps the
 * initializer's failure text, falls back to SecurityUtils.errorMsg, and is read by
 * DeviceInfoUploader.
 */
package com.igexin.push.util;

import android.text.TextUtils;
import android.util.Base64;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.base.util.bytes.PayloadCodec;
import com.igexin.base.util.crypto.ByteCipher;
import com.igexin.log.util.LogUtil;
import com.igexin.push.core.PushConfig;
import com.igexin.push.extension.mod.SecurityUtils;
import com.igexin.push.protocol.message.Message2;

import java.security.MessageDigest;

public class CryptoHelper2 {
    /**
     * Plaintext bytes per chunk in encryptChunked; the output buffer there reserves 256 bytes for
     * each chunk.
     */
    private static final int MAX_CHUNK_SIZE = 200;
    private static final String logPrefix = "";
    /**
     * True only after the keys and all derived values have been obtained non-null.
     */
    private static boolean loaded = false;
    /**
     * Public and read by DeviceInfoUploader.getDeviceInfo, which appends it to its report.
     */
    public static String errorMsg = "";
    /**
     * Handed out by nextSequence with a post-increment, so the first value is 0.
     */
    private static int counter = 0;
    /**
     * Null until the initializer or reinitialize assigns it; passed implicitly to the secret-keyed
     * wrappers.
     */
    private static byte[] secretKey;
    private static byte[] sessionKey;

    static {
        try {
            // When SecurityUtils did not load, this block is skipped and loaded stays false, so
            // the failure branch below runs.
            if (SecurityUtils.loadSuccess) {
                sessionKey = getSessionKey();
                secretKey = getSecretKey();
                // The && chain short-circuits, so each check runs only while the earlier ones were
                // non-null. deriveFromSession and deriveFromSecret read the fields assigned just
                // above, so those assignments must come first.
                loaded = sessionKey != null &&
                        secretKey != null &&
                        deriveFromSession() != null &&
                        deriveFromSecret() != null &&
                        getKeyInfo() != null &&
                        readKeyInfo() != null;
            }
        } catch (Throwable e) {
            // Catching Throwable keeps an error from escaping class initialization, which would
            // leave the whole class unusable.
            LogUtil.log(logPrefix + StringDecoder._se_v1("").intern() + e.toString());
            loaded = false;
            errorMsg = e.getMessage();
        }
        // The SecurityUtils message is used only when the catch did not already record one.
        if (TextUtils.isEmpty(errorMsg)) {
            errorMsg = SecurityUtils.errorMsg;
        }
        if (!loaded) {
            LogUtil.log(logPrefix + StringDecoder._se_v1("").intern());
            // Ensures a failed load always leaves some non-empty text in errorMsg.
            if (TextUtils.isEmpty(errorMsg)) {
                errorMsg = StringDecoder._se_v1("").intern();
            }
        } else {
            LogUtil.log(logPrefix + StringDecoder._se_v1("").intern());
        }
    }

    public static byte[] hashBytes(byte[] data) {
        // Delegates to digestBytes, so the result is null when the digest algorithm cannot be
        // obtained.
        return digestBytes(data);
    }

    // Inputs longer than 214 bytes are encrypted in 200-byte chunks.
    private static byte[] encryptChunked(byte[] payload) {
        // Worked example: 450 bytes exceeds 214, giving parts = 2 + 1 = 3 and a 768-byte result,
        // with chunks of 200, 200 and 50 bytes. Exactly 400 bytes gives 2 parts of 200.
        int totalLen = payload.length;
        int chunkSize = MAX_CHUNK_SIZE;
        if (totalLen <= chunkSize + 14) {
            return SecurityUtils.i(payload);
        }
        int parts = (totalLen % chunkSize == 0) ? (totalLen / chunkSize) : (totalLen / chunkSize + 1);
        byte[] result = new byte[parts * 256];
        int cursor = 0;
        for (int idx = 0; idx < parts; idx++) {
            byte[] chunk;
            if (idx < parts - 1) {
                chunk = new byte[chunkSize];
            } else {
                chunk = new byte[totalLen - idx * chunkSize];
            }
            PayloadCodec.copyTo(payload, idx * chunkSize, chunk, 0, chunk.length);
            byte[] encrypted = SecurityUtils.i(chunk);
            // copyTo's return value moves cursor, so each encrypted chunk follows the previous
            // one. Any tail of result that is not filled stays zero.
            cursor += PayloadCodec.copyTo(encrypted, 0, result, cursor, encrypted.length);
        }
        return result;
    }

    public static byte[] encrypt(byte[] data) {
        // Uses PushConfig.cipherKey rather than the loaded keys, so it does not depend on isReady.
        return ByteCipher.process(data, PushConfig.cipherKey);
    }

    public static boolean isReady() {
        return loaded;
    }

    public static int nextSequence() {
        return counter++;
    }

    /**
     * Hashes the payload's bytes in the platform default charset, followed by the salt, and
     * encodes the digest as Base64 with no line breaks. salt must be non-null, and an empty salt
     * hashes the payload alone.
     */
    public static String digestToBase64(String payload, byte[] salt) {
        byte[] payloadBytes = payload.getBytes();
        byte[] combined = new byte[payloadBytes.length + salt.length];
        int offset = PayloadCodec.copyTo(payloadBytes, 0, combined, 0, payloadBytes.length);
        if (salt.length > 0) {
            PayloadCodec.copyTo(salt, 0, combined, offset, salt.length);
        }
        byte[] digest = digest2(combined);
        return Base64.encodeToString(digest, Base64.NO_WRAP);
    }

    private static byte[] digest2(byte[] input) {
        try {
            // The algorithm name comes from StringDecoder, and any exception, including an unknown
            // algorithm, yields null.
            MessageDigest md = MessageDigest.getInstance(StringDecoder._se_v1("").intern());
            return md.digest(input);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Lays out an 11-byte header: bytes 0–3 sequence, 4–7 requestId, 8–9 length, 10 type, then the
     * message data. The digest is returned rather than the buffer. For example, msg.length 5 gives
     * a 16-byte buffer. The length field keeps only the low 16 bits of msg.length.
     */
    public static byte[] packPacket(Message2 msg, int sequence, int requestId) {
        byte[] header = new byte[msg.length + 11];
        PayloadCodec.writeInt(sequence, header, 0);
        PayloadCodec.writeInt(requestId, header, 4);
        PayloadCodec.writeShort((short) msg.length, header, 8);
        header[10] = (byte) msg.type;
        PayloadCodec.copyTo(msg.data, 0, header, 11, msg.length);
        return digest2(header);
    }

    public static byte[] verifySignature(byte[] data, byte[] signature) {
        return SecurityUtils.m(data, signature);
    }

    public static byte[] encryptWithSecret(byte[] payload, byte[] key) {
        return SecurityUtils.b(secretKey, payload, key);
    }

    public static byte[] deriveFromSession() {
        return SecurityUtils.h(sessionKey);
    }

    private static byte[] deriveFromSecret() {
        return SecurityUtils.d(secretKey);
    }

    public static byte[] getKeyInfo() {
        return SecurityUtils.j();
    }

    /**
     * Decodes the bytes with the default charset and logs them. A null from SecurityUtils.k
     * returns null, which makes the load check fail.
     */
    private static String readKeyInfo() {
        byte[] data = SecurityUtils.k();
        if (data == null) {
            return null;
        }
        String keyInfo = new String(data);
        LogUtil.log(logPrefix + StringDecoder._se_v1("").intern() + keyInfo);
        return keyInfo;
    }

    private static byte[] getSecretKey() {
        return SecurityUtils.a();
    }

    private static byte[] getSessionKey() {
        return SecurityUtils.e();
    }

    /**
     * Concatenates PushConfig.appId's bytes with the value derived from secretKey and
     * Base64-encodes the result without wrapping. If SecurityUtils.d returns null, keyData.length
     * throws NullPointerException, so call this only when isReady is true.
     */
    public static String buildKeyInfoString() {
        byte[] keyData = SecurityUtils.d(secretKey);
        byte[] tag = PushConfig.appId.getBytes();
        byte[] combined = new byte[tag.length + keyData.length];
        int offset = PayloadCodec.copyTo(tag, 0, combined, 0, tag.length);
        PayloadCodec.copyTo(keyData, 0, combined, offset, keyData.length);
        return Base64.encodeToString(combined, Base64.NO_WRAP);
    }

    /**
     * Repeats the initializer's load sequence but never changes errorMsg. When
     * SecurityUtils.loadSuccess is false, the fields are left as they are and the previous loaded
     * value is returned.
     */
    public static boolean reinitialize() {
        try {
            if (SecurityUtils.loadSuccess) {
                sessionKey = getSessionKey();
                secretKey = getSecretKey();
                loaded = sessionKey != null &&
                        secretKey != null &&
                        deriveFromSession() != null &&
                        deriveFromSecret() != null &&
                        getKeyInfo() != null &&
                        readKeyInfo() != null;
            }
        } catch (Throwable e) {
            LogUtil.log(logPrefix + StringDecoder._se_v1("").intern() + e.toString());
            loaded = false;
        }
        if (!loaded) {
            LogUtil.log(logPrefix + StringDecoder._se_v1("").intern());
        } else {
            LogUtil.log(logPrefix + StringDecoder._se_v1("").intern());
        }
        return loaded;
    }

    /**
     * Same digest as digest2, fed through update and then digest; it returns null on any
     * exception.
     */
    public static byte[] digestBytes(byte[] input) {
        try {
            MessageDigest md = MessageDigest.getInstance(StringDecoder._se_v1("").intern());
            md.update(input);
            return md.digest();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Like computeHmac and decryptWithSecret, this passes a stored key as the first argument, so
     * it needs a completed load.
     */
    public static byte[] signWithSessionKey(byte[] key, byte[] data) {
        return SecurityUtils.f(sessionKey, key, data);
    }

    public static byte[] decryptWithSecret(byte[] key, byte[] data) {
        return SecurityUtils.c(secretKey, key, data);
    }

    /**
     * Uses only the caller's key and none of the stored fields.
     */
    private static byte[] wrapWithKey(byte[] key, byte[] payload) {
        return SecurityUtils.l(key, payload);
    }

    public static byte[] computeHmac(byte[] key, byte[] data) {
        return SecurityUtils.g(sessionKey, key, data);
    }
}
