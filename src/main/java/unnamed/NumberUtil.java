package unnamed;

// The greater of two ints.
public final class NumberUtil {
    private NumberUtil() {
    }

    public static int max(int first, int second) {
        return Math.max(first, second);
    }
}
