/*
 * Returns the Kotlin simple name of the encoder's runtime class, which is null for anonymous
 * classes.
 */
package unnamed;

import apkmanager.stringen.v1.StringDecoder;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

public final class NameUtils {
    public static final String simpleNameOf(FrameEncoder<?, ?, ?, ?> encoder) {
        Intrinsics.checkNotNullParameter(encoder, StringDecoder.decode("").intern());
        return Reflection.getOrCreateKotlinClass(encoder.getClass()).getSimpleName();
    }
}
