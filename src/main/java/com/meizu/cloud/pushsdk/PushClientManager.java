/*
 * A process-wide dispatcher for incoming push Intents. The first getInstance call builds it on the
 * application context and sets up PushLogger and the NotificationDisplayer. setHandlerListener
 * rebuilds a list of thirteen handlers around the app's listener. processMessage, called from
 * PushMessageReceiver and NotificationService, offers each Intent to those handlers in list order
 * and stops at the first one that returns true. Until a listener is set, the list is empty and
 * every Intent goes unhandled.
 */
package com.meizu.cloud.pushsdk;

import android.content.Context;
import android.content.Intent;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.handler.HandlerListener;
import com.meizu.cloud.pushsdk.handler.MessageHandler;
import com.meizu.cloud.pushsdk.handler.action.ClickMessageHandler;
import com.meizu.cloud.pushsdk.handler.action.NotificationHandler;
import com.meizu.cloud.pushsdk.handler.action.PushIdHandler;
import com.meizu.cloud.pushsdk.handler.action.SwitchStatusHandler;
import com.meizu.cloud.pushsdk.handler.action.ThroughMessageHandler;
import com.meizu.cloud.pushsdk.handler.action.notification.NotificationDisplayer;
import com.meizu.cloud.pushsdk.handler.cache.StatisticsHandler;
import com.meizu.cloud.pushsdk.handler.command.result.PushSwitchHandler;
import com.meizu.cloud.pushsdk.handler.command.result.RegisterHandler;
import com.meizu.cloud.pushsdk.handler.command.result.StringMessageHandler;
import com.meizu.cloud.pushsdk.handler.command.result.SubAliasHandler;
import com.meizu.cloud.pushsdk.handler.command.result.SubTagsHandler;
import com.meizu.cloud.pushsdk.handler.command.result.UnRegisterHandler;
import com.meizu.cloud.pushsdk.support.PushLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * The dispatcher: holds the app's listener and the message handlers, in the order of their type bits,
 * and hands each incoming push Intent to the first handler that takes it.
 */
public class PushClientManager {
    /**
     * Created lazily under the class lock; only the first caller's Context is used, and later ones
     * are ignored.
     */
    private static PushClientManager instance;
    private final Context context;
    private final NotificationDisplayer notificationDisplayer;
    private final List<MessageHandler> handlers = new ArrayList<>();

    private PushClientManager(Context context) {
        this.context = context.getApplicationContext();
        // PushLogger is given the app context here, so DebugLogger works before the first Intent
        // is dispatched.
        PushLogger.getInstance().init(this.context);
        notificationDisplayer = new NotificationDisplayer(this.context);
    }

    public static synchronized PushClientManager getInstance(Context context) {
        if (instance == null) {
            instance = new PushClientManager(context);
        }
        return instance;
    }

    /** The app's listener; the handlers are made for it. */
    public synchronized void setHandlerListener(HandlerListener listener) {
        // Clearing first makes a second call replace the handlers rather than append another
        // thirteen.
        handlers.clear();
        // List order is precedence: processMessage stops at the first handleMessage that returns
        // true, so moving an entry changes which handler wins an Intent that two of them could
        // take.
        handlers.add(new ClickMessageHandler(context, listener));
        handlers.add(new NotificationHandler(context, listener));
        handlers.add(new ThroughMessageHandler(context, listener));
        handlers.add(new PushIdHandler(context, listener));
        handlers.add(new SwitchStatusHandler(context, listener));
        handlers.add(new PushSwitchHandler(context, listener));
        handlers.add(new RegisterHandler(context, listener));
        handlers.add(new UnRegisterHandler(context, listener));
        handlers.add(new SubTagsHandler(context, listener));
        handlers.add(new SubAliasHandler(context, listener));
        // This NotificationHandler from the cache package shares its simple name with the action
        // one above, hence the full name; both stay in the list.
        handlers.add(new com.meizu.cloud.pushsdk.handler.cache.NotificationHandler(context, listener));
        handlers.add(new StringMessageHandler(context, listener));
        handlers.add(new StatisticsHandler(context, listener));
    }

    /**
     * A copy taken under the lock, so processMessage loops outside the lock and a concurrent
     * setHandlerListener cannot disturb the iteration.
     */
    public synchronized List<MessageHandler> getHandlers() {
        return new ArrayList<>(handlers);
    }

    /** Hands the Intent to the first handler that takes it; false when none did. */
    public boolean processMessage(Intent intent) {
        // For an Intent the second handler takes, the first returns false, the second returns true
        // and is logged with its getType, and the rest are never asked.
        for (MessageHandler handler : getHandlers()) {
            if (handler.handleMessage(intent)) {
                DebugLogger.i("PushClientManager", "handled by type " + handler.getType());
                return true;
            }
        }
        // Also the result when no listener was ever set, since the list is then empty.
        return false;
    }

    public NotificationDisplayer getNotificationDisplayer() {
        return notificationDisplayer;
    }
}
