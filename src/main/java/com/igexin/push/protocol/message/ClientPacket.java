/*
 * Encodes and decodes a command-5 body: one header byte, optional length-prefixed text, then an
 * 8-byte sequence. In the header, bit 0x80 says text is present, bit 0x40 carries marked, and the
 * low six bits hold the charset code when text is present. decode reads the layout that encode
 * writes.
 */
package com.igexin.push.protocol.message;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.base.common.codec.PayloadCodec;
import com.igexin.log.util.LogUtil;

public final class ClientPacket extends BasePacket {
	public static final int COMMAND_ID = 5;
	public boolean marked;
	public boolean hasText;
	public String charset;
	public String text;
	public long sequence;

	public ClientPacket() {
		this.command = COMMAND_ID;
	}

	@Override
	public final void clear() {
		this.text = null;
		this.charset = null;
	}

	@Override
	public final void decode(byte[] paramArrayOfByte) {
		int n = 1;
		byte b1 = paramArrayOfByte[0];

		this.marked = ((b1 & 0x40) != 0);

		this.hasText = ((b1 & 0x80) != 0);

		if (this.hasText) {
			this.charset = BasePacket.charsetName(b1);
			// The two-byte text length follows the header, so the text starts at offset 3 and the
			// sequence at 3 plus that length. For example, a length of 5 puts the sequence at
			// offset 8.
			int i1 = PayloadCodec.readShort(paramArrayOfByte, 1);
			n = 1 + (i1 + 2);
			try {
				// If the charset name is unsupported, the exception is swallowed and text keeps
				// its previous value.
				this.text = new String(paramArrayOfByte, 3, i1, this.charset);
			} catch (Exception localException) {
			}
		}

		// The sequence is optional on input. A body that ends right after the text leaves sequence
		// unchanged.
		if (paramArrayOfByte.length > n) {
			this.sequence = PayloadCodec.readLong(paramArrayOfByte, n);
			LogUtil.log(StringDecoder._se_v1("").intern() + this.sequence);
		}
	}

	@Override
	public final byte[] encode() {
		byte b1 = this.marked ? (byte) 64 : 0;
		int n = 1;
		byte[] arrayOfByte = null;

		if (this.hasText) {
			b1 = (byte) (b1 | 0x80);
			byte[] arrayOfByte2 = null;

			n += 2;
			try {
				// If this throws, arrayOfByte stays null, so a zero length is written with no text
				// bytes.
				arrayOfByte2 = this.text.getBytes(this.charset);
				n += arrayOfByte2.length;
				arrayOfByte = arrayOfByte2;
			} catch (Exception localException1) {
			}
			b1 = (byte) (b1 | BasePacket.charsetCode(this.charset));
		}

		// Eight sequence bytes are always reserved, so a body without text is 9 bytes.
		n += 8;

		byte[] arrayOfByte1 = new byte[n];

		arrayOfByte1[0] = b1;
		int i1 = 1;

		if (this.hasText) {
			i1 += PayloadCodec.writeShort(arrayOfByte == null ? 0 : arrayOfByte.length, arrayOfByte1, 1);
			if (arrayOfByte != null) {
				i1 += PayloadCodec.copyBytes(arrayOfByte, 0, arrayOfByte1, i1, arrayOfByte.length);
			}
		}
		PayloadCodec.writeLong(this.sequence, arrayOfByte1, i1);

		return arrayOfByte1;
	}
}
