package unnamed;

import apkmanager.stringen.v1.StringDecoder;
import kotlin.jvm.internal.Intrinsics;

public final class NameUtils {
    public static final String simpleNameOf(FrameEncoder<?, ?, ?, ?> encoder) {
        Intrinsics.checkNotNullParameter(encoder, StringDecoder.decode("").intern());
        return o21.b(encoder.getClass()).a();
    }
}
