/*
 * Provides hex encoding and decoding of byte arrays, 128-bit symmetric key generation, RSA
 * public-key encryption and a stored session key. generateAndStoreKey puts a new key in
 * PushConfig.secretKey and writes it to preferences, encrypted by CryptoHelper2 and hex-encoded.
 * loadStoredKey reverses this: it decodes the stored hex, decrypts it with CryptoUtil and
 * PushConfig.cipherKey, and caches the result. PushConfig.secretKey is the shared state: once set,
 * loadStoredKey returns it without reading preferences. Algorithm names, charsets and the public
 * key come from strings decoded at call time by StringDecoder.
 */
package com.igexin.push.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.base.util.crypto.CryptoUtil;
import com.igexin.push.core.PushConfig;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;

public final class CryptoHelper {
   private static final String EMPTY_KEY = "";
   public static final String EMPTY_STRING = "";

   /**
    * Returns the position of c in a decoded alphabet string, cast to byte; a character not in the
    * alphabet gives -1.
    */
   private static byte hexCharValue(char c) {
      return (byte)StringDecoder._se_v1("").intern().indexOf(c);
   }

   /**
    * The 16-byte key comes back as 32 hex characters, two per byte, through bytesToHex.
    */
   private static String generateHexKey() throws NoSuchAlgorithmException {
      KeyGenerator generator = KeyGenerator.getInstance(StringDecoder._se_v1("").intern());
      generator.init(128);
      return bytesToHex(generator.generateKey().getEncoded());
   }

   /**
    * Returns null, not an empty string, for null or zero-length input. Masking with 255 turns each
    * signed byte into 0..255, so byte -1 becomes "ff" and byte 10 becomes "a", padded to "0a".
    */
   public static String bytesToHex(byte[] bytes) {
      StringBuilder builder = new StringBuilder(EMPTY_STRING);
      if (bytes != null && bytes.length > 0) {
         for(int i = 0; i < bytes.length; ++i) {
            String hex = Integer.toHexString(bytes[i] & 255);
            if (hex.length() < 2) {
               builder.append(0);
            }

            builder.append(hex);
         }

         return builder.toString();
      } else {
         return null;
      }
   }

   /**
    * Cuts the file down to the largest multiple of 16 bytes, for example 37 bytes leaves remainder
    * 5 and a new length of 32; a length already divisible by 16 is left alone.
    */
   private static void trimToBlockSize(RandomAccessFile file) throws IOException {
      long length = file.length();
      long remainder = (long)((int)(length % 16L));
      if (remainder < 16L && remainder > 0L) {
         file.setLength(file.length() - remainder);
      }
   }

   /**
    * Builds an X.509 public key from a Base64 string and returns the raw ciphertext bytes of text,
    * encoded in a decoded charset.
    */
   private static byte[] rsaEncrypt(String text) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
      byte[] keyBytes = Base64.decode(StringDecoder._se_v1("").intern(), 0);
      RSAPublicKey publicKey = (RSAPublicKey)KeyFactory.getInstance(StringDecoder._se_v1("").intern()).generatePublic(new X509EncodedKeySpec(keyBytes));
      Cipher cipher = Cipher.getInstance(StringDecoder._se_v1("").intern());
      // Mode 1 is Cipher.ENCRYPT_MODE.
      cipher.init(1, publicKey);
      byte[] encrypted = cipher.doFinal(text.getBytes(StringDecoder._se_v1("").intern()));
      bytesToHex(encrypted);
      return encrypted;
   }

   /**
    * Throws InvalidKeySpecException if the Base64-decoded bytes are not a valid X.509 key
    * encoding.
    */
   private static RSAPublicKey parsePublicKey(String encodedKey) throws NoSuchAlgorithmException, InvalidKeySpecException {
      byte[] keyBytes = Base64.decode(encodedKey, Base64.DEFAULT);
      return (RSAPublicKey)KeyFactory.getInstance(StringDecoder._se_v1("").intern()).generatePublic(new X509EncodedKeySpec(keyBytes));
   }

   /**
    * Needs PushConfig.context to be set. Only the encrypted, hex-encoded form goes to preferences,
    * under the same key that loadStoredKey reads.
    */
   private static void generateAndStoreKey() throws NoSuchAlgorithmException {
      KeyGenerator generator = KeyGenerator.getInstance(StringDecoder._se_v1("").intern());
      generator.init(128);
      PushConfig.secretKey = generator.generateKey().getEncoded();
      Context context = PushConfig.context;
      String encoded = bytesToHex(CryptoHelper2.encrypt(PushConfig.secretKey));
      String prefKey = StringDecoder._se_v1("").intern();
      PrefsStore.save(context, prefKey, encoded);
      context = PushConfig.context;
      String defaultValue = EMPTY_STRING;
      PrefsStore.get(context, prefKey, defaultValue);
   }

   /**
    * A missing or empty stored value returns null without caching, so the next call reads
    * preferences again.
    */
   private static byte[] loadStoredKey() {
      if (PushConfig.secretKey == null) {
         String stored = (String)PrefsStore.get(PushConfig.context, StringDecoder._se_v1("").intern(), EMPTY_STRING);
         boolean empty = TextUtils.isEmpty(stored);
         byte[] bytes = null;
         if (empty) {
            return null;
         }

         if (stored != null && !stored.equals(EMPTY_STRING)) {
            String upper = stored.toUpperCase();
            int length = upper.length() / 2;
            char[] chars = upper.toCharArray();
            bytes = new byte[length];

            // each pair of characters is looked up in the alphabet and packed into one byte
            for(int i = 0; i < length; ++i) {
               int pos = i * 2;
               char c = chars[pos];
               String alphabet = StringDecoder._se_v1("").intern();
               // The first character's alphabet index becomes the high four bits and the second's
               // the low four. For example, indices 3 and 12 give 0x30 | 0x0C = 0x3C.
               int high = (byte)alphabet.indexOf(c) << 4;
               bytes[i] = (byte)((byte)alphabet.indexOf(chars[pos + 1]) | high);
            }
         }

         // The decrypted key is cached, so later calls skip preferences entirely.
         PushConfig.secretKey = CryptoUtil.decrypt(bytes, PushConfig.cipherKey);
      }

      return PushConfig.secretKey;
   }

   /**
    * Decodes the same way as loadStoredKey, upper-casing the text first. Integer division drops a
    * trailing odd character, so 5 characters give 2 bytes.
    */
   private static byte[] hexToBytes(String text) {
      if (text != null && !text.equals(EMPTY_STRING)) {
         String upper = text.toUpperCase();
         int length = upper.length() / 2;
         char[] chars = upper.toCharArray();
         byte[] bytes = new byte[length];

         for(int i = 0; i < length; ++i) {
            int pos = i * 2;
            char c = chars[pos];
            String alphabet = StringDecoder._se_v1("").intern();
            int high = (byte)alphabet.indexOf(c) << 4;
            bytes[i] = (byte)((byte)alphabet.indexOf(chars[pos + 1]) | high);
         }

         return bytes;
      } else {
         return null;
      }
   }
}
