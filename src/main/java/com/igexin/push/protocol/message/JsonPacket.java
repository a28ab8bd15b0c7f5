/*
 * Encodes and decodes a command-26 body in this order: a two-byte serial number, a header byte
 * holding format bits and a charset code, an eight-byte message id, and an action string behind a
 * one-byte length. Next come a payload and an extra block, each prefixed by a variable-length
 * size, and last a trailer behind a one-byte length. The format decides whether payload is a byte
 * array (FORMAT_BINARY) or a string in the header's charset; the extra block is always raw bytes.
 * encode writes the layout that decode reads.
 */
package com.igexin.push.protocol.message;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.base.common.codec.PayloadCodec;

public class JsonPacket extends BasePacket {
	public static final int COMMAND_ID = 26;
	private static final String TAG = "com.igexin.push.c.c.n";
	public int serialNumber;
	public int format;
	public long messageId;
	public String action;
	public Object payload;
	public Object extraData;
	public String trailer;
	/**
	 * Default charset for encode. decode replaces it with the name taken from the header byte.
	 */
	public String charset = StringDecoder._se_v1("").intern();

	public JsonPacket() {
		this.command = COMMAND_ID;
	}

	private boolean isFormatLow() {
		return this.format == 0x40;
	}

	private boolean isFormatBinary() {
		return this.format == FORMAT_BINARY;
	}

	private void setFormatHigh() {
		this.format = 128;
	}

	private void setFormatLow() {
		this.format = 0x40;
	}

	private void setFormatBinary() {
		this.format = FORMAT_BINARY;
	}

	@Override
	public final void clear() {
		this.action = null;
		this.extraData = null;
		this.payload = null;
		this.charset = null;
	}

	@Override
	public final void decode(byte[] paramArrayOfByte) {
		this.serialNumber = PayloadCodec.readShort(paramArrayOfByte, 0);
		// Keeps only the top two bits as the format, giving 0, 0x40, 0x80 or 0xC0 (binary).
		this.format = (FORMAT_BINARY & paramArrayOfByte[2]);
		this.charset = BasePacket.charsetName(paramArrayOfByte[2]);
		this.messageId = PayloadCodec.readLong(paramArrayOfByte, 3);

		// The action length sits at offset 11, right after the id at offsets 3 to 10, so the
		// action text starts at 12.
		int n1 = paramArrayOfByte[11] & 0xFF;
		try {
			this.action = new String(paramArrayOfByte, 12, n1 , this.charset);
		} catch (Exception localException1) {
			this.action = "";
		}

		int n2 = 12 + n1;
		int n3 = 0;
		int n4 = 0;
		// variable-length size: 7 bits per byte, high bit set while more bytes follow
		do {
			// For example, the bytes 0x81 0x05 work out as follows: the first adds 1 and
			// continues, the shift makes 128, and the second ORs in 5 and stops, so the size is
			// 133.
			n4 |= paramArrayOfByte[n2] & 0x7F;
			if ((paramArrayOfByte[n2] & 0x80) == 0) {
				break;
			}
			n4 <<= 7;
			n2++;
		}
		while (true);

		// Steps past the last size byte so that n2 points at the first payload byte.
		n2++;
		// A zero size leaves payload as it was, which is null on a fresh packet.
		if (n4 > 0)
			if (this.format == FORMAT_BINARY) {
				this.payload = new byte[n4];
				System.arraycopy(paramArrayOfByte, n2, this.payload, 0, n4);
			} else {
				try {
					this.payload = new String(paramArrayOfByte, n2, n4 , this.charset);
				} catch (Exception localException2) {
				}
			}
		n2 += n4;

		do {
			n3 |= paramArrayOfByte[n2] & 0x7F;
			if ((paramArrayOfByte[n2] & 0x80) == 0)
				break;
			n3 <<= 7;
			n2++;
		}
		while (true);

		n2++;
		if (n3 > 0) {
			this.extraData = new byte[n3];
			System.arraycopy(paramArrayOfByte, n2, this.extraData, 0, n3);
		}
		n2 += n3;

		// The trailer is optional and is read only when bytes remain after the extra block.
		if (paramArrayOfByte.length > n2) {
			int n6 = n2 + 1;
			int n7 = paramArrayOfByte[n2] & 0xFF;
			try {
				this.trailer = new String(paramArrayOfByte, n6, n7, this.charset);
			} catch (Exception localException3) {
			}
		}
	}

	@Override
	public final byte[] encode() {
		byte[] arrayOfByte5 = null;
		try {
			byte[] arrayOfByte1 = this.action.getBytes(this.charset);
			// trailer has no default in this class, so it must be set before encode. Otherwise the
			// catch below turns the exception into a null result.
			byte[] arrayOfByte2 = this.trailer.getBytes(this.charset);
			byte[] arrayOfByte3 = null;
			// An empty-string payload is sent as size 0. Any other payload must be a byte[] in
			// binary format or a String in any other format, or the cast throws.
			if (!"".equals(this.payload))
				if (this.format == FORMAT_BINARY) {
					arrayOfByte3 = (byte[]) this.payload;
				} else {
					arrayOfByte3 = ((String) this.payload).getBytes(this.charset);
				}
			byte[] arrayOfByte4 = null;
			if (this.extraData != null)
				arrayOfByte4 = (byte[]) this.extraData;

			int n1;
			if (arrayOfByte3 == null) {
				n1 = 0;
			} else {
				n1 = arrayOfByte3.length;
			}

			int n2;
			if (arrayOfByte4 == null) {
				n2 = 0;
			} else {
				n2 = arrayOfByte4.length;
			}

			byte[] arrayOfByte6 = PayloadCodec.encodeVarint(n1);
			byte[] arrayOfByte7 = PayloadCodec.encodeVarint(n2);

			// The 13 fixed bytes are 2 serial + 1 header + 8 id + 1 action length + 1 trailer
			// length. For example, with one-byte size encodings, a 4-byte action, a 10-byte
			// payload, no extra and an empty trailer give 13+4+1+10+1 = 29.
			arrayOfByte5 = new byte[13 + arrayOfByte1.length + arrayOfByte6.length + n1 + arrayOfByte7.length + n2 + arrayOfByte2.length];

			PayloadCodec.writeShort(this.serialNumber, arrayOfByte5, 0);
			// Format bits and charset code share this byte, and decode splits them again with
			// FORMAT_BINARY and & 63.
			arrayOfByte5[2] = ((byte) (this.format | charsetCode(this.charset)));
			PayloadCodec.writeLong(this.messageId, arrayOfByte5, 3);
			arrayOfByte5[11] = ((byte) arrayOfByte1.length);

			int n3 = PayloadCodec.copyBytes(arrayOfByte1, 0, arrayOfByte5, 12, arrayOfByte1.length) + 12;

			int n4 = n3 + PayloadCodec.copyBytes(arrayOfByte6, 0, arrayOfByte5, n3, arrayOfByte6.length);
			if (n1 > 0)
				n4 += PayloadCodec.copyBytes(arrayOfByte3, 0, arrayOfByte5, n4, n1);

			n4 += PayloadCodec.copyBytes(arrayOfByte7, 0, arrayOfByte5, n4, arrayOfByte7.length);
			if (n2 > 0) {
				n4 += PayloadCodec.copyBytes(arrayOfByte4, 0, arrayOfByte5, n4, n2);
			}
			arrayOfByte5[n4] = ((byte) arrayOfByte2.length);
			n4++;
			n4 += PayloadCodec.copyBytes(arrayOfByte2, 0, arrayOfByte5, n4, arrayOfByte2.length);
		} catch (Exception localException) {
		}

		// Null when anything in the try failed, for example an unsupported charset name.
		return arrayOfByte5;
	}

	/**
	 * Only this format check is public. A value of 128 means the top bit is set and the 0x40 bit
	 * is clear.
	 */
	public final boolean isFormatHigh() {
		return this.format == 128;
	}
}
