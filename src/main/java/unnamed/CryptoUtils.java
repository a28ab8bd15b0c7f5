/*
 * Encrypts bytes with a secret key held in the Android key store under an alias, and generates
 * that key on request when it is missing. If the cipher has an IV, it is put in front of the
 * ciphertext so a caller can split it off to decrypt. Any failure is logged and turns into an
 * empty array.
 */
package unnamed;

import java.security.Key;
import java.security.KeyStore;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;

import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

// Encrypts with the secret key kept under an alias in the Android key store; makes the key first when asked to
// and it is missing. Gives an empty array when the key store or the cipher fails.
public final class CryptoUtils {
    private static final String KEY_STORE = "AndroidKeyStore";

    private CryptoUtils() {
    }

    public static byte[] encrypt(String alias, String algorithm, String transformation, byte[] input, boolean createKey) {
        try {
            KeyStore keyStore = KeyStore.getInstance(KEY_STORE);
            // A key store must be loaded before it is read, and the Android one takes no stream.
            keyStore.load(null);
            Key key = keyStore.getKey(alias, null);
            // If createKey is false and there is no key, cipher.init below fails on the null key
            // and the empty array is returned.
            if (key == null && createKey) {
                KeyGenerator generator = KeyGenerator.getInstance(algorithm, KEY_STORE);
                KeyGenParameterSpec.Builder builder = new KeyGenParameterSpec.Builder(alias,
                        KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT);
                // A transformation such as "AES/GCM/NoPadding" gives block mode GCM and padding
                // NoPadding; a transformation without exactly three parts sets neither.
                String[] parts = transformation.split("/");
                if (parts.length == 3) {
                    builder.setBlockModes(parts[1]).setEncryptionPaddings(parts[2]);
                }
                generator.init(builder.build());
                key = generator.generateKey();
            }
            Cipher cipher = Cipher.getInstance(transformation);
            cipher.init(Cipher.ENCRYPT_MODE, key);
            byte[] iv = cipher.getIV();
            byte[] encrypted = cipher.doFinal(input);
            if (iv == null) {
                return encrypted;
            }
            // The layout is IV, then ciphertext: a 12-byte IV and 20 bytes of cipher output give
            // 32 bytes, the first 12 being the IV.
            byte[] out = new byte[iv.length + encrypted.length];
            System.arraycopy(iv, 0, out, 0, iv.length);
            System.arraycopy(encrypted, 0, out, iv.length, encrypted.length);
            return out;
        } catch (Exception e) {
            LogHelper.error("CryptoUtils", "encrypt failed: " + e.getMessage());
            return new byte[0];
        }
    }
}
