/*
 * Holds a byte array produced by CryptoUtils.encrypt from a key alias, algorithm, transformation
 * and input. Each static factory makes an empty instance and runs one init method. initEncoded
 * decodes its string with EncodingUtils and passes the bytes to initBytes, which stores the result
 * in data. An init method must run before getBytes, because data starts null and getBytes clones
 * it.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.os.Build;

import apkmanager.stringen.v1.StringDecoder;

public class EncryptedPayload {
    public static final String TAG;
    /**
     * Null until initBytes runs, and replaced on every later init call.
     */
    public byte[] data = null;

    static {
        TAG = "";
    }

    public static EncryptedPayload createFromEncoded(String alias, String algorithm, String transformation, String encoded) {
        EncryptedPayload payload = new EncryptedPayload();
        payload.initEncoded(alias, algorithm, transformation, encoded);
        return payload;
    }

    public static EncryptedPayload createFromBytes(String alias, String algorithm, String transformation, byte[] input) {
        EncryptedPayload payload = new EncryptedPayload();
        payload.initBytes(alias, algorithm, transformation, input);
        return payload;
    }

    public final void initEncoded(String alias, String algorithm, String transformation, String encoded) {
        this.initBytes(alias, algorithm, transformation, EncodingUtils.decode(encoded));
    }

    @SuppressLint("NewApi")
    public final void initBytes(String alias, String algorithm, String transformation, byte[] input) {
        // Both branches differ only in the last argument to encrypt: false below API 26 (Android
        // O), true from API 26 on.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            Logger2.d(TAG, StringDecoder._se_v1("").intern());
            this.data = CryptoUtils.encrypt(alias, algorithm, transformation, input, false);
        } else {
            Logger2.d(TAG, StringDecoder._se_v1("").intern());
            this.data = CryptoUtils.encrypt(alias, algorithm, transformation, input, true);
        }

    }

    public byte[] getBytes() {
        // Cloning hands out a separate array, so a caller cannot change the stored bytes through
        // it.
        return this.data.clone();
    }
}
