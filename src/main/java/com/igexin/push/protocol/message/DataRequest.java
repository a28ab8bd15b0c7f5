/*
 * Carries four strings as four length-prefixed fields, each one length byte followed by its bytes,
 * in order from first to fourth. Both constructors set command 6 and flags 20, and they turn null
 * arguments into empty strings so that encode can call getBytes on every field. clear nulls all
 * four fields, so they must be reassigned before another encode.
 */
package com.igexin.push.protocol.message;

import apkmanager.stringen.v1.StringDecoder;

public final class DataRequest extends BasePacket {
	public static final int COMMAND_ID = 6;
	public String firstValue;
	public String secondValue;
	public String thirdValue;
	public String fourthValue;

	public DataRequest() {
		this.command = COMMAND_ID;
		this.flags = 20;
		this.firstValue = "";
		this.secondValue = "";
		this.thirdValue = "";
		this.fourthValue = "";
	}

	public DataRequest(String paramString1, String paramString2, String paramString3, String paramString4) {
		this.command = COMMAND_ID;
		this.flags = 20;
		this.firstValue = (paramString1 == null ? "" : paramString1);
		this.secondValue = (paramString2 == null ? "" : paramString2);
		this.thirdValue = (paramString3 == null ? "" : paramString3);
		this.fourthValue = (paramString4 == null ? "" : paramString4);
	}

	private String getThirdValue() {
		return this.thirdValue;
	}

	@Override
	public final void clear() {
		this.firstValue = null;
		this.secondValue = null;
		this.thirdValue = null;
		this.fourthValue = null;
	}

	@Override
	public final void decode(byte[] paramArrayOfByte) {
		String str = StringDecoder._se_v1("").intern();
		int n = 0;
		try {
			// The first length byte sits at offset 0, so the first string spans 1 to n. For
			// example, a length of 3 reads bytes 1 to 3, and the next length byte is at offset 4.
			n = paramArrayOfByte[0] & 0xFF;
			this.firstValue = new String(paramArrayOfByte, 1, n, str);

			n += 1;
			int n1 = paramArrayOfByte[n] & 0xFF;

			n += 1;
			this.secondValue = new String(paramArrayOfByte, n, n1, str);

			n += n1;
			n1 = paramArrayOfByte[n] & 0xFF;

			n += 1;
			this.thirdValue = new String(paramArrayOfByte, n, n1, str);

			n += n1;
			n1 = paramArrayOfByte[n] & 0xFF;

			n += 1;
			// A short body throws inside the try and is ignored, leaving the remaining fields with
			// their previous values.
			this.fourthValue = new String(paramArrayOfByte, n, n1 , str);
		} catch (Exception localException) {
		}
	}

	@Override
	public final byte[] encode() {
		// getBytes with no argument uses the platform default charset, while decode uses a fixed
		// named charset.
		byte[] arrayOfByte1 = this.firstValue.getBytes();
		byte[] arrayOfByte2 = this.secondValue.getBytes();
		byte[] arrayOfByte3 = this.thirdValue.getBytes();
		byte[] arrayOfByte4 = this.fourthValue.getBytes();

		// The size is four length bytes plus the four payloads. For example, strings of 2, 0, 3
		// and 1 bytes give a 10-byte body.
		byte[] arrayOfByte5 = new byte[4 + arrayOfByte1.length + arrayOfByte2.length + arrayOfByte3.length + arrayOfByte4.length];

		// Each length is cast to one byte, so only lengths up to 255 come back intact through
		// decode, which reads them with & 0xFF.
		arrayOfByte5[0] = ((byte) arrayOfByte1.length);
		System.arraycopy(arrayOfByte1, 0, arrayOfByte5, 1, arrayOfByte1.length);

		int n = 1 + arrayOfByte1.length;

		arrayOfByte5[n] = ((byte) arrayOfByte2.length);

		System.arraycopy(arrayOfByte2, 0, arrayOfByte5, n + 1, arrayOfByte2.length);

		n += 1 + arrayOfByte2.length;

		arrayOfByte5[n] = ((byte) arrayOfByte3.length);
		System.arraycopy(arrayOfByte3, 0, arrayOfByte5, n + 1, arrayOfByte3.length);

		n += 1 + arrayOfByte3.length;
		arrayOfByte5[n] = ((byte) arrayOfByte4.length);
		System.arraycopy(arrayOfByte4, 0, arrayOfByte5, n + 1, arrayOfByte4.length);
		return arrayOfByte5;
	}
}
