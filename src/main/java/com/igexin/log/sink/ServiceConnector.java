/*
 * Relays log lines between the app and a bound service through Messengers, feeding them into a
 * LogSink that buffers until a user logger is registered. registerUserLogger binds to the service,
 * hands the user logger to the sink and flushes what was buffered. On connection, a message of
 * type 1 is sent carrying a reply Messenger. Type 2 messages that come back to this handler are
 * split and passed to the sink. A single instance is held by the nested holder class.
 */
package com.igexin.log.sink;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.text.TextUtils;
import android.util.Log;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.log.util.LogUtil;
import com.igexin.push.core.AppContextHolder;
import com.igexin.sdk.IUserLoggerInterface;
import com.igexin.sdk.PushManager;

public final class ServiceConnector extends Handler implements ServiceConnection {
    public static final String EMPTY = "";
    private static final String BLANK = "";
    /**
     * Starts as a BufferLogger, so lines logged before any user logger is registered are kept
     * rather than lost.
     */
    public LogSink logger = new BufferLogger();
    private Messenger serviceMessenger;
    private Messenger replyMessenger;

    private ServiceConnector() {
        // Bound to the main looper, so handleMessage runs on the main thread no matter which
        // thread sends the replies.
        super(Looper.getMainLooper());
    }

    public static ServiceConnector getInstance() {
        return Holder.get();
    }

    public void registerUserLogger(Context context, IUserLoggerInterface iUserLoggerInterface) {
        if (iUserLoggerInterface == null) {
            Log.i(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
            return;
        }
        // The application context is used so that the binding does not depend on the lifetime of
        // the passed context, such as an activity.
        context = context.getApplicationContext();
        bindService(context);
        // The logger is set before flush so that flush can drain the buffered lines into it. The
        // version line then follows those lines.
        this.logger.setUserLogger(iUserLoggerInterface);
        this.logger.flush();
        log(StringDecoder._se_v1("").intern() + PushManager.getInstance().getVersion(context));
    }

    public final void bindService(Context context) {
        LogUtil.log(StringDecoder._se_v1("").intern(), new Object[0]);
        try {
            Intent intent = new Intent(context, AppContextHolder.Holder.get().getServiceClass(context));
            intent.setType(StringDecoder._se_v1("").intern());
            // Flag 1 is Context.BIND_AUTO_CREATE, which creates the service if it is not running.
            // Failures are only logged.
            context.bindService(intent, this, 1);
        } catch (Exception e) {
            Log.e(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + e.toString());
        }
    }

    public final void log(String str) {
        if (this.logger != null) {
            this.logger.log(str);
        }
    }

    @Override
    public final void handleMessage(Message message) {
        if (message.what == 2) {
            String string = message.getData().getString(StringDecoder._se_v1("").intern());
            if (!TextUtils.isEmpty(string)) {
                // A payload containing the decoded separator is split so each piece reaches the
                // sink as its own line. Empty or missing payloads are ignored.
                if (string.contains(StringDecoder._se_v1("").intern())) {
                    for (String str : string.split(StringDecoder._se_v1("").intern())) {
                        this.logger.log(str);
                    }
                } else {
                    this.logger.log(string);
                }
            }
        }
    }

    @Override
    public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        LogUtil.log(StringDecoder._se_v1("").intern(), new Object[0]);
        try {
            this.serviceMessenger = new Messenger(iBinder);
            // The reply Messenger is built once and reused on later reconnections, so replies
            // always arrive at this handler.
            if (this.replyMessenger == null) {
                this.replyMessenger = new Messenger(this);
            }
            Message message = Message.obtain();
            message.replyTo = this.replyMessenger;
            message.what = 1;
            this.serviceMessenger.send(message);
        } catch (Exception e) {
            log(StringDecoder._se_v1("").intern().concat(String.valueOf(e)));
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentName) {
        // Only the outgoing Messenger is dropped. The reply Messenger and the sink are kept for
        // the next connection.
        this.serviceMessenger = null;
    }

    public static final class Holder {
        private static final ServiceConnector INSTANCE = new ServiceConnector();

        private Holder() {
        }

        public static ServiceConnector get() {
            return INSTANCE;
        }
    }
}
