/*
 * Computes how many milliseconds to wait before reconnecting. Each call refreshes
 * PushConfig.networkConnected, and the backoff value is kept in PushConfig.reconnectDelay, which
 * is shared across calls.
 */
package com.igexin.push.connection;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.log.util.LogUtil;
import com.igexin.push.core.PushConfig;
import com.igexin.push.util.EnvChecker;

public final class ReconnectStrategy implements PushTask {
    public static final String LOG_TAG = "";

    // Grows the reconnect delay stepwise up to a cap; falls back to the cap when reconnecting is not allowed.
    @Override
    public final long getDelay() {
        boolean quite = EnvChecker.isInQuietHours(System.currentTimeMillis());
        boolean expired = EnvChecker.isExpired();
        // Storing the connectivity state here also affects PacketFactory, which builds packets
        // only while this flag is true.
        PushConfig.networkConnected = EnvChecker.isNetworkConnected();
        LogUtil.log(new StringBuilder(StringDecoder._se_v1("").intern()).append(PushConfig.screenOn)
                .append(StringDecoder._se_v1("").intern()).append(PushConfig.ready)
                .append(StringDecoder._se_v1("").intern()).append(quite)
                .append(StringDecoder._se_v1("").intern()).append(expired)
                .append(StringDecoder._se_v1("").intern()).append(PushConfig.networkConnected).toString());
        // If any condition here holds, the method returns 1,200,000 ms (20 minutes) and leaves
        // reconnectDelay unchanged, so the backoff resumes from its old value later.
        if (!PushConfig.networkConnected || !PushConfig.screenOn || !PushConfig.ready || quite || !expired) {
            LogUtil.log(StringDecoder._se_v1("").intern(), new Object[0]);
            return 1200000L;
        }
        // Backoff steps: at most 0 becomes 1, up to 300 adds 150, up to 10000 adds 500, up to
        // 30000 adds 1500, and larger values add 120000. Starting from 0, calls give 1, 151, 301,
        // 801.
        PushConfig.reconnectDelay = PushConfig.reconnectDelay <= 0 ? 1 : PushConfig.reconnectDelay <= 300 ? PushConfig.reconnectDelay + 150 : PushConfig.reconnectDelay <= 10000 ? PushConfig.reconnectDelay + 500 : PushConfig.reconnectDelay <= 30000 ? PushConfig.reconnectDelay + 1500 : PushConfig.reconnectDelay + 120000;
        // Clamps to the cap. For example, 1,110,001 plus 120000 is 1,230,001, which is stored as
        // 1,200,000.
        if (PushConfig.reconnectDelay > 1200000L) {
            PushConfig.reconnectDelay = 1200000L;
        }
        long j = PushConfig.reconnectDelay;
        String valueOf = String.valueOf(j);
        LogUtil.log(StringDecoder._se_v1("").intern().concat(valueOf));
        return j;
    }
}
