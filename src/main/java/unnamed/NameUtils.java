package unnamed;

import apkmanager.stringen.v1.StringDecoder;

public final class NameUtils {
    public static final String simpleNameOf(FrameEncoder<?, ?, ?, ?> encoder) {
        xf0.e(encoder, StringDecoder.decode("").intern());
        return o21.b(encoder.getClass()).a();
    }
}
