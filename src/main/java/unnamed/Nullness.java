package unnamed;

// Treats a value the caller knows to be set as non-null (no check, as a cast).
public final class Nullness {
    private Nullness() {
    }

    public static <T> T nonNull(T value) {
        return value;
    }
}
