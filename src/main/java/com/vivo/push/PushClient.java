/*
 * Holds the app's context and callback and routes commands. execute runs a command's handler on
 * the calling thread, sendCommand passes the command to the push service app, and onCommandResult
 * forwards outcomes to the callback. initialize must come first, because the other methods use the
 * stored context. Settings are read through ClientConfigManagerImpl and app meta-data, while tags
 * and alias are kept in PreferenceStore.
 */
package com.vivo.push;

import android.content.Context;
import android.util.Log;

import com.vivo.push.cache.ClientConfigManagerImpl;
import com.vivo.push.handler.CommandFactory;
import com.vivo.push.sdk.PushMessageCallback;
import com.vivo.push.sender.CommandSender;
import com.vivo.push.util.AppInfoUtil;
import com.vivo.push.util.AppUtil;
import com.vivo.push.util.PreferenceStore;

import java.util.HashSet;
import java.util.List;

/** The app side of the push client: its context, sending to the push service, results to the app. */
public final class PushClient {
    /**
     * Created eagerly, so getInstance needs no locking.
     */
    private static final PushClient INSTANCE = new PushClient();
    private Context context;
    private PushMessageCallback callback;

    private PushClient() {
    }

    public static PushClient getInstance() {
        return INSTANCE;
    }

    public synchronized void initialize(Context context, PushMessageCallback callback) {
        // Keeps the application context rather than the context passed in.
        this.context = context.getApplicationContext();
        // A null callback keeps the one set by an earlier call.
        if (callback != null) {
            this.callback = callback;
        }
    }

    public Context getContext() {
        return this.context;
    }

    /** Runs a command through its handler, as the app's calls and the receiver do. */
    public void execute(Command command) {
        // Types with no handler give null, and the command is dropped.
        CommandHandler handler = CommandFactory.createHandler(this.context, command, this.callback);
        if (handler != null) {
            handler.run();
        }
    }

    public void sendCommand(Command command) {
        // The service package name is looked up again on each send.
        CommandSender.send(this.context, AppInfoUtil.getServicePackageName(this.context), command);
    }

    public void onCommandResult(String requestId, int code) {
        Log.i("PushClient", "result " + requestId + ": " + code);
        if (this.callback != null) {
            // Skipped when no callback was ever set; the result is still logged.
            this.callback.onCommandResult(this.context, requestId, code);
        }
    }

    public void onDebugEnabled() {
        Log.i("PushClient", "debug mode on");
    }

    public boolean isPushEnabled() {
        return ClientConfigManagerImpl.getInstance(this.context).isEnablePush();
    }

    /** Messages are checked against the public key once the app declares one. */
    public boolean isSignatureCheckEnabled() {
        // Only presence counts: any value, even an empty one, turns checking on.
        return AppUtil.readValue(this.context, AppUtil.META_PUBLIC_KEY) != null;
    }

    public boolean isTargetCheckEnabled() {
        return ClientConfigManagerImpl.getInstance(this.context).isTargetCheck();
    }

    public long getServiceVersion() {
        return AppInfoUtil.getAppCode(this.context, AppInfoUtil.getServicePackageName(this.context));
    }

    public void saveTags(List<String> tags) {
        // Copies the stored set before adding, so the set the store returned is not changed. For
        // example, stored {a, b} plus [b, c] saves {a, b, c}.
        HashSet<String> all = new HashSet<>(PreferenceStore.getInstance().getStringSet("tags"));
        all.addAll(tags);
        PreferenceStore.getInstance().putStringSet("tags", all);
    }

    public void saveAlias(String alias) {
        // Replaces any earlier alias.
        PreferenceStore.getInstance().putString("alias", alias);
    }
}
