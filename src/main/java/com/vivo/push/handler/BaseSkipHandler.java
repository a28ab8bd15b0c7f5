/*
 * Provides shared base behaviour for push command handlers that act on notifications. A subclass
 * can check a signature over raw message text with a public key, and can ask whether the app may
 * currently show notifications. Both methods rely on the context inherited from CommandHandler,
 * and verifySignature also writes its failure message to that context through
 * LogUtil.logToContext. Every failure in either method is reported through the return value, not
 * by throwing.
 */
package com.vivo.push.handler;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.Command;
import com.vivo.push.CommandHandler;
import com.vivo.push.sdk.PushMessageCallback;
import com.vivo.push.util.KeyUtils;
import com.vivo.push.util.LogUtil;

import java.security.PublicKey;

public abstract class BaseSkipHandler extends CommandHandler {
    /**
     * Stored only by setCallback; nothing in this class reads it.
     */
    public PushMessageCallback callback;

    public BaseSkipHandler(Command command) {
        super(command);
    }

    public final void setCallback(PushMessageCallback callback) {
        this.callback = callback;
    }

    /**
     * Returns true only when the key is present, both strings are non-empty and KeyUtils.verify
     * accepts the Base64-decoded signature over the raw text's bytes; any exception, such as
     * malformed Base64 or an unknown charset, yields false.
     */
    public final boolean verifySignature(PublicKey publicKey, String rawData, String signature) {
        String TAG = StringDecoder._se_v1("").intern();
        if (publicKey == null) {
            LogUtil.debug(TAG, StringDecoder._se_v1("").intern());
            return false;
        } else if (TextUtils.isEmpty(rawData)) {
            LogUtil.debug(TAG, StringDecoder._se_v1("").intern());
            return false;
        } else if (TextUtils.isEmpty(signature)) {
            LogUtil.debug(TAG, StringDecoder._se_v1("").intern());
            return false;
        } else {
            try {
                // Only the hash of the raw text is logged here; the full text is logged only when
                // verification fails.
                LogUtil.debug(TAG, rawData.hashCode() + StringDecoder._se_v1("").intern() + signature);
                byte[] ss = Base64.decode(signature, Base64.NO_WRAP);
                boolean authStatus = KeyUtils.verify(rawData.getBytes(StringDecoder._se_v1("").intern()), publicKey, ss);
                if (authStatus) {
                    LogUtil.debug(TAG, StringDecoder._se_v1("").intern());
                    return true;
                } else {
                    String message = StringDecoder._se_v1("").intern() + rawData;
                    LogUtil.debug(TAG, message);
                    LogUtil.logToContext(context, message);
                    return false;
                }
            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.debug(TAG, StringDecoder._se_v1("").intern());
                return false;
            }
        }
    }

    /**
     * 检查通知状态
     */
    public final int checkNotificationStatus() {
        int version = Build.VERSION.SDK_INT;
        NotificationManager manager = (NotificationManager) context.getSystemService(StringDecoder._se_v1("").intern());
        // The app-wide switch is checked first, so an app with notifications disabled gets 2104
        // even if its channel is also muted.
        if (manager != null && !manager.areNotificationsEnabled()) {
            return 2104;
        }
        // Channels exist only from API 26, so older devices skip straight to 0; a null manager
        // also ends at 0.
        if (version >= Build.VERSION_CODES.O && manager != null) {
            try {
                NotificationChannel notificationChannel = manager.getNotificationChannel(StringDecoder._se_v1("").intern());
                // A channel that is not found counts as allowed, so the method falls through to 0.
                if (notificationChannel != null && notificationChannel.getImportance() == NotificationManager.IMPORTANCE_NONE) {
                    return 2121;
                }
            } catch (Exception e) {
                // A failed channel lookup is only logged, and the method still returns 0.
                LogUtil.warn(StringDecoder._se_v1("").intern(),
                        StringDecoder._se_v1("").intern());
            }
        }
        return 0;
    }
}
