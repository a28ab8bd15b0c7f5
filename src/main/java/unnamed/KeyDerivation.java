package unnamed;

import apkmanager.stringen.v1.StringDecoder;

import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.Objects;

import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Derives a secret key from three 16-byte key parts and a salt. The parts are mixed with bit
 * shifts and XOR operations, encoded to a string and then stretched with a password-based key
 * factory.
 *
 * @see SecretKey
 * @see SecretKeyFactory
 * @see PBEKeySpec
 * @see SecretKeySpec
 */
public class KeyDerivation {

    /**
     * Derives a secret key from the given key parts and salt.
     *
     * @param primaryTrackKey The first key part. Must be 16 bytes long; it is shifted in place.
     * @param otherTrackKey1  The second key part. Must be 16 bytes long.
     * @param otherTrackKey2  The third key part. Must be 16 bytes long.
     * @param saltBytes       The salt used for the key derivation process.
     * @return A SecretKey instance containing the resulting derived key.
     * @throws IllegalArgumentException If any of the key parts does not have a length of 16 bytes.
     * @throws NoSuchAlgorithmException If the required algorithm for SecretKeyFactory is not available.
     * @throws InvalidKeySpecException  If the given key specification is invalid or incompatible with the SecretKeyFactory.
     */
    public static SecretKey deriveSecretKey(byte[] primaryTrackKey, byte[] otherTrackKey1, byte[] otherTrackKey2, byte[] saltBytes)
            throws NoSuchAlgorithmException, InvalidKeySpecException {

        if (primaryTrackKey.length != 16 || otherTrackKey1.length != 16 || otherTrackKey2.length != 16) {
            throw new IllegalArgumentException(StringDecoder.decode("").intern());
        }

        byte[] rawKeyBytes = mixKeys(primaryTrackKey, otherTrackKey1, otherTrackKey2);

        String decodedKey = ByteEncoder.encode(rawKeyBytes);

        SecretKeyFactory secretKeyFactory = SecretKeyFactory.getInstance(StringDecoder.decode("").intern());
        PBEKeySpec pbeKeySpec = new PBEKeySpec(decodedKey.toCharArray(), saltBytes, 5000, 128);
        SecretKey tmpSecretKey = secretKeyFactory.generateSecret(pbeKeySpec);
        return new SecretKeySpec(tmpSecretKey.getEncoded(), StringDecoder.decode("").intern());
    }

    /**
     * Shifts every byte in place: left by {@code -shiftNr} bits if negative, otherwise right
     * by {@code shiftNr} bits.
     */
    public static byte[] shiftBytes(byte[] srcBytes, int shiftNr) {
        Objects.requireNonNull(srcBytes, StringDecoder.decode("").intern());
        int length = srcBytes.length;

        // Shift values
        for (int i = 0; i < length; i++) {
            if (shiftNr < 0) {
                srcBytes[i] <<= -shiftNr;
            } else {
                srcBytes[i] >>= shiftNr;
            }
        }

        return srcBytes;
    }

    /**
     * Calculates the XOR of the two byte arrays.
     *
     * @param bytes1 the first byte array
     * @param bytes2 the second byte array
     * @return a byte array of the same length, containing the result
     */
    public static byte[] xorBytes(byte[] bytes1, byte[] bytes2) {
        // Check for null values
        if (bytes1 == null || bytes2 == null) {
            throw new NullPointerException(StringDecoder.decode("").intern());
        }

        // Check that both arrays have the same length
        if (bytes1.length != bytes2.length) {
            throw new IllegalArgumentException(StringDecoder.decode("").intern());
        }

        int max = bytes1.length;
        byte[] ret = new byte[max];

        // XOR the arrays byte by byte
        for (int i = 0; i < max; i++) {
            ret[i] = (byte) (bytes1[i] ^ bytes2[i]);
        }

        return ret;
    }

    /** Shifts the first part left by 4, XORs the second, shifts right by 6 and XORs the third. */
    public static byte[] mixKeys(byte[] first, byte[] second, byte[] third) {
        return xorBytes(shiftBytes(xorBytes(shiftBytes(first, -4), second), 6), third);
    }

}
