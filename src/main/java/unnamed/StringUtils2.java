package unnamed;

import kotlin.text.StringsKt;

// String equality with or without case, handed on to the Kotlin runtime.
public final class StringUtils2 {
    private StringUtils2() {
    }

    public static boolean equalsIgnoreCase(String first, String second, boolean ignoreCase) {
        return StringsKt.equals(first, second, ignoreCase);
    }
}
