/*
 * Accumulates bytes in a growable array through append, then turns the filled prefix into a String
 * with getString. A static helper renders any byte array as uppercase hex, and FileUtils uses it
 * for file digests.
 */
package com.huawei.updatesdk.cache;

import apkmanager.stringen.v1.StringDecoder;

import java.io.UnsupportedEncodingException;

public class ByteBuilder {
  private int initialSize = 1024;
  private int count = 0;
  private byte[] buffer = new byte[initialSize];

  /**
   * 把字节数组转换为一个16进制的字符串形式
   * 
   * @param bytes
   */
  public static String toHexString(byte[] bytes) {
    char[] hexDigits = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E',
        'F'};
    // Each byte yields two characters, high nibble first, so {0x0A, -1} becomes "0AFF". The & 0xf
    // drops the sign bits that >>> leaves on a negative byte.
    char[] result = new char[bytes.length * 2];

    int index = 0;
    for (byte b : bytes) {
      // 取高四位
      result[index++] = hexDigits[(b >>> 4) & 0xf];
      // 取低四位
      result[index++] = hexDigits[b & 0xf];
    }
    return String.valueOf(result);
  }

  public String getString() {
    if (count > 0) {
      try {
        return new String(buffer, 0, count,
            StringDecoder.decode("").intern());
      } catch (UnsupportedEncodingException e) {
        // do nothing
      }
    }
    // Returns null, not an empty string, when nothing has been appended or the charset lookup
    // fails.
    return null;
  }

  public void append(byte[] newBuffer, int size) {
    if (size <= 0) {
      return;
    }

    if (buffer.length - count >= size)
    // 剩余的buffer足够，不用拷贝
    {
      System.arraycopy(newBuffer, 0, buffer, count, size);
    } else
    // 剩余空间不足，需要拷贝
    {
      byte[] oldBuffer = buffer;
      // The new capacity doubles the old length plus the incoming size, so the appended block
      // always fits. For example, 1024 + 2000 gives 6048.
      buffer = new byte[(oldBuffer.length + size) << 1];
      System.arraycopy(oldBuffer, 0, buffer, 0, count);
      System.arraycopy(newBuffer, 0, buffer, count, size);
    }
    count += size;
  }
}
