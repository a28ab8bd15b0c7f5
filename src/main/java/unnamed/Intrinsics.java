package unnamed;

// The Kotlin null checks under a third name: hands on to Checks2.
public final class Intrinsics {
    private Intrinsics() {
    }

    public static boolean a(Object first, Object second) {
        return Checks2.areEqual(first, second);
    }

    public static void b(Object object) {
        Checks2.checkNotNull(object);
    }

    public static void e(Object object, String paramName) {
        Checks2.checkNotNullParameter(object, paramName);
    }
}
