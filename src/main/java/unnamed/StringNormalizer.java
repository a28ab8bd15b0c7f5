package unnamed;

import com.google.common.base.Ascii;

// Lower-cases ASCII letters, handed on to Guava.
public final class StringNormalizer {
    private StringNormalizer() {
    }

    public static String normalize(String value) {
        return Ascii.toLowerCase(value);
    }
}
