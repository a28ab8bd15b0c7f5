/*
 * Builds one process-wide instance on first use. Its AES-128 key is read from private preferences,
 * or generated and stored there as Base64 when absent. encrypt puts a fresh random 16-byte IV in
 * front of the CBC ciphertext, and decrypt splits that same layout, so it reads what encrypt
 * produced with the stored key.
 */
package com.getui.gtc.base.crypt;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.getui.gtc.base.GtcProvider;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

/** AES with a key made once on this device and kept in the app's private preferences; the IV leads each result. */
public final class SecureCryptTools {
    private static final String PREFS = "gtc_secure";
    private static final String KEY = "k";
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static SecureCryptTools instance;
    private final SecretKey key;

    private SecureCryptTools() throws GeneralSecurityException {
        // GtcProvider's context must be set before the first getInstance, or this line throws
        // NullPointerException.
        SharedPreferences prefs = GtcProvider.context().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String stored = prefs.getString(KEY, null);
        if (stored == null) {
            SecretKey made = CryptTools.generateKey("AES", 128);
            // apply() writes in the background, but the new key is also kept in the field, so this
            // process can use it at once.
            prefs.edit().putString(KEY, Base64.encodeToString(made.getEncoded(), Base64.NO_WRAP)).apply();
            key = made;
        } else {
            key = CryptTools.wrapperKey("AES", Base64.decode(stored, Base64.NO_WRAP));
        }
    }

    /**
     * Synchronized so that two threads cannot both generate and store different keys on first use.
     */
    public static synchronized SecureCryptTools getInstance() throws GeneralSecurityException {
        if (instance == null) {
            instance = new SecureCryptTools();
        }
        return instance;
    }

    public byte[] encrypt(byte[] data) throws GeneralSecurityException {
        byte[] iv = new byte[16];
        new SecureRandom().nextBytes(iv);
        byte[] body = CryptTools.encrypt(TRANSFORMATION, key, new IvParameterSpec(iv), data);
        // The layout is the IV (16 bytes) and then the ciphertext. For example, 20 bytes of input
        // pad to 32 under PKCS5, giving 48 bytes out.
        byte[] out = new byte[16 + body.length];
        System.arraycopy(iv, 0, out, 0, 16);
        System.arraycopy(body, 0, out, 16, body.length);
        return out;
    }

    public byte[] decrypt(byte[] data) throws GeneralSecurityException {
        // Input shorter than 16 bytes gives a negative array size and throws
        // NegativeArraySizeException before any cipher work.
        byte[] body = new byte[data.length - 16];
        System.arraycopy(data, 16, body, 0, body.length);
        byte[] iv = new byte[16];
        System.arraycopy(data, 0, iv, 0, 16);
        return CryptTools.decrypt(TRANSFORMATION, key, new IvParameterSpec(iv), body);
    }
}
