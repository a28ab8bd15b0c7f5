/*
 * Static helpers for reading and writing binary data on streams: fixed-width little-endian
 * unsigned integers, UTF-8 strings, exact-length byte reads, and deflate-compressed blocks. The
 * readers all pass through readFully, so a stream that ends early raises an IllegalStateException
 * from error instead of returning short data. writeDeflated writes an uncompressed length, a
 * compressed length and then the deflated bytes, and those two sizes are the ones inflateExact
 * takes as arguments.
 */
package unnamed;

import apkmanager.stringen.v1.StringDecoder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.Inflater;

public class BinaryStreams {
	/**
	 * Rounds up to whole bytes: 9 bits gives (9 + 7) & ~7 = 16, then 16 / 8 = 2; 8 bits gives 1; 0
	 * bits gives 0.
	 */
	public static int bitsToBytes(final int bits) {
		return ((bits + Byte.SIZE - 1) & ~7) / Byte.SIZE;
	}

	public static byte[] deflate(final byte[] array) throws IOException {
		final Deflater deflater = new Deflater(Deflater.BEST_SPEED); // Fastest compression, lowest compression ratio
		final ByteArrayOutputStream out = new ByteArrayOutputStream();

		try (DeflaterOutputStream deflaterStream = new DeflaterOutputStream(out, deflater)) {
			deflaterStream.write(array);
		} finally {
			// Frees the native zlib memory even when writing fails, because the stream does not
			// own a Deflater that is passed in.
			deflater.end();
		}

		return out.toByteArray();
	}

	public static RuntimeException error(final String message) {
		return new IllegalStateException(message);
	}

	public static byte[] readFully(final InputStream in, final int length) throws IOException {
		final byte[] bytes = new byte[length];

		// A single read may return fewer bytes than asked, so reading continues from the new
		// offset until length bytes are filled.
		for (int offset = 0, read; offset < length; offset += read) {
			if ((read = in.read(bytes, offset, length - offset)) < 0) {
				throw error(StringDecoder._se_v1("").intern() + length);
			}
		}

		return bytes;
	}

	public static byte[] inflateExact(final InputStream in, final int compressedSize, final int uncompressedSize) throws IOException {
		final Inflater inflater = new Inflater();

		try {
			final byte[] buffer = new byte[uncompressedSize];

			final byte[] tmp = new byte[2048];

			int readTotal = 0;
			int writtenTotal = 0;

			// Reads no more than compressedSize bytes from the stream, so bytes after the
			// compressed block stay unread.
			while (!inflater.finished() && !inflater.needsDictionary() && readTotal < compressedSize) {
				int read;

				if ((read = in.read(tmp, 0, Math.min(tmp.length, compressedSize - readTotal))) < 0) {
					throw error(StringDecoder._se_v1("").intern() + compressedSize + StringDecoder._se_v1("").intern());
				}

				inflater.setInput(tmp, 0, read);

				try {
					// Output goes straight into the remaining part of a buffer sized
					// uncompressedSize, so nothing beyond that size is produced.
					writtenTotal += inflater.inflate(buffer, writtenTotal, buffer.length - writtenTotal);
					readTotal += read;
				} catch (final DataFormatException ex) {
					throw error(ex.getMessage());
				}
			}

			// The block must use up exactly its declared compressed size and also reach the end of
			// the deflate stream.
			if (readTotal != compressedSize) {
				throw error(StringDecoder._se_v1("").intern() + compressedSize + StringDecoder._se_v1("").intern() + readTotal);
			}

			if (!inflater.finished()) {
				throw error(StringDecoder._se_v1("").intern());
			}

			return buffer;
		} finally {
			inflater.end();
		}
	}

	public static String readString(final InputStream in, final int length) throws IOException {
		return new String(readFully(in, length), StandardCharsets.UTF_8);
	}

	public static long readLittleEndian(final InputStream in, final int length) throws IOException {
		final byte[] bytes = readFully(in, length);

		long value = 0;

		for (int i = 0; i < length; i++) {
			// Byte i goes into bits 8i and up, so bytes 0x34, 0x12 give 0x1234; masking with 0xFF
			// stops sign extension of negative bytes.
			value += ((long) bytes[i] & 0xFF) << (i * Byte.SIZE);
		}

		return value;
	}

	public static int readUnsignedShort(final InputStream in) throws IOException {
		return (int) readLittleEndian(in, 2);
	}

	public static long readUnsignedInt(final InputStream in) throws IOException {
		return readLittleEndian(in, 4);
	}

	public static int readUnsignedByte(final InputStream in) throws IOException {
		return (int) readLittleEndian(in, 1);
	}

	public static int utf8Length(final String string) {
		return string.getBytes(StandardCharsets.UTF_8).length;
	}

	public static void copy(final InputStream in, final OutputStream out) throws IOException {
		final byte[] tmp = new byte[512];

		// Copies until read returns no more bytes, in 512-byte chunks, and leaves both streams
		// open.
		for (int read; (read = in.read(tmp)) > 0; ) {
			out.write(tmp, 0, read);
		}
	}

	public static void writeDeflated(final OutputStream out, final byte[] bytes) throws IOException {
		writeUnsignedInt(out, bytes.length);

		final byte[] deflated = deflate(bytes);

		writeUnsignedInt(out, deflated.length);

		out.write(deflated);
	}

	public static void writeString(final OutputStream out, final String string) throws IOException {
		out.write(string.getBytes(StandardCharsets.UTF_8));
	}

	public static void writeLittleEndian(final OutputStream out, final long value, final int length) throws IOException {
		final byte[] bytes = new byte[length];

		for (int i = 0; i < length; i++) {
			// Only the low length bytes of value are written, so 0x10000 written with length 2
			// becomes 00 00.
			bytes[i] = (byte) ((value >> (i * Byte.SIZE)) & 0xFF);
		}

		out.write(bytes);
	}

	public static void writeUnsignedShort(final OutputStream out, final int value) throws IOException {
		writeLittleEndian(out, value, 2);
	}

	public static void writeUnsignedInt(final OutputStream out, final long value) throws IOException {
		writeLittleEndian(out, value, 4);
	}

	public static void writeUnsignedByte(final OutputStream out, final int value) throws IOException {
		writeLittleEndian(out, value, 1);
	}
}
