package unnamed;

// Hex text back to bytes: hands on to HexUtils.
public final class EncodingUtils {
    private EncodingUtils() {
    }

    public static byte[] decode(String hex) {
        return HexUtils.fromHexString(hex);
    }
}
