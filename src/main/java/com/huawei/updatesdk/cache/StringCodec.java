/*
 * String encoding and hashing helpers. They URL-encode text and then apply three fixed
 * substitutions, hash bytes or text with a MessageDigest, convert hex text to bytes, and test
 * whether trimmed text starts and ends with given markers. digestString encodes text with a
 * charset and passes the bytes to digestToHexString; digestStringLowerCase lowercases that result.
 * Most failure paths return null.
 */
package com.huawei.updatesdk.cache;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.updatesdk.a.a.a;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.IllegalFormatException;
import java.util.Locale;

/**
 * 字符串编码工具类
 *
 */
public abstract class StringCodec
{

	/**
	 * 对字符串进行转码
	 */
	public static String urlEncodeSafe(String url)
	{
		if (url == null)
		{
			return null;
		}

		try
		{
			String strEncoding = StringDecoder.decode("").intern();
			// The URLEncoder output is then adjusted by three literal replace calls. They run in
			// order, so each sees the previous result.
			String encodeUrl = URLEncoder.encode(url, strEncoding);

			String searchFirst = StringDecoder.decode("").intern();
			String replaceFirst = StringDecoder.decode("").intern();
			encodeUrl = encodeUrl.replace(searchFirst, replaceFirst);

			String searchSecond = StringDecoder.decode("").intern();
			String replaceSecond = StringDecoder.decode("").intern();
			encodeUrl = encodeUrl.replace(searchSecond, replaceSecond);

			String searchThird = StringDecoder.decode("").intern();
			String replaceThird = StringDecoder.decode("").intern();
			encodeUrl = encodeUrl.replace(searchThird, replaceThird);

			return encodeUrl;
		}
		catch (UnsupportedEncodingException e)
		{
			String COMMON_TAG = StringDecoder.decode("").intern();
			a.a(COMMON_TAG, StringDecoder.decode("").intern(), e);
			// A null input or an unsupported charset gives null.
			return null;
		}
	}

	public static String digestToHexString(byte[] ssoData)
	{
		String COMMON_TAG = StringDecoder.decode("").intern();

		try
		{
			String strAlgorithm = StringDecoder.decode("").intern();
			MessageDigest messageDigest = MessageDigest.getInstance(strAlgorithm);
			messageDigest.update(ssoData);

			// Each digest byte is formatted on its own and appended in digest order.
			StringBuilder hash = new StringBuilder(256);
			byte[] result = messageDigest.digest();
			for (byte b : result)
			{
				String strFormat = StringDecoder.decode("").intern();
				hash.append(String.format(Locale.ENGLISH, strFormat, b));
			}

			return hash.toString();
		}
		catch (NoSuchAlgorithmException e)
		{
			String strNoAlgorithm = StringDecoder.decode("").intern();
			a.b(COMMON_TAG, strNoAlgorithm);
		}
		catch (IllegalFormatException e)
		{
			String strErrorFormat = StringDecoder.decode("").intern();
			a.b(COMMON_TAG, strErrorFormat);
		}
		catch (Exception e)
		{
			String strException = StringDecoder.decode("").intern();
			a.b(COMMON_TAG, strException);
		}

		// Every caught exception, including a failed algorithm lookup or a bad format, ends here
		// with null.
		return null;
	}

	public static String digestStringLowerCase(String src)
	{
		String digest = digestString(src);

		if (digest == null)
		{
			return null;
		}

		// Locale.getDefault is used, so the lowercasing follows the device locale.
		return digest.toLowerCase(Locale.getDefault());
	}

	/**
	 * 把16进制字节串转换成字节数组
	 */
	public static byte[] hexToBytes(String hex)
	{
		// Each pair of hex digits forms one byte, high digit first, and an odd trailing character
		// is ignored. For example, "FFA" gives one byte: 15<<4 | 15 = 255, stored as -1.
		char[] hcs = hex.toCharArray();
		int len = hcs.length / 2;
		byte[] result = new byte[len];
		int i = 0;
		for (int idx = 0; i < len; idx += 2)
		{
			int h = Character.digit(hcs[idx], 16) << 4;
			int l = Character.digit(hcs[idx + 1], 16);

			int e = h | l;
			// Values above 127 are moved into the signed byte range before Byte.valueOf parses
			// them, so 255 becomes -1.
			if (e > 127)
				e = e - 256;
			result[i] = java.lang.Byte.valueOf(String.valueOf(e));
			++i;
		}
		return result;
	}

	public static boolean isEnclosed(String value)
	{
		// A null value returns false. Surrounding whitespace is trimmed before both checks.
		return value != null && value.trim().startsWith(StringDecoder.decode("").intern())
				&& value.trim().endsWith(StringDecoder.decode("").intern());
	}

	/**
	 * 对字符串求取摘要，然后转换为16进制字符串表达
	 * 
	 * @param srcString 源字符串
	 * @return 16进制摘要字符串表达
	 */
	public static String digestString(String srcString)
	{
		// Null or empty text returns null without hashing.
		if (TextUtils.isEmpty(srcString))
		{
			return null;
		}

		try
		{
			String strCharset = StringDecoder.decode("").intern();
			byte[] byStringBytes = srcString.getBytes(strCharset);
			return digestToHexString(byStringBytes);
		}
		catch (UnsupportedEncodingException e)
		{
			String COMMON_TAG = StringDecoder.decode("").intern();
			String strErrorEncoding = StringDecoder.decode("").intern();
			a.b(COMMON_TAG, strErrorEncoding);
		}

		return null;
	}
}
