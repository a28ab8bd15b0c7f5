package unnamed;

// The Kotlin null checks under a second name: hands on to Checks2.
public final class xf0 {
    private xf0() {
    }

    public static void d(Object object, String expression) {
        Checks2.checkNotNullExpressionValue(object, expression);
    }

    public static void e(Object object, String paramName) {
        Checks2.checkNotNullParameter(object, paramName);
    }

    public static String j(String self, Object other) {
        return Checks2.stringPlus(self, other);
    }
}
