/*
 * Wraps the platform Base64 codec so that an exception from decoding or encoding is logged and
 * replaced by an empty result instead of being thrown.
 */
package unnamed;

import android.util.Base64;
import android.util.Log;

import apkmanager.stringen.v1.StringDecoder;

public class Base64Helper {
    public static final String VERSION_TAG = "";

    public static byte[] decode(String string, int flags) {
        try {
            return Base64.decode(string, flags);
        } catch (Exception e) {
            Log.e(VERSION_TAG, e.getClass().getSimpleName() + StringDecoder._se_v1("").intern() + e.getMessage());
            // The empty array is also the normal result for input that encodes no bytes, so
            // callers cannot tell that case from a failure.
            return new byte[0];
        }
    }

    public static String encode(byte[] input, int flags) {
        try {
            return Base64.encodeToString(input, flags);
        } catch (Exception e) {
            Log.e(VERSION_TAG, e.getClass().getSimpleName() + StringDecoder._se_v1("").intern() + e.getMessage());
            // A failure yields the same empty string as encoding a zero-length array.
            return "";
        }
    }
}
