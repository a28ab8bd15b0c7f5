/*
 * Fetches an encrypted payload from a URL asynchronously, decrypts it with a key derived from a
 * Base64 string and hands the text to a callback. Failed calls are retried through a static
 * counter that every fetch in the process shares and that any response resets.
 */
package com.getui.gtc.net;

import android.util.Base64;

import apkmanager.stringen.v1.StringDecoder;

import com.getui.gtc.base.crypt.CryptTools;
import com.getui.gtc.base.http.Call;
import com.getui.gtc.base.http.Request;
import com.getui.gtc.base.http.Response;
import com.getui.gtc.util.log.Logger2;

import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

public final class SecureFetcher {
    /**
     * Static, so concurrent fetches draw on one shared retry budget.
     */
    private static int retryCount;

    public interface FetchCallback {
        void onFetched(String result);
    }

    public static int getRetryCount() {
        return retryCount;
    }

    public static void fetchEncrypted(String url, String encKey, FetchCallback fetchCallback) {
        Request request = new Request.Builder().url(url).method(StringDecoder._se_v1("").intern()).tag(StringDecoder._se_v1("").intern()).build();
        HttpClientHolder.client.newCall(request).enqueue(new Call.Callback() {
            @Override
            public final void onFailure(Call call, Exception exception) {
                Logger2.error(new StringBuilder(StringDecoder._se_v1("").intern()).append(call.request().url()).toString());
                Logger2.logException(exception);
                // Retries up to three times, waiting five seconds longer each time
                if (SecureFetcher.getRetryCount() < 3) {
                    SecureFetcher.incrementRetryCount();
                    try {
                        // The count is incremented before the sleep, giving waits of 5, 10 and 15
                        // seconds on the thread that delivered the failure; after the third retry
                        // fails, no callback is made.
                        Thread.sleep(((long) SecureFetcher.getRetryCount()) * 5000);
                    } catch (InterruptedException e) {
                    }
                    SecureFetcher.fetchEncrypted(url, encKey, fetchCallback);
                }
            }

            @Override
            public final void onResponse(Call call, Response response) {
                // Any response resets the counter, even one whose body later fails to decrypt.
                SecureFetcher.resetRetryCount();
                byte[] body = response.getBody();
                try {
                    // The decoded key bytes build the secret key and, through a digest, the IV, so
                    // the Base64 string alone fixes both.
                    byte[] keyBytes = Base64.decode(encKey, Base64.NO_WRAP);
                    SecretKey wrapperKey = CryptTools.wrapperKey(StringDecoder._se_v1("").intern(), keyBytes);
                    IvParameterSpec ivParameterSpec = new IvParameterSpec(CryptTools.digest(StringDecoder._se_v1("").intern(), keyBytes));
                    byte[] decrypt = CryptTools.decrypt(StringDecoder._se_v1("").intern(), wrapperKey, ivParameterSpec, body);
                    // The plaintext is decoded with the platform default charset; decryption
                    // errors are logged and the callback is skipped.
                    String result = new String(decrypt);
                    Logger2.info(new StringBuilder(StringDecoder._se_v1("").intern()).append(call.request().url()).append(StringDecoder._se_v1("").intern()).append(result).toString());
                    if (fetchCallback != null) {
                        fetchCallback.onFetched(result);
                    }
                } catch (Throwable th) {
                    Logger2.logException(th);
                }
            }
        });
    }

    public static int incrementRetryCount() {
        // Post-increment, so it returns the value before the increment; the callers shown ignore
        // it.
        return retryCount++;
    }

    public static int resetRetryCount() {
        retryCount = 0;
        return 0;
    }
}
