package unnamed;

// Kotlin's equality check under another name: hands on to Checks2.
public final class Equality {
    private Equality() {
    }

    public static boolean areEqual(Object first, Object second) {
        return Checks2.areEqual(first, second);
    }
}
