/*
 * Keeps event records in a caller-supplied map grouped by type, and writes them as framed payloads
 * appended to numbered files under the app's external files directory. Later it reads those files
 * back, hands the decoded strings to sendLogs and deletes them. `flush` sends each type's array
 * through `writeBatch` repeatedly until no records are left over. `processFiles` reverses the path
 * through `loadRecords` and `decodeRecord`. When the upload config's `enabled` flag is set,
 * `encodeRecord` and `decodeRecord` pass payloads through the key from aq and Base64; otherwise
 * they use am alone. `setPending` must be called before `add` or `flush` have any effect.
 */
package com.xiaomi.stats;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.Base64;

import apkmanager.stringen.v1.StringDecoder;

import com.xiaomi.channel.commonutils.logger.b;
import com.xiaomi.push.am;
import com.xiaomi.push.aq;
import com.xiaomi.push.d;
import com.xiaomi.push.ga;
import com.xiaomi.push.jd;
import com.xiaomi.stat.data.BaseRecord;
import com.xiaomi.stat.data.EventRecord;
import com.xiaomi.stat.upload.UploadScheduler;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class EncryptedLogCache implements LogCacheStore {

	public Context context;
	/**
	 * Null until setPending runs. Keys are String.valueOf(record.type), and each list holds
	 * records in arrival order; flush empties the map after writing.
	 */
	private HashMap<String, ArrayList<BaseRecord>> pendingItems;

	public EncryptedLogCache(Context context) {
		this.context = context;
	}

	/**
	 * Mirrors encodeRecord. In keyed mode, the bytes go through ga.a, then Base64 NO_WRAP
	 * decoding, then am.b. An empty input, a missing key or a crypto exception gives null, and
	 * loadRecords then skips that frame.
	 */
	private String decodeRecord(byte[] bArr) {
		if (bArr.length <= 0) {
			return null;
		}
		if (!UploadScheduler.getInstance(this.context).getConfig().enabled) {
			return am.b(bArr);
		}
		String key = aq.a(this.context);
		if (TextUtils.isEmpty(key)) {
			return null;
		}
		byte[] keyValue = aq.a(key);
		if (keyValue != null && keyValue.length > 0) {
			try {
				return am.b(Base64.decode(ga.a(keyValue, bArr), Base64.NO_WRAP));
			} catch (InvalidAlgorithmParameterException | NoSuchAlgorithmException
					| InvalidKeyException | NoSuchPaddingException | BadPaddingException
					| IllegalBlockSizeException e2) {
				b.a(e2);
				return null;
			}
		}
		return null;
	}

	// Each record on disk: 4-byte magic header, 4-byte length, then the payload.
	private List<String> loadRecords(String str) {
		List<String> list = new ArrayList<>();
		byte[] bArr = new byte[4];
		byte[] bArr2 = new byte[4];
		FileInputStream fileInputStream = null;
		try {
			fileInputStream = new FileInputStream(new File(str));
			while (true) {
				int read = fileInputStream.read(bArr);
				if (read == -1) {
					break;
				}
				// A short read or a magic value that differs from the one writeBatch writes ends
				// the scan.
				if (read != 4 || d.a(bArr) != -573785174) {
					b.d(StringDecoder._se_v1("").intern());
					break;
				}
				int read2 = fileInputStream.read(bArr2);
				if (read2 == -1) {
					break;
				}
				if (read2 != 4) {
					b.d(StringDecoder._se_v1("").intern());
					break;
				}
				int a2 = d.a(bArr2);
				// The 1 to 4096 range matches the size limit writeBatch enforces, and it bounds
				// the allocation below if a length field is garbled.
				if (a2 <= 0 || a2 > 4096) {
					b.d(StringDecoder._se_v1("").intern());
					break;
				}
				byte[] record = new byte[a2];
				if (fileInputStream.read(record) != a2) {
					b.d(StringDecoder._se_v1("").intern());
					break;
				}
				String decodeRecord = decodeRecord(record);
				if (!TextUtils.isEmpty(decodeRecord)) {
					list.add(decodeRecord);
				}
			}
		} catch (Exception e) {
			b.a(e);
		} finally {
			jd.a(fileInputStream);
		}
		return list;
	}

	/**
	 * Callable from finally blocks where setup failed early, because a null or already released
	 * lock is skipped. A failed release is logged, and the file is still passed to jd.a.
	 */
	private static void unlockAndClose(RandomAccessFile randomAccessFile, FileLock fileLock) {
		if (fileLock != null && fileLock.isValid()) {
			try {
				fileLock.release();
			} catch (IOException e2) {
				b.a(e2);
			}
		}
		jd.a(randomAccessFile);
	}

	// Returns the records that did not fit into the chosen file, or null.
	private BaseRecord[] writeBatch(BaseRecord[] baseRecordArr) {
		BaseRecord baseRecord = baseRecordArr[0];
		File externalFilesDir = this.context.getExternalFilesDir(StringDecoder._se_v1("").intern());
		String type = String.valueOf(baseRecord.type);
		String path = null;
		if (externalFilesDir != null) {
			String basePath = externalFilesDir.getAbsolutePath() + File.separator + type;
			// Try up to 100 numbered files until one still accepts data.
			for (int i = 0; i < 100; i++) {
				String candidate = basePath + i;
				if (aq.a(this.context, candidate)) {
					path = candidate;
					break;
				}
			}
		}
		// With no external directory or no accepted candidate, null is returned and flush stops,
		// so the whole batch is dropped.
		if (TextUtils.isEmpty(path)) {
			return null;
		}
		RandomAccessFile randomAccessFile = null;
		FileLock fileLock = null;
		BufferedOutputStream bufferedOutputStream = null;
		try {
			// The lock is taken on a side file built from the data path rather than on the data
			// file. processFiles builds its lock file the same way, so reading and appending on
			// one data file are serialized.
			File file = new File(path + StringDecoder._se_v1("").intern());
			jd.b(file);

			randomAccessFile = new RandomAccessFile(file, StringDecoder._se_v1("").intern());
			fileLock = randomAccessFile.getChannel().lock();
			file = new File(path);
			bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(file, true));
			int length = baseRecordArr.length;
			for (int i2 = 0; i2 < length; i2++) {
				BaseRecord baseRecord2 = baseRecordArr[i2];
				if (baseRecord2 != null) {
					byte[] encodeRecord = encodeRecord(baseRecord2.toJsonString());
					// A record that cannot be encoded, or whose encoding exceeds 4096 bytes, is
					// logged and skipped rather than returned, so it is lost.
					if (encodeRecord == null || encodeRecord.length <= 0
							|| encodeRecord.length > 4096) {
						b.d(StringDecoder._se_v1("").intern());
					} else {
						// The path is rechecked before each write. If it is now rejected, the
						// unwritten tail including this record is returned, and flush writes it to
						// a new candidate. For example, with 10 records and a rejection at index
						// 6, 4 records come back.
						if (!aq.a(this.context, path)) {
							int remaining = baseRecordArr.length - i2;
							BaseRecord[] rest = new BaseRecord[remaining];
							System.arraycopy(baseRecordArr, i2, rest, 0, remaining);
							return rest;
						}
						bufferedOutputStream.write(d.a(-573785174));
						bufferedOutputStream.write(d.a(encodeRecord.length));
						bufferedOutputStream.write(encodeRecord);
						bufferedOutputStream.flush();
					}
				}
			}
		} catch (Exception e2) {
			b.a(StringDecoder._se_v1("").intern(), e2);
		} finally {
			jd.a(bufferedOutputStream);
			unlockAndClose(randomAccessFile, fileLock);
		}
		return null;
	}

	@Override
	public final void add(BaseRecord baseRecord) {
		if (!(baseRecord instanceof EventRecord)) {
			return;
		}
		if (this.pendingItems == null) {
			return;
		}
		BaseRecord eventRecord = (EventRecord) baseRecord;
		String valueOf = String.valueOf(eventRecord.type);
		ArrayList<BaseRecord> arrayList = this.pendingItems.get(valueOf);
		if (arrayList == null) {
			arrayList = new ArrayList<>();
		}
		arrayList.add(eventRecord);
		this.pendingItems.put(valueOf, arrayList);
	}

	/**
	 * In keyed mode, the text must give more than one byte from am.c, and the key bytes must also
	 * be longer than one byte. The text is Base64 encoded before ga.b. Any failure returns null,
	 * which writeBatch logs and skips.
	 */
	private byte[] encodeRecord(String str) {
		if (TextUtils.isEmpty(str)) {
			return null;
		}
		if (!UploadScheduler.getInstance(this.context).getConfig().enabled) {
			return am.c(str);
		}
		String key = aq.a(this.context);
		byte[] bytes = am.c(str);
		if (!TextUtils.isEmpty(key) && bytes != null && bytes.length > 1) {
			byte[] keyValue = aq.a(key);
			if (keyValue != null) {
				try {
					if (keyValue.length > 1) {
						return ga.b(keyValue, Base64.encode(bytes, Base64.NO_WRAP));
					}
				} catch (Exception e2) {
					b.a(e2);
				}
			}
		}
		return null;
	}

	@Override
	public final void flush() {
		HashMap<String, ArrayList<BaseRecord>> items = this.pendingItems;
		if (items == null) {
			return;
		}
		if (items.size() > 0) {
			for (String str : this.pendingItems.keySet()) {
				ArrayList<BaseRecord> arrayList = this.pendingItems.get(str);
				if (arrayList != null && arrayList.size() > 0) {
					BaseRecord[] baseRecordArr = new BaseRecord[arrayList.size()];
					arrayList.toArray(baseRecordArr);
					if (baseRecordArr.length == 0 || baseRecordArr[0] == null) {
						b.a(StringDecoder._se_v1("").intern());
					} else {
						do {
							baseRecordArr = writeBatch(baseRecordArr);
						} while (baseRecordArr != null && baseRecordArr.length > 0
								&& baseRecordArr[0] != null);
					}
				}
			}
		}
		// The map is cleared whether or not writing succeeded, and because setPending keeps the
		// caller's reference, the caller's map is emptied too.
		this.pendingItems.clear();
	}

	@Override
	public final void processFiles() {
		String label = StringDecoder._se_v1("").intern();
		String dirName = StringDecoder._se_v1("").intern();
		aq.a(this.context, label, dirName);
		File[] b2 = aq.b(this.context, dirName);
		if (b2 != null && b2.length > 0) {
			FileLock fileLock = null;
			RandomAccessFile randomAccessFile = null;
			File lockFile = null;
			for (File file2 : b2) {
				try {
					if (file2 != null) {
						// Files over 5 MB are dropped and reported instead of sent.
						if (file2.length() > 5242880L) {
							b.d(new StringBuilder(StringDecoder._se_v1("").intern()).append(
									file2.getName()).append(StringDecoder._se_v1("").intern())
									.append(file2.length()).toString());
							String name = file2.getName();
							String size = Formatter.formatFileSize(this.context, file2.length());
							EventRecord createEventRecord = UploadScheduler.getInstance(this.context)
									.createEventRecord(new StringBuilder(
											StringDecoder._se_v1("").intern()).append(name)
											.append(StringDecoder._se_v1("").intern()).append(size)
											.toString());
							List<String> arrayList = new ArrayList<>();
							arrayList.add(createEventRecord.toJsonString());
							sendLogs(arrayList);
							file2.delete();
						} else {
							String absolutePath = file2.getAbsolutePath();
							lockFile = new File(absolutePath
									+ StringDecoder._se_v1("").intern());
							jd.b(lockFile);

							randomAccessFile = new RandomAccessFile(lockFile,
									StringDecoder._se_v1("").intern());
							fileLock = randomAccessFile.getChannel().lock();
							sendLogs(loadRecords(absolutePath));
							file2.delete();
						}
					}
				} catch (Exception e) {
					// After a load or send failure, the data file is not deleted. The lock
					// variables keep the previous iteration's values, and unlockAndClose skips a
					// lock that has already been released.
					b.a(e);
				} finally {
					unlockAndClose(randomAccessFile, fileLock);
					if (lockFile != null) {
						lockFile.delete();
					}
				}
			}
		}
	}

	/**
	 * Both branches of processFiles deliver their strings through this method.
	 */
	public void sendLogs(List<String> list) {
		aq.a(this.context, list);
	}

	@Override
	public final void setPending(HashMap<String, ArrayList<BaseRecord>> hashMap) {
		this.pendingItems = hashMap;
	}
}
