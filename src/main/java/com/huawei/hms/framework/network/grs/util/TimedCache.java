/*
 * Process-wide map from URL to cache entries, shared through the static get and put methods and
 * backed by a ConcurrentHashMap for concurrent access. Each entry records a validity span and a
 * creation time. put replaces any existing entry for the same URL, and nothing is evicted
 * automatically. Callers must therefore check isValid on what get returns, and get returns null on
 * a miss.
 */
package com.huawei.hms.framework.network.grs.util;

import android.os.SystemClock;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.hms.framework.common.Logger;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TimedCache {

    private static Map<String, CacheEntry> entries = new ConcurrentHashMap<>(16);

    public static CacheEntry get(String url) {
        final String logValue = StringDecoder._se_v1("").intern() + entries.size();
        String loggerTag = StringDecoder._se_v1("").intern();
        Logger.v(loggerTag, logValue);

        CacheEntry cacheHit = entries.get(url);

        Logger.v(loggerTag, StringDecoder._se_v1("").intern() + entries.size());

        return cacheHit;
    }

    public static void put(String url, CacheEntry value) {
        final String logValue = StringDecoder._se_v1("").intern() + entries.size();
        String loggerTag = StringDecoder._se_v1("").intern();
        Logger.v(loggerTag, logValue);

        entries.put(url, value);

        Logger.v(loggerTag, StringDecoder._se_v1("").intern() + entries.size());
    }

    public static class CacheEntry {
        private long validityMillis;

        private long createdAtMillis;

        /**
         * createdAtMillis must come from SystemClock.elapsedRealtime, because isValid subtracts it
         * from that clock and not from wall-clock time.
         */
        public CacheEntry(long validityMillis, long createdAtMillis) {
            this.validityMillis = validityMillis;
            this.createdAtMillis = createdAtMillis;
        }

        public boolean isValid() {
            long elapsedDurationMillis = SystemClock.elapsedRealtime() - createdAtMillis;
            // Example: created at 5000 with validity 3000, a check at 8000 gives 3000 and is still
            // valid; at 8001 it is not.
            return elapsedDurationMillis <= validityMillis;
        }
    }
}
