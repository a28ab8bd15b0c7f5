package unnamed;

import android.util.Base64;

// A Base64 signature text as bytes.
public final class SignatureParser {
    private SignatureParser() {
    }

    public static byte[] parse(String signature) {
        return Base64.decode(signature, Base64.DEFAULT);
    }
}
