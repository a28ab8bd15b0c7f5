/*
 * Lazily builds one process-wide TrustStore and gives the same instance to every caller. The first
 * caller loads it from a cached stream when one is available, otherwise from a bundled asset, then
 * starts a background task with the context. Each call records the context and logs how long it
 * took.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;

import apkmanager.stringen.v1.StringDecoder;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.util.Objects;

public class TrustStoreHolder {
    public static volatile TrustStore cachedStore;
    public static final String TAG = "";

    @SuppressLint({"NewApi"})
    public static TrustStore getTrustStore(Context context) throws CertificateException, NoSuchAlgorithmException, KeyStoreException, IOException {
        long startTime = System.currentTimeMillis();
        Objects.requireNonNull(context, StringDecoder.decode("").intern());
        // The context is recorded on every call, not only the first.
        AppContextHolder.setContext(context);
        // Double-checked locking on a volatile field: once the store is set, calls skip the lock,
        // and the second check inside the lock stops two threads from both building it.
        if (cachedStore == null) {
            synchronized (TrustStoreHolder.class) {
                if (cachedStore == null) {
                    // Prefer the cached copy; fall back to the bundled asset.
                    InputStream trustStore = SignedStreamLoader.openCachedStream(context);
                    if (trustStore == null) {
                        LogHelper.debug(TAG, StringDecoder.decode("").intern());
                        trustStore = context.getAssets().open(StringDecoder.decode("").intern());
                    } else {
                        LogHelper.debug(TAG, StringDecoder.decode("").intern());
                    }
                    // If opening or parsing throws, cachedStore stays null and the exception
                    // propagates, so the next call tries again.
                    cachedStore = new TrustStore(trustStore, "");
                    // The task runs on AsyncTask's shared pool after the store is set, so the
                    // caller does not wait for it.
                    new CacheWarmupTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Context[]{context});
                }
            }
        }
        long elapsed = System.currentTimeMillis() - startTime;
        LogHelper.info(TAG, StringDecoder.decode("").intern() + elapsed + StringDecoder.decode("").intern());
        return cachedStore;
    }
}
