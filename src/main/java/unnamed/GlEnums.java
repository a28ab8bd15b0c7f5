package unnamed;

/** GL names and enums are unsigned ints kept in Java ints; converting between them keeps the bits. */
public final class GlEnums {
    private GlEnums() {
    }

    public static int convert(int value) {
        return value;
    }
}
