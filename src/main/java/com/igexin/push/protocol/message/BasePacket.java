/*
 * Defines the common shape of push protocol packets. A subclass stores its command id in command
 * from its constructor, encode turns its fields into a body byte array, and decode fills the
 * fields back from such an array. The two static helpers pair a charset name with a small code, so
 * a subclass can pack the charset into the low six bits of a header byte and keep the top two bits
 * for flags or a format.
 */
package com.igexin.push.protocol.message;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.base.common.message.BaseMessage;

public abstract class BasePacket extends BaseMessage {
	public static final int CHARSET_CODE_1 = 1;
	public static final int CHARSET_CODE_2 = 2;
	public static final int CHARSET_CODE_25 = 25;
	public static final int CHARSET_CODE_26 = 26;
	public static final int CHARSET_CODE_27 = 27;
	public static final int CHARSET_CODE_16 = 16;
	public static final int CHARSET_CODE_17 = 17;
	public static final int CHARSET_CODE_33 = 33;
	/**
	 * 0xC0 has both top bits set, so ANDing a header byte with it keeps only the format bits. For
	 * example, 0xD1 & 192 gives 192, and 0xD1 & 63 gives charset code 17.
	 */
	public static final int FORMAT_BINARY = 192;
	public int command;
	public byte flags;
	/**
	 * Starts at 11. ConnectRequest ORs 0x10 into it, which gives 27.
	 */
	public byte options = 11;

	// Maps a charset name to the code carried in the low six bits of a header byte.
	public static int charsetCode(String paramString) {
		// paramString must be non-null, since equals is called on it. Names are tested in a fixed
		// order and the first match wins; a name that matches none is encoded as 1.
		if (paramString.equals(StringDecoder._se_v1("").intern()))
			return 1;
		if (paramString.equals(StringDecoder._se_v1("").intern()))
			return 2;
		if (paramString.equals(StringDecoder._se_v1("").intern()))
			return 16;
		if (paramString.equals(StringDecoder._se_v1("").intern()))
			return 17;
		if (paramString.equals(StringDecoder._se_v1("").intern()))
			return 25;
		if (paramString.equals(StringDecoder._se_v1("").intern()))
			return 26;
		if (paramString.equals(StringDecoder._se_v1("").intern()))
			return 27;
		if (paramString.equals(StringDecoder._se_v1("").intern()))
			return 33;
		else
			return 1;
	}

	// Charset name for the code in the low six bits of a header byte.
	public static String charsetName(byte b1) {
		// Masking with 63 drops the format bits, so 0x91 and 0x11 both give code 17.
		int code = b1 & 63;
		// Code 1 keeps this default, and so does any code without a case below, such as 0 or 3.
		String str = StringDecoder._se_v1("").intern();
		switch (code) {
			case CHARSET_CODE_2:
				str = StringDecoder._se_v1("").intern();
				break;
			case CHARSET_CODE_16:
				str = StringDecoder._se_v1("").intern();
				break;
			case CHARSET_CODE_17:
				str = StringDecoder._se_v1("").intern();
				break;
			case CHARSET_CODE_25:
				str = StringDecoder._se_v1("").intern();
				break;
			case CHARSET_CODE_26:
				str = StringDecoder._se_v1("").intern();
				break;
			case CHARSET_CODE_27:
				str = StringDecoder._se_v1("").intern();
				break;
			case CHARSET_CODE_33:
				str = StringDecoder._se_v1("").intern();
		}
		return str;
	}

	public abstract void decode(byte[] paramArrayOfByte);

	public abstract byte[] encode();

	@Override
	public void clear() {
	}

	/**
	 * final, so subclasses report their id by setting the command field rather than by overriding
	 * this method.
	 */
	@Override
	public final int getCommand() {
		return this.command;
	}
}
