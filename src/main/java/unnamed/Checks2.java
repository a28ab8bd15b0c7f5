/*
 * Wraps kotlin.jvm.internal.Intrinsics so that Java code can use Kotlin's null checks, null-safe
 * equality and string concatenation. Each method forwards its arguments unchanged. Several pairs
 * reach the same Intrinsics method: checkNotNull with a message and checkNotNullMessage, the two
 * parameter checks, and the two expression checks.
 */
package unnamed;

// Kotlin-style null checks and equality, handed on to the Kotlin runtime's Intrinsics.
public final class Checks2 {
    private Checks2() {
    }

    public static void checkNotNull(Object object) {
        kotlin.jvm.internal.Intrinsics.checkNotNull(object);
    }

    public static void checkNotNull(Object object, String message) {
        kotlin.jvm.internal.Intrinsics.checkNotNull(object, message);
    }

    public static void checkNotNullMessage(Object object, String message) {
        kotlin.jvm.internal.Intrinsics.checkNotNull(object, message);
    }

    public static void checkNotNullParameter(Object object, String paramName) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(object, paramName);
    }

    public static void checkParameterNotNull(Object object, String paramName) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(object, paramName);
    }

    public static void checkNotNullExpressionValue(Object object, String expression) {
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(object, expression);
    }

    public static void checkExpressionNotNull(Object object, String expression) {
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(object, expression);
    }

    /**
     * Null-safe: two nulls are equal and a single null is not; otherwise first.equals(second)
     * decides.
     */
    public static boolean areEqual(Object first, Object second) {
        return kotlin.jvm.internal.Intrinsics.areEqual(first, second);
    }

    /**
     * A null self or other is written as "null", so stringPlus(null, 1) gives "null1".
     */
    public static String stringPlus(String self, Object other) {
        return kotlin.jvm.internal.Intrinsics.stringPlus(self, other);
    }
}
