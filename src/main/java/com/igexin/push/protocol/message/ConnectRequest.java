/*
 * Builds a command-96 connect packet; the constructor also sets flags 4 and ORs 0x10 into options.
 * encode writes a zero byte, then the name behind a one-byte length, then bytes from
 * CryptoHelper2.deriveFromSession behind a two-byte length, then a hash of the current time in
 * seconds behind a one-byte length. decode reads a different layout: a status byte, then name,
 * data and extra, each behind a one-byte length.
 */
package com.igexin.push.protocol.message;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.base.common.codec.PayloadCodec;
import com.igexin.push.util.CryptoHelper2;

public final class ConnectRequest extends BasePacket {
	public static final int COMMAND_ID = 96;
	public String name;
	private byte[] data;
	private byte status;
	private String extra;

	public ConnectRequest() {
		this.command = COMMAND_ID;
		this.flags = 4;
		this.options = ((byte) (this.options | 0x10));
	}

	/**
	 * Returns an empty string instead of throwing when the bytes cannot be decoded in the fixed
	 * charset.
	 */
	private static String readString(byte[] paramArrayOfByte, int paramInt1, int paramInt2) {
		try {
			return new String(paramArrayOfByte, paramInt1, paramInt2, StringDecoder._se_v1("").intern());
		} catch (Exception localException) {
		}
		return "";
	}

	@Override
	public final void decode(byte[] paramArrayOfByte) {
		// Short or malformed input stops parsing silently, and the fields not yet reached keep
		// their previous values.
		try {
			int n = 0;
			this.status = paramArrayOfByte[n];

			// & 0xFF reads each length as 0 to 255 rather than as a negative byte.
			int i1 = paramArrayOfByte[(++n)] & 0xFF;
			this.name = readString(paramArrayOfByte, ++n, i1);

			n += i1;

			i1 = paramArrayOfByte[n] & 0xFF;
			this.data = new byte[i1];

			System.arraycopy(paramArrayOfByte, ++n, this.data, 0, i1);

			n += i1;

			i1 = paramArrayOfByte[n] & 0xFF;
			this.extra = readString(paramArrayOfByte, ++n, i1);
		} catch (Exception localException) {
		}
	}

	@Override
	public final byte[] encode() {
		byte[] arrayOfByte1 = this.name.getBytes();
		byte[] arrayOfByte2 = CryptoHelper2.hashBytes(PayloadCodec.intToBytes((int) (System.currentTimeMillis() / 1000L)));
		byte[] arrayOfByte3 = CryptoHelper2.deriveFromSession();
		// The size is 1 zero byte + 1 name length + name + 2 data length + data + 1 hash length +
		// hash. For example, a 4-byte name, 16 derived bytes and a 16-byte hash give 40.
		byte[] arrayOfByte4 = new byte[2 + arrayOfByte1.length + 2 + arrayOfByte3.length + 1 + arrayOfByte2.length];

		int n = 0;
		arrayOfByte4[(n++)] = 0;
		arrayOfByte4[(n++)] = ((byte) arrayOfByte1.length);

		n += PayloadCodec.copyBytes(arrayOfByte1, 0, arrayOfByte4, n, arrayOfByte1.length);

		n += PayloadCodec.writeShort((short) arrayOfByte3.length, arrayOfByte4, n);

		n += PayloadCodec.copyBytes(arrayOfByte3, 0, arrayOfByte4, n, arrayOfByte3.length);
		arrayOfByte4[(n++)] = ((byte) arrayOfByte2.length);

		n += PayloadCodec.copyBytes(arrayOfByte2, 0, arrayOfByte4, n, arrayOfByte2.length);
		return arrayOfByte4;
	}
}
