package unnamed;

// Lower-case hex under a third name: hands on to HexUtils.
public final class ByteEncoder {
    private ByteEncoder() {
    }

    public static String encode(byte[] bytes) {
        return HexUtils.toHexString(bytes, false);
    }
}
