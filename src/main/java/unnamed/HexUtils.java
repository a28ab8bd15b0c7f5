/*
 * Converts between bytes and hex text, in upper or lower case on output.
 */
package unnamed;

import com.google.common.io.BaseEncoding;

// Hex encoding and decoding, handed on to Guava's base16.
public final class HexUtils {
    private HexUtils() {
    }

    public static String toHexString(byte[] bytes, boolean upperCase) {
        BaseEncoding base16 = BaseEncoding.base16();
        return (upperCase ? base16 : base16.lowerCase()).encode(bytes);
    }

    public static byte[] fromHexString(String hex) {
        // Upper-casing lets mixed-case input decode, so "0aFf" gives {0x0A, (byte) 0xFF}; an odd
        // length or a non-hex character throws IllegalArgumentException.
        return BaseEncoding.base16().decode(hex.toUpperCase(java.util.Locale.ROOT));
    }
}
