/*
 * Creates the SDK's default notification channel, at most once per recorded state. On Android 8.0
 * and later, createDefaultChannel hands the work to ThreadHelper. The work is skipped when
 * PushStateManager already reports a created channel. Otherwise the result of creation is stored
 * there, so a failed attempt is tried again on the next call.
 */
package com.heytap.mcssdk.notification;

import android.annotation.TargetApi;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.heytap.mcssdk.utils.PushStateManager;
import com.heytap.mcssdk.utils.ThreadHelper;
import com.pushsdk.R;

public class NotificationChannelHelper {
    private static final String APP_NAME = "Heytap PUSH";
    /**
     * Equal to NotificationManager.IMPORTANCE_DEFAULT, the channel's importance level.
     */
    private static final int IMPORTANCE = 3;
    private final static String DEFAULT_CHANNEL_NAME = "System Default Channel";

    /**
     * Returns false without creating anything when the context or the notification service is
     * null. It is limited to API 26 because NotificationChannel exists only from Android 8.0, and
     * createDefaultChannel checks that version before calling.
     */
    @TargetApi(26)
    private boolean createChannel(Context context, String channelId, String channelName,
                                  int importance) {
        if (context == null) {
            return false;
        }
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(StringDecoder._se_v1("").intern());
        if (notificationManager == null) {
            return false;
        }

        NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);
        notificationManager.createNotificationChannel(channel);
        return true;
    }

    public void createDefaultChannel(final Context context) {
        // Earlier versions have no channel API, so nothing is recorded and no background work is
        // queued.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        ThreadHelper.execute(new Runnable() {
            @Override
            public void run() {
                if (PushStateManager.getInstance().isChannelCreated()) { // 如果创建过，则不再创建
                    return;
                }

                String channelName = context.getString(R.string.system_default_channel);
                // Falls back to a decoded fixed name when the string resource resolves to empty.
                if (TextUtils.isEmpty(channelName)) {
                    channelName = StringDecoder._se_v1("").intern();
                }

                boolean created = createChannel(context,
                        StringDecoder._se_v1("").intern(), channelName, IMPORTANCE);

                // Storing false leaves the flag unset, so a later call repeats the attempt.
                PushStateManager.getInstance().setChannelCreated(created);
            }

        });
    }
}
