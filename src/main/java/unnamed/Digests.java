/*
 * Hashes a string with a message digest algorithm from a fixed allow list and returns hex text, or
 * an empty string on any failure. hash passes a decoded default algorithm name, while
 * hashWithAlgorithm checks the input, the algorithm and the list before calling MessageDigest.
 * Failures are logged through Logger2 with defaultAlgorithm as the first argument.
 */
package unnamed;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * ***************************************************************** Purpose 讯息的摘要型
 *
 * ****************************************************************
 */
public final class Digests {
  public static final String[] allowedAlgorithms = new String[]{
      StringDecoder.decode("").intern(),
      StringDecoder.decode("").intern(),
      StringDecoder.decode("").intern()
  };

  /**
   * Match is exact and case-sensitive; a null algorithm matches no entry.
   */
  public static boolean isAllowedAlgorithm(String algorithm) {
    for (String allowedAlgorithm : allowedAlgorithms) {
      if (allowedAlgorithm.equals(algorithm)) {
        return true;
      }
    }
    return false;
  }

  public static final String defaultAlgorithm = "SHA";

  public static String hash(String input) {
    return Digests.hashWithAlgorithm(input, StringDecoder.decode("").intern());
  }

  public static String hashWithAlgorithm(String input, String algorithm) {
    if (TextUtils.isEmpty(input) || TextUtils.isEmpty(algorithm)) {
      Logger2.log(defaultAlgorithm, StringDecoder.decode("").intern());
      // Null or empty input returns "" without hashing, the same value a failure returns.
      return "";
    }
    else if (!isAllowedAlgorithm(algorithm)){
      Logger2.log(defaultAlgorithm, StringDecoder.decode("").intern());
      return "";
    } else {
      try {
        MessageDigest digest = MessageDigest.getInstance(algorithm);
        // The bytes are encoded with a decoded charset name; an unknown name ends in the
        // UnsupportedEncodingException branch.
        digest.update(input.getBytes(StringDecoder.decode("").intern()));
        byte[] hashedBytes = digest.digest();
        return HexUtil.toHex(hashedBytes);
      } catch (UnsupportedEncodingException ex) {
        Logger2.log(defaultAlgorithm, StringDecoder.decode("").intern());
      } catch (NoSuchAlgorithmException ex) {
        Logger2.log(defaultAlgorithm, StringDecoder.decode("").intern());
      }
      // Reached only after one of the caught exceptions.
      return "";
    }
  }
}
