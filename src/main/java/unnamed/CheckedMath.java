package unnamed;

import java.math.RoundingMode;

import com.google.common.math.IntMath;

// Overflow-checked int arithmetic, handed on to Guava's IntMath.
public final class CheckedMath {
    private CheckedMath() {
    }

    public static int multiplyChecked(int a, int b) {
        return IntMath.checkedMultiply(a, b);
    }

    public static int log2(int x, RoundingMode mode) {
        return IntMath.log2(x, mode);
    }
}
