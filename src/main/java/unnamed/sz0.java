package unnamed;

import androidx.core.util.Preconditions;

// Argument checks under the name the code calls: hands on to androidx Preconditions.
public final class sz0 {
    private sz0() {
    }

    public static <T> T h(T reference) {
        return Preconditions.checkNotNull(reference);
    }

    public static int d(int value, int lower, int upper, String valueName) {
        return Preconditions.checkArgumentInRange(value, lower, upper, valueName);
    }

    public static int g(int requestedFlags, int allowedFlags) {
        return Preconditions.checkFlagsArgument(requestedFlags, allowedFlags);
    }
}
