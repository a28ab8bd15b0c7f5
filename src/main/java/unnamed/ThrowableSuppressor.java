/*
 * Attaches one throwable to another as suppressed. It uses Throwable.addSuppressed when the
 * reflectively read SDK level allows it and the superclass path otherwise. Both arguments are
 * null-checked first. SdkVersion reads the level only once, when it initializes.
 */
package unnamed;

import apkmanager.stringen.v1.H001575f1;

public class ThrowableSuppressor extends SuppressionSupport {

    public static final class SdkVersion {
        public static final SdkVersion INSTANCE = new SdkVersion();
        public static final Integer SDK_INT;

        // Read reflectively; stays null when the field is missing or not positive
        static {
            Integer result = null;
            try {
                Object value = Class.forName(H001575f1._se_v1("").intern())
                        .getField(H001575f1._se_v1("").intern()).get(null);
                if (value instanceof Integer) {
                    result = (Integer) value;
                }
            } catch (Throwable unused) {
            }
            if (result == null || result.intValue() <= 0) {
                SDK_INT = null;
            } else {
                SDK_INT = result;
            }
        }
    }

    @Override
    public void addSuppressed(Throwable cause, Throwable exception) {
        Checks2.checkNotNull(cause, H001575f1._se_v1("").intern());
        Checks2.checkNotNull(exception, H001575f1._se_v1("").intern());
        // Throwable.addSuppressed is available on Android from API level 19.
        if (isAtLeastSdk(19)) {
            cause.addSuppressed(exception);
        } else {
            super.addSuppressed(cause, exception);
        }
    }

    public final boolean isAtLeastSdk(int Version) {
        Integer sdkInt = SdkVersion.SDK_INT;
        // An unknown level (null) counts as new enough, so the platform call is used whenever the
        // reflective read failed.
        return sdkInt == null || sdkInt.intValue() >= Version;
    }
}
