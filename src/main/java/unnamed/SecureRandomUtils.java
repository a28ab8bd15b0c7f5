/*
 * Produces random bytes and hex strings from the platform SecureRandom, optionally passed through
 * a BouncyCastle SP800 CTR DRBG. createSecureRandom builds the DRBG and nextRandomBytes uses it.
 * generateSecureBytes reads the platform generator directly unless useFallback routes it to
 * nextRandomBytes, and randomHexString encodes its output. Failures are logged and turn into a
 * null generator or an empty array rather than an exception.
 */
package unnamed;

import android.os.Build;
import android.util.Log;

import apkmanager.stringen.v1.StringDecoder;

import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import org.bouncycastle.crypto.engines.AESEngine;
import org.bouncycastle.crypto.prng.SP800SecureRandomBuilder;

public class SecureRandomUtils {

    /**
     * Cleared after the first unexpected failure is logged, so later failures in
     * createSecureRandom stay silent.
     */
    public static boolean logEnabled = true;

    public static SecureRandom createSecureRandom() {
        String TAG = StringDecoder.decode("").intern();
        Logger2.debug(TAG, StringDecoder.decode("").intern());
        SecureRandom secureRandom = null;
        try {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                secureRandom = SecureRandom.getInstanceStrong();
            } else {
                secureRandom = SecureRandom.getInstance(StringDecoder.decode("").intern());
            }

            // Use SP800 DRBG
            AESEngine engine = new AESEngine();
            byte[] nonce = new byte[32];
            secureRandom.nextBytes(nonce);
            // The platform generator supplies the 32-byte nonce and the entropy. The DRBG uses AES
            // with a 256-bit key and asks for 384 entropy bits.
            secureRandom = new SP800SecureRandomBuilder(secureRandom, true)
                    .setEntropyBitsRequired(384)
                    .buildCTR(engine, 256, nonce, false);

            return secureRandom;
        } catch (java.security.NoSuchAlgorithmException e) {
            Logger2.error(TAG, StringDecoder.decode("").intern());
        } catch (Throwable t) {
            if (logEnabled) {
                Logger2.error(TAG, StringDecoder.decode("").intern() + t.getMessage() + StringDecoder.decode("").intern());
                logEnabled = false;
            }
        }

        // Null after a NoSuchAlgorithmException. After any other failure it may still hold the
        // plain platform generator if the error came while the DRBG was being built.
        return secureRandom;
    }

    public static byte[] nextRandomBytes(int size) {
        SecureRandom random = SecureRandomUtils.createSecureRandom();
        // A null generator yields an empty array, so callers must check the length. A negative
        // size throws NegativeArraySizeException.
        if (random == null) {
            return new byte[0];
        } else {
            byte[] bytes = new byte[size];
            random.nextBytes(bytes);
            return bytes;
        }
    }

    public static boolean useFallback = false; // when true, bytes come from nextRandomBytes()

    public static byte[] generateSecureBytes(int length) {
        if (!useFallback) {
            byte[] bytes = new byte[length];
            try {
                SecureRandom secureRandom;
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                    secureRandom = SecureRandom.getInstanceStrong();
                } else {
                    secureRandom = SecureRandom.getInstance(StringDecoder.decode("").intern());
                }
                secureRandom.nextBytes(bytes);
                return bytes;
            } catch (NoSuchAlgorithmException e) {
                Log.e(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
                return new byte[0];
            }
        } else {
            return nextRandomBytes(length);
        }
    }

    public static String randomHexString(int numBytes) {
        byte[] bytes = generateSecureBytes(numBytes);
        return HexUtil.encode(bytes);
    }

}
