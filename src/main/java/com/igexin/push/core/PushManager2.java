/*
 * Turns the SDK's results into Intents for the GTIntentService subclass the app's manifest
 * declares, and passes reset and stop calls on to the ConnectionManager. Each result is a Bundle
 * holding an action code, the request id and one value keyed by reason or alias, sent through
 * handleCommand; dispatch alone sends a four-value array with no action code. The alias methods
 * update PushConfig.alias before they report. PushConfig.context must be set before any result is
 * sent.
 */
package com.igexin.push.core;

import android.content.Intent;
import android.os.Bundle;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.push.util.PushServiceHelper;
import com.igexin.sdk.GTIntentService;

/** Hands the SDK's results on to the app and stops or restarts the connection for the dispatcher. */
public class PushManager2 {
    /** The result's action: under the key FeedbackHandler hands the app its action with. */
    public static final String KEY_ACTION = StringDecoder.decode("").intern();
    /**
     * These keys, like KEY_ACTION, are fixed once at class load; the app must read each Bundle
     * under the same keys.
     */
    public static final String KEY_REQUEST_ID = StringDecoder.decode("").intern();
    public static final String KEY_REASON = StringDecoder.decode("").intern();
    public static final String KEY_ALIAS = StringDecoder.decode("").intern();
    public static final String KEY_VALUES = StringDecoder.decode("").intern();
    /**
     * Result codes stored under KEY_ACTION by sendResult, one per reporting method below.
     */
    public static final int ACTION_CANCELLED = 10001;
    public static final int ACTION_DROPPED = 10002;
    public static final int ACTION_ACK = 10003;
    public static final int ACTION_BIND_ALIAS = 10004;
    public static final int ACTION_UNBIND_ALIAS = 10005;

    private static final PushManager2 INSTANCE = new PushManager2();

    public static PushManager2 getInstance() {
        return INSTANCE;
    }

    /** The Intent that carries a result to the app: to the GTIntentService its manifest declares. */
    public static Intent createIntent() {
        // Uses the class name in the second element of the pair PushServiceHelper returns, looked
        // up in PushConfig.context.
        return new Intent().setClassName(PushConfig.context,
                PushServiceHelper.findMatchingService(PushConfig.context, GTIntentService.class).second);
    }

    /**
     * Each result is a separate startService call; the extras are copied into a fresh Intent, so
     * one Bundle can be reused.
     */
    public void handleCommand(Bundle extras) {
        Intent intent = createIntent();
        intent.putExtras(extras);
        PushConfig.context.startService(intent);
    }

    /** Hands the app the four values in one result. */
    public void dispatch(String appId, String publicKey, String appKey, String permission) {
        Bundle extras = new Bundle();
        // The array keeps the argument order, so the app reads appId at index 0 and permission at
        // index 3.
        extras.putStringArray(KEY_VALUES, new String[]{appId, publicKey, appKey, permission});
        handleCommand(extras);
    }

    public void reset() {
        com.igexin.conn.task.ConnectionManager.getInstance().reset();
    }

    public void stop() {
        com.igexin.conn.task.ConnectionManager.getInstance().onStop();
    }

    public void cancelTask(String requestId, String reason) {
        sendResult(ACTION_CANCELLED, requestId, KEY_REASON, reason);
    }

    public void dropTask(String requestId, String reason) {
        sendResult(ACTION_DROPPED, requestId, KEY_REASON, reason);
    }

    public void sendAck(String requestId, String reason) {
        sendResult(ACTION_ACK, requestId, KEY_REASON, reason);
    }

    public void bindAlias(String alias, String requestId) {
        // The new alias takes effect before the result is sent, whether or not the app handles
        // that result.
        PushConfig.alias = alias;
        sendResult(ACTION_BIND_ALIAS, requestId, KEY_ALIAS, alias);
    }

    public void unbindAlias(String alias, String requestId) {
        // The alias is cleared only when it equals the current one; a null or different alias
        // leaves it as is, but the result is still sent.
        if (alias != null && alias.equals(PushConfig.alias)) {
            PushConfig.alias = null;
        }
        sendResult(ACTION_UNBIND_ALIAS, requestId, KEY_ALIAS, alias);
    }

    /**
     * The last pair's key varies: reason for the task results, alias for the alias results.
     */
    private void sendResult(int action, String requestId, String key, String value) {
        Bundle extras = new Bundle();
        extras.putInt(KEY_ACTION, action);
        extras.putString(KEY_REQUEST_ID, requestId);
        extras.putString(key, value);
        handleCommand(extras);
    }
}
