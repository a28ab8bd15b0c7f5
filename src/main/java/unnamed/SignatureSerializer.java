package unnamed;

import android.content.pm.Signature;

import kotlin.collections.ArraysKt;

// The signature whose bytes stand for a signer set: the first one, or null when there is none.
public final class SignatureSerializer {
    private SignatureSerializer() {
    }

    public static Signature serialize(Signature[] signatures) {
        return ArraysKt.firstOrNull(signatures);
    }
}
