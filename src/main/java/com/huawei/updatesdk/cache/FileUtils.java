/*
 * Static file helpers. One streams a file through a MessageDigest and turns the result into
 * uppercase hex via ByteBuilder.toHexString. Another closes a Closeable and passes any close
 * failure to a.a, and a third deletes a file or a whole directory tree. Errors are caught and
 * handed to a.a or a.b instead of being thrown.
 */
package com.huawei.updatesdk.cache;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.updatesdk.a.a.a;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public abstract class FileUtils {
  /**
   * 文件读取缓冲区长度
   */
  private static final int CHECK_FILE_LEN = 1024;

  /**
   * 计算file文件的digest
   */
  public static String computeFileDigest(String filePath, String digestAlgorithm) {
    String strDigest = null;

    String COMMON_TAG = StringDecoder.decode("").intern();
    String strDigestFile = StringDecoder.decode("").intern();

    // A null or empty path skips all work and returns null.
    if (TextUtils.isEmpty(filePath)) {
      // do nothing
    } else {
      FileInputStream fileInputStream = null;

      try {
        MessageDigest messageDigest = MessageDigest.getInstance(digestAlgorithm);
        byte[] byBuffer = new byte[CHECK_FILE_LEN];
        fileInputStream = new FileInputStream(filePath);

        long totalReadedLen = 0;
        int curReadedLen = 0;
        // Reads in 1024-byte chunks so the file is never held whole in memory. Only the bytes
        // actually read in each pass are fed to the digest.
        while ((curReadedLen = fileInputStream.read(byBuffer)) != -1) {
          messageDigest.update(byBuffer, 0, curReadedLen);

          totalReadedLen += curReadedLen;
        }

        // An empty file returns null rather than the digest of zero bytes.
        if (totalReadedLen > 0) {
          byte[] byDigest = messageDigest.digest();
          strDigest = ByteBuilder.toHexString(byDigest);
        }
      } catch (NoSuchAlgorithmException e) {
        // An unknown algorithm, a missing file or a read error all leave strDigest null.
        a.a(COMMON_TAG, strDigestFile, e);
      } catch (FileNotFoundException e) {
        a.a(COMMON_TAG, strDigestFile, e);
      } catch (IOException e) {
        a.a(COMMON_TAG, strDigestFile, e);
      } catch (IllegalArgumentException e) {
        a.a(COMMON_TAG, strDigestFile, e);
      } catch (IndexOutOfBoundsException e) {
        a.a(COMMON_TAG, strDigestFile, e);
      } finally {
        // Closing happens in finally, so the stream is released even when reading throws.
        if (null != fileInputStream) {
          try {
            fileInputStream.close();
          } catch (IOException e2) {
            a.b(COMMON_TAG, strDigestFile);
          }
        }
      }
    }

    return strDigest;
  }

  public static void closeQuietly(Closeable closeable) {
    if (closeable != null) {
      try {
        closeable.close();
      } catch (IOException e) {
        String COMMON_TAG = StringDecoder.decode("").intern();
        a.a(COMMON_TAG, StringDecoder.decode("").intern(), e);
      }
    }
  }

  public static boolean deleteRecursively(File file) {
    boolean deleted = true;

    if (file != null && file.exists()) {
      if (file.isFile()) {
        // delete the file
        deleted = file.delete();
      } else {
        // delete subfile
        File[] files = file.listFiles();
        // listFiles can return null, for example on an I/O error, so it is checked before looping.
        if (files != null && files.length > 0) {
          for (File subFile : files) {
            // The children's results are ignored. Only the final delete of this directory decides
            // the return value, and that delete fails if any child remains.
            deleteRecursively(subFile);
          }
        }

        // delete file
        deleted = file.delete();
      }
    }

    // A null or nonexistent file counts as deleted and returns true.
    return deleted;
  }
}
