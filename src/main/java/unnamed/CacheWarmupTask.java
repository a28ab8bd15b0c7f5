/*
 * Loads, in the background, a trust store from a stream that SignedStreamLoader has checked, and
 * puts it in TrustStoreHolder.cachedStore, reporting true on success.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;

import java.io.IOException;
import java.io.InputStream;
import java.security.NoSuchAlgorithmException;

/**
 * Pulls the newest verified trust store from the provider app and swaps it into TrustStoreHolder
 */
public class CacheWarmupTask extends AsyncTask<Context, Void, Boolean> {
    @Override
    protected Boolean doInBackground(Context... contexts) {
        // Only the first context is used. A null stream means nothing verified was found, and the
        // cached store stays as it was.
        InputStream stream = SignedStreamLoader.openVerifiedStream(contexts[0]);
        if (stream == null) {
            return false;
        }
        try {
            TrustStoreHolder.cachedStore = new TrustStore(stream, "");
            return true;
        } catch (IOException | NoSuchAlgorithmException e) {
            // On a read or algorithm failure the error is logged and the store cached before stays
            // in place.
            LogHelper.error(TrustStoreHolder.TAG, e.getMessage());
            return false;
        }
    }
}
