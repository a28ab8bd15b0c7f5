/*
 * Drains the in-memory line buffers of registered RollingLog objects into encrypted files on a
 * background timer. One lazily created instance schedules itself on a single-thread executor,
 * which runs it every 5 seconds after a 5 second start delay. Each run flushes an enabled log once
 * its buffer reaches maxBufferSize lines or its flush interval has passed. A flush joins the
 * buffered lines and locks the file. It then gets a symmetric key, either new or unwrapped with
 * RC4 from a hex value stored in shared preferences under the MD5 of the file path. A new file
 * first gets an RSA-encrypted key header and a random IV, while an append reuses the last
 * ciphertext block as its IV.
 */
package com.igexin.base.cache;

import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Base64;

import apkmanager.stringen.v1.H001575f1;

import com.igexin.base.api.SharedPreferencesManager;
import com.igexin.base.util.IOUtils;
import com.igexin.base.util.StringUtil;
import com.igexin.base.util.crypto.Rc4;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;
import java.security.KeyFactory;
import java.security.SecureRandom;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;
import javax.crypto.CipherOutputStream;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

final class CacheFlushScheduler implements Runnable {
  /**
   * RollingLog constructors add themselves here, and the copy-on-write list lets run() iterate
   * while other threads register new logs.
   */
  public final List<RollingLog> entries = new CopyOnWriteArrayList<>();

  private static CacheFlushScheduler instance;

  /**
   * Synchronized, so concurrent first calls create only one instance and therefore only one
   * scheduler thread.
   */
  public static synchronized CacheFlushScheduler getInstance() {
    if (instance == null) {
      instance = new CacheFlushScheduler();
    }

    return instance;
  }

  private CacheFlushScheduler() {
    ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(1);

    // With a fixed delay, the next run starts 5 seconds after the previous one finishes, so a slow
    // flush never overlaps another.
    scheduler.scheduleWithFixedDelay(this, 5, 5, TimeUnit.SECONDS);
  }

  @Override
  public final void run() {
    for (RollingLog e : entries) {
      if (e.isEnabled()) {
        // Example with the defaults 10 and 30000: a log holding 3 lines is flushed only once 30 s
        // have passed since lastFlushTime, but one holding 10 lines is flushed on the next tick.
        boolean needFlush =
            e.buffer.size() >= e.maxBufferSize
                || SystemClock.elapsedRealtime() - e.lastFlushTime >= e.flushIntervalMillis;

        if (needFlush) {
          flushEntry(e);
          // The timer is reset whatever flushEntry returns, so after a failure the next timed
          // flush waits a full interval again.
          e.lastFlushTime = SystemClock.elapsedRealtime();
        }
      }
    }
  }

  /**
   * Returns true when there was nothing to write or the write path completed. Returns false if the
   * file or its directories cannot be created, the path is not a regular file, the key or cipher
   * setup fails, or anything throws.
   */
  private static boolean flushEntry(RollingLog e) {
    String charsetName = H001575f1._se_v1("").intern();
    String keyPrefKey = H001575f1._se_v1("").intern();
    String keyPrefName = H001575f1._se_v1("").intern();
    String encryptedKey = "";
    try {
      FileLock lock = null;

      // resolvePath puts the current date into the path, so successive flushes can target
      // different files.
      File des = new File(e.resolvePath(e.filePath));

      if (!des.exists()) {
        File parent = des.getParentFile();
        if (!parent.exists()) {
          if (!parent.mkdirs()) {
            return false;
          }
        }
        if (!des.createNewFile()) {
          return false;
        }
      }

      if (!des.isFile()) {
        return false;
      }

      StringBuilder sb = new StringBuilder();
      List<String> buffer = e.buffer;
      // Removing from the head drains the list in order, and lines that log() adds during the loop
      // are picked up too; each line is followed by the separator string.
      while (buffer.size() > 0) {
        sb.append(buffer.remove(0)).append(H001575f1._se_v1("").intern());
      }

      // An empty buffer returns early without opening or locking the file.
      if (sb.length() <= 0) {
        return true;
      }

      try {
        RandomAccessFile randomAccessFile =
            new RandomAccessFile(des, H001575f1._se_v1("").intern());

        try {
          // lock() blocks until an exclusive lock on the whole file is held, so another holder of
          // the lock delays this flush thread.
          lock = randomAccessFile.getChannel().lock();
          if (lock != null && lock.isValid()) {
            String entry = sb.toString();
            String md5 = StringUtil.getMD5(des.getAbsolutePath());
            // stored keys, encrypted per file and looked up by the MD5 of the file path
            JSONObject keys = null;
            // A missing preference, unparsable JSON or no entry for this path's MD5 all leave
            // encryptedKey empty, which makes a new key be generated.
            try {
              keys =
                  new JSONObject(
                      SharedPreferencesManager.get(keyPrefName).getParam(keyPrefKey, "").toString());
              encryptedKey = keys.getString(md5);
            } catch (JSONException ignored) {
            }
            boolean generatePublicKey = TextUtils.isEmpty(encryptedKey);
            String defaultSecret = H001575f1._se_v1("").intern();
            String keyAlgorithm = H001575f1._se_v1("").intern();

            byte[] realKey;
            boolean updateEncryptedKey = false;
            if (generatePublicKey) {
              KeyGenerator kgen = KeyGenerator.getInstance(keyAlgorithm);
              kgen.init(128);
              realKey = kgen.generateKey().getEncoded();
              updateEncryptedKey = true;
              // When a new key is generated, an existing non-empty file at this path is deleted.
              if (des.length() > 0) {
                des.delete();
              }
            } else {
              // The stored hex key is unwrapped with RC4 using the log's secret, or the default
              // one when the secret is null or empty; the wrap step below makes the same choice,
              // so the two match.
              byte[] pub = (TextUtils.isEmpty(e.secret) ? defaultSecret : e.secret).getBytes();
              byte[] cypasswd = StringUtil.hexStringToBytes(encryptedKey);
              realKey = Rc4.crypt(cypasswd, pub);
            }

            OutputStream stream = null;
            try {
              try {
                SecretKeySpec sk = new SecretKeySpec(realKey, keyAlgorithm);

                byte[] iv = new byte[16];

                // The header is written only into an empty file; later flushes append ciphertext
                // after it.
                if (randomAccessFile.length() == 0) {
                  // new file: header is the RSA-encrypted key followed by a random IV
                  String spec = StringUtil.bytesToHexString(sk.getEncoded());
                  String publicKeyBase64 = H001575f1._se_v1("").intern();
                  String keyCipherTransformation = H001575f1._se_v1("").intern();
                  byte[] publicKeyBytes = Base64.decode(publicKeyBase64, Base64.DEFAULT);
                  RSAPublicKey publicKey =
                      (RSAPublicKey)
                          KeyFactory.getInstance(H001575f1._se_v1("").intern())
                              .generatePublic(new X509EncodedKeySpec(publicKeyBytes));

                  Cipher cipher = Cipher.getInstance(keyCipherTransformation);
                  cipher.init(Cipher.ENCRYPT_MODE, publicKey);

                  byte[] cryptedSpec = cipher.doFinal(spec.getBytes(charsetName));

                  randomAccessFile.write(cryptedSpec);

                  SecureRandom random = new SecureRandom();
                  random.nextBytes(iv);
                  randomAccessFile.write(iv);
                } else {
                  // Files shorter than 144 bytes are rejected by throwing, and the outer handler
                  // turns that into a false return.
                  if (randomAccessFile.length() < 144)
                    throw new IllegalArgumentException(H001575f1._se_v1("").intern());
                  // existing file: drop an incomplete block, then reuse the last block as IV
                  if (randomAccessFile.length() % 16 != 0) {
                    int residue = (int) (randomAccessFile.length() % 16);

                    if (residue < 16 && residue > 0) {
                      randomAccessFile.setLength(randomAccessFile.length() - residue);
                    }

                    randomAccessFile.seek(randomAccessFile.length() - 16);
                  } else {
                    randomAccessFile.seek(randomAccessFile.length() - 16);
                  }

                  randomAccessFile.read(iv);
                }

                Cipher cipher = Cipher.getInstance(H001575f1._se_v1("").intern());
                IvParameterSpec param = new IvParameterSpec(iv);
                cipher.init(Cipher.ENCRYPT_MODE, sk, param);

                // The FileOutputStream shares the RandomAccessFile's descriptor, so it writes at
                // the current position: after the header on a new file, or after the block just
                // read as IV.
                stream =
                    new CipherOutputStream(
                        new FileOutputStream(randomAccessFile.getFD()), cipher); // 创建加密输出流
              } catch (Throwable t) {
                t.printStackTrace();
                // no cipher: the entries are not written in clear text into the encrypted file
                return false;
              }
              // Closing the cipher stream in finally writes the final cipher block.
              stream.write(entry.getBytes(charsetName));
            } catch (IOException e1) {
              e1.printStackTrace();
            } finally {
              IOUtils.close(stream);
            }

            // Only newly generated keys are saved, after the data is written: RC4-wrapped,
            // hex-encoded and put under the path's MD5 in the JSON map that holds every file's
            // key.
            if (updateEncryptedKey) {
              if (keys == null) {
                keys = new JSONObject();
              }
              byte[] pub = (TextUtils.isEmpty(e.secret) ? defaultSecret : e.secret).getBytes();
              byte[] cypasswd = Rc4.crypt(realKey, pub);

              keys.put(md5, StringUtil.bytesToHexString(cypasswd));
              SharedPreferencesManager.get(keyPrefName).saveParam(keyPrefKey, keys.toString());
            }
          }
        } catch (Throwable throwable) {
          return false;
        } finally {
          if (lock != null) {
            if (lock.isValid()) {
              lock.release();
            }
          }
        }
      } catch (Throwable t) {
        return false;
      }
      return true;
    } catch (Throwable t) {
      return false;
    }
  }
}
