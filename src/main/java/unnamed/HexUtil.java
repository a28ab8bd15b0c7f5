package unnamed;

// Lower-case hex under a second name: hands on to HexUtils.
public final class HexUtil {
    private HexUtil() {
    }

    public static String toHex(byte[] bytes) {
        return HexUtils.toHexString(bytes, false);
    }

    public static String encode(byte[] bytes) {
        return HexUtils.toHexString(bytes, false);
    }
}
