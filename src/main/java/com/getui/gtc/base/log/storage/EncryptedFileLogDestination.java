/*
 * Writes log messages as encrypted binary frames to a file named from the package name and the
 * current date. It uses the first writable location among a shared-storage path, the app's
 * external files directory and its internal files directory. Each log file gets one background
 * Handler thread, a 128-bit secret key and a 16-byte IV, held in static maps keyed by File so
 * every instance writing that file shares them. A header frame carrying the IV and the
 * public-key-encrypted key is queued before the first message frame. Message frames hold a key
 * digest and the encrypted message. All writes run on the file's Handler thread under a FileLock.
 */
package com.getui.gtc.base.log.storage;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import apkmanager.stringen.v1.StringDecoder;

import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.base.crypt.CryptTools;
import com.getui.gtc.base.log.ILogDestination;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

public class EncryptedFileLogDestination implements ILogDestination {

    public Context context;
    /**
     * Starts under the shared-storage path; log() may switch it to a fallback location, and the
     * instance keeps writing there afterwards.
     */
    public File logFile;
    /**
     * The date is fixed at construction, so a long-lived instance keeps writing to the file named
     * for the day it was created.
     */
    public String fileName;
    private Handler handler;

    /**
     * Runnables posted to one Handler run in order on its thread. This keeps the header ahead of
     * message frames and stops frames from interleaving within the process.
     */
    private static Map<File, Handler> handlers = new ConcurrentHashMap<File, Handler>();
    /**
     * Each file uses one key and one IV for its lifetime in this process; in the file they are
     * recorded only in its header frame.
     */
    private static Map<File, SecretKey> keys = new ConcurrentHashMap<File, SecretKey>();
    private static Map<File, IvParameterSpec> ivs = new ConcurrentHashMap<File, IvParameterSpec>();
    /**
     * These are per-instance copies of the map entries. The Runnables read them through
     * getSecretKey and getIv when they run, not when they are posted.
     */
    private SecretKey secretKey = null;
    private IvParameterSpec iv;

    public EncryptedFileLogDestination(Context context) {
        this.context = context.getApplicationContext();
        fileName = context.getPackageName() + StringDecoder.decode(
                "").intern() + new SimpleDateFormat(StringDecoder.decode(
                "").intern(), Locale.getDefault())
                .format(new Date()) + StringDecoder.decode(
                "").intern();
        logFile = new File(GtcProvider.getSdcardPath() + StringDecoder.decode(
                "").intern(), fileName);
    }

    /**
     * Queues the header write rather than doing it, so handler must already be set. Frame layout:
     * one zero byte, the raw IV bytes (16 when generated here), a 4-byte big-endian length, then
     * the secret key encrypted with the embedded public key.
     */
    private void writeKeyHeader(final File logFile) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                RandomAccessFile raf = null;
                DataOutputStream dos = null;
                FileLock lock = null;
                try {
                    raf = new RandomAccessFile(logFile, StringDecoder.decode(
                            "").intern());
                    // The channel lock excludes other processes, while the Handler thread already
                    // serializes writers in this process. The bytes go through a separate
                    // append-mode stream while the lock is held.
                    lock = raf.getChannel().lock();
                    if (lock != null && lock.isValid()) {
                        dos = new DataOutputStream(new FileOutputStream(
                                logFile, true));

                        PublicKey publicKey = CryptTools.parsePublicKey(StringDecoder.decode(
                                "").intern(),
                                StringDecoder.decode(
                                "").intern());

                        byte[] encryptedKey = CryptTools
                                .encrypt(StringDecoder.decode(
                                        "").intern(),
                                        publicKey, getSecretKey(EncryptedFileLogDestination.this).getEncoded()
                                );

                        int keyLength = encryptedKey.length;

                        // write frame
                        dos.write(0);
                        // The IV is written in the clear; a reader takes it from here to decrypt
                        // the message frames.
                        dos.write(getIv(EncryptedFileLogDestination.this).getIV());
                        // write length
                        dos.writeInt(keyLength);
                        dos.write(encryptedKey);
                    }
                } catch (Throwable throwable) {
                    System.out.println(StringDecoder.decode(
                            "").intern());
                    throwable.printStackTrace();
                } finally {
                    // The stream is flushed and closed before the lock is released, so buffered
                    // bytes reach the file while other processes are still shut out.
                    if (dos != null) {
                        try {
                            dos.flush();
                            dos.close();
                        } catch (IOException ignore) {
                        }
                    }
                    if (lock != null &&
                            lock.isValid()) {
                        try {
                            lock.release();
                        } catch (IOException ignore) {

                        }
                    }
                    if (raf != null) {
                        try {
                            raf.close();
                        } catch (IOException ignore) {

                        }
                    }
                }

            }
        });
    }

    @Override
    public void log(int severity, String tag, final String msg) {

        // A missing or unwritable file starts a fallback search. It tries shared storage first
        // (creating parent directories), then getExternalFilesDir, then getFilesDir. Only an
        // exception while creating the internal file abandons this message.
        if (!logFile.exists() ||
                !logFile.canWrite()) {
            try {
                logFile.getParentFile().mkdirs();
                logFile.createNewFile();
            } catch (Throwable ignore) {

            }

            if (!logFile.exists() ||
                    !logFile.canWrite()) {
                logFile = new File(context.getExternalFilesDir(null), fileName);
                try {
                    logFile.createNewFile();
                } catch (Throwable ignore) {

                }
            }

            if (!logFile.exists() ||
                    !logFile.canWrite()) {
                logFile = new File(context.getFilesDir(), fileName);
                try {
                    logFile.createNewFile();
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                    return;
                }
            }

            // A recreated file whose Handler already exists gets a new header with the key and IV
            // already in the maps. When no Handler exists yet, the block below queues the header
            // instead.
            handler = handlers.get(logFile);
            if (handler != null) {
                writeKeyHeader(logFile);
            }

        }

        handler = handlers.get(logFile);
        secretKey = keys.get(logFile);
        iv = ivs.get(logFile);
        // The fast path reads the maps without locking. The class-level lock and the re-reads
        // inside it make concurrent first calls for one file create a single thread, key and IV
        // within this process.
        if (handler == null ||
                secretKey == null ||
                iv == null) {
            synchronized (EncryptedFileLogDestination.class) {
                handler = handlers.get(logFile);
                if (handler == null) {
                    HandlerThread mHandlerThread = new HandlerThread(StringDecoder.decode(
                            "").intern());
                    mHandlerThread.start();

                    handler = new Handler(mHandlerThread.getLooper());
                    handlers.put(logFile, handler);
                }

                secretKey = keys.get(logFile);
                if (secretKey == null) {
                    try {
                        // Makes a 128-bit key. If the algorithm is unavailable, the key stays
                        // null, nothing is stored, and a later call tries again.
                        secretKey = CryptTools
                                .generateKey(StringDecoder.decode(
                                        "").intern(), 128);
                        keys.put(logFile, secretKey);
                    } catch (NoSuchAlgorithmException e) {
                        e.printStackTrace();
                    }
                }

                iv = ivs.get(logFile);
                if (iv == null) {
                    // Sixteen fresh random bytes per file become the IV.
                    byte[] seed = new SecureRandom().generateSeed(16);
                    iv = new IvParameterSpec(seed);
                    ivs.put(logFile, iv);
                }
            }

            // Runs whenever any of the three was missing from the maps. For a new file, this
            // queues the header ahead of the message posted next on the same Handler.
            writeKeyHeader(logFile);
        }

        // logFile is copied into a final local because the Runnable may run after this instance
        // has switched logFile to a fallback.
        final File file = logFile;
        handler.post(new Runnable() {
            @Override
            public void run() {
                RandomAccessFile raf = null;
                DataOutputStream dos = null;
                FileLock lock = null;
                try {
                    raf = new RandomAccessFile(file, StringDecoder.decode(
                            "").intern());
                    lock = raf.getChannel().lock();
                    if (lock != null && lock.isValid()) {
                        dos = new DataOutputStream(new FileOutputStream(
                                file, true));

                        // A message frame is 'p', the digest of the raw key bytes, a 4-byte
                        // big-endian length and the ciphertext; the digest marks which key
                        // encrypted the frame.
                        byte[] hashKey = CryptTools
                                .digest(StringDecoder.decode(
                                        "").intern(),
                                        getSecretKey(EncryptedFileLogDestination.this).getEncoded());

                        // msg.getBytes() uses the platform default charset, so a reader must
                        // decode the plaintext with that same charset.
                        byte[] encryptedMsg = CryptTools
                                .encrypt(StringDecoder.decode(
                                        "").intern(),
                                        getSecretKey(EncryptedFileLogDestination.this),
                                        getIv(EncryptedFileLogDestination.this), msg.getBytes()
                                );
                        int msgLength = encryptedMsg.length;

                        // write frame
                        dos.write('p');
                        dos.write(hashKey);
                        // write length
                        dos.writeInt(msgLength);
                        dos.write(encryptedMsg);
                    }
                } catch (Throwable throwable) {
                    // On failure, the plaintext message is printed to standard output and the
                    // frame is not written.
                    System.out.println(StringDecoder.decode(
                            "").intern() +
                            msg);
                    throwable.printStackTrace();
                } finally {
                    if (dos != null) {
                        try {
                            dos.flush();
                            dos.close();
                        } catch (IOException ignore) {

                        }
                    }
                    if (lock != null &&
                            lock.isValid()) {
                        try {
                            lock.release();
                        } catch (IOException ignore) {

                        }
                    }
                    if (raf != null) {
                        try {
                            raf.close();
                        } catch (IOException ignore) {

                        }
                    }
                }
            }
        });
    }

    /**
     * These static accessors give the Runnables the instance's key and IV as they stand when each
     * Runnable runs.
     */
    public static SecretKey getSecretKey(EncryptedFileLogDestination _this) {
        return _this.secretKey;
    }

    public static IvParameterSpec getIv(EncryptedFileLogDestination _this) {
        return _this.iv;
    }


}
