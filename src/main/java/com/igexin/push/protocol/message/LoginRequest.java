/*
 * Encodes and decodes a command-4 login body that ends in a length-prefixed extra string. encode
 * writes the session id at 0 and a 4-byte word at 8 with kind in its top byte and code below it,
 * then the attribute block length at 12, the concatenated PacketAttribute encodings, and extra.
 * decode reads the session id at 0, kind at 8, a 4-byte code at 9 and the block length at 13. It
 * then parses attributes of type, length and value until the block ends, and finally reads extra.
 */
package com.igexin.push.protocol.message;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.base.common.codec.PayloadCodec;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class LoginRequest extends BasePacket {
	public static final int COMMAND_ID = 4;
	public long sessionId;
	public byte kind;
	public int code;
	public String extra;
	public List<PacketAttribute> attributes;

	public LoginRequest() {
		this.command = COMMAND_ID;
		this.flags = 20;
	}

	private static String readString(byte[] paramArrayOfByte, int paramInt1, int paramInt2) {
		try {
			return new String(paramArrayOfByte, paramInt1, paramInt2, StringDecoder._se_v1("").intern());
		} catch (Exception localException) {
		}
		return "";
	}

	@Override
	public final void decode(byte[] paramArrayOfByte) {
		this.sessionId = PayloadCodec.readLong(paramArrayOfByte, 0);
		this.kind = paramArrayOfByte[8];
		int i = PayloadCodec.readInt(paramArrayOfByte, 9);
		// code ends up equal to the int read at offsets 9 to 12.
		this.code = ((i & 0x0) | i);

		int j = 14;
		// With fewer than 14 bytes there is no block length, so extra is looked for at offset 13.
		if (paramArrayOfByte.length > 13) {
			int i1 = paramArrayOfByte[13] & 0xFF;
			if (i1 > 0) {
				this.attributes = new ArrayList<>();

				// each attribute: type byte, length byte, then the value bytes
				for (int end = i1 + 14; j < end; ) {
					PacketAttribute localObject = new PacketAttribute();

					this.attributes.add(localObject);

					int i4 = j + 1;
					int i5 = paramArrayOfByte[j] & 0xFF;
					i5 &= 255;

					int i6 = paramArrayOfByte[i4] & 0xFF;
					i4++;
					i6 &= 255;

					localObject.type = ((byte) i5);

					// Only types 1 and 4 get a text value. Other types are stepped over by their
					// length, and their value is left unset.
					if (((i5 == 1) || (i5 == 4)) && (i6 > 0))
						try {
							localObject.value = new String(paramArrayOfByte, i4, i6, StringDecoder._se_v1("").intern());
						} catch (Exception localException) {
						}

					j = i4 + i6;
				}
			}
		} else {
			j = 13;
		}

		// extra is length-prefixed at j and is read only when bytes remain.
		if (paramArrayOfByte.length > j)
			this.extra = readString(paramArrayOfByte, j + 1, paramArrayOfByte[j] & 0xFF);
	}

	@Override
	public final byte[] encode() {
		byte[] arrayOfByte1 = null;
		int n = 0;

		// Attribute bytes are concatenated through a stream. arrayOfByte1 holds everything written
		// so far and stays null if no write succeeded.
		if ((this.attributes != null) && (this.attributes.size() > 0)) {
			ByteArrayOutputStream localByteArrayOutputStream = new ByteArrayOutputStream();

			for (PacketAttribute o : this.attributes) {
				byte[] arrayOfByte2 = o.encode();
				try {
					localByteArrayOutputStream.write(arrayOfByte2);
					arrayOfByte1 = localByteArrayOutputStream.toByteArray();
				} catch (IOException localIOException2) {
				}
			}

			try {
				localByteArrayOutputStream.close();
			} catch (IOException localIOException1) {
			}
		}

		if (arrayOfByte1 != null) {
			n = arrayOfByte1.length;
		}

		// The size is 1 block length + 12 (8 session id + 4 kind/code word) + extra + 1 extra
		// length, and extra must be non-null. For example, 5 attribute bytes and a 3-byte extra
		// give 22.
		byte[] arrayOfByte3 = new byte[n + 1 + 12 + this.extra.getBytes().length + 1];

		PayloadCodec.writeLong(this.sessionId, arrayOfByte3, 0);

		// code is expected in the low 24 bits. Any higher bits are ORed into the kind byte.
		PayloadCodec.writeInt((this.kind & 0xFF) << 24 | this.code, arrayOfByte3, 8);
		int i1 = 12;

		// The block length is a single byte, so only up to 255 attribute bytes come back intact.
		arrayOfByte3[(i1++)] = ((byte) n);
		if (n > 0) {
			n = PayloadCodec.copyBytes(arrayOfByte1, 0, arrayOfByte3, i1, n);
			i1 += n;
		}
		arrayOfByte1 = this.extra.getBytes();
		arrayOfByte3[(i1++)] = ((byte) arrayOfByte1.length);
		System.arraycopy(arrayOfByte1, 0, arrayOfByte3, i1, arrayOfByte1.length);

		return arrayOfByte3;
	}
}
