/*
 * Holds the push SDK's shared state: the app's result, notification and data-message callbacks,
 * the register id, and two lists filled in the constructor. processMessage turns one incoming
 * Intent into messages through AbstractModeParser.parseAll. It gives every message to each
 * internal MessageCallback in list order, passing along the current data-message callback. The
 * setters only store references, so a callback set after a message was handled is not applied to
 * that message.
 */
package com.heytap.mcssdk;

import android.content.Context;
import android.content.Intent;

import com.heytap.mcssdk.dispatch.CallbackDispatcher;
import com.heytap.mcssdk.dispatch.DataMessageHandler;
import com.heytap.mcssdk.dispatch.MessageCallback;
import com.heytap.mcssdk.notification.NotificationChannelHelper;
import com.heytap.mcssdk.parser.AbstractModeParser;
import com.heytap.mcssdk.parser.CommandModeParser;
import com.heytap.mcssdk.parser.DataMessageParser;
import com.heytap.mcssdk.parser.ModeParser;
import com.heytap.msp.push.callback.ICallBackResultService;
import com.heytap.msp.push.callback.IDataMessageCallBackService;
import com.heytap.msp.push.callback.IGetAppNotificationCallBackService;
import com.heytap.msp.push.callback.ISetAppNotificationCallBackService;
import com.heytap.msp.push.mode.BaseMode;

import java.util.ArrayList;
import java.util.List;

/** The SDK's singleton: its parsers, its message callbacks and the app's callbacks. */
public class PushService {
    private static final PushService INSTANCE = new PushService();

    private final List<ModeParser> parsers = new ArrayList<>();
    private final List<MessageCallback> callbacks = new ArrayList<>();
    private ICallBackResultService pushCallback;
    private ISetAppNotificationCallBackService setAppNotificationCallBack;
    private IGetAppNotificationCallBackService getAppNotificationCallBack;
    private IDataMessageCallBackService dataMessageCallBack;
    private String registerID;

    private PushService() {
        parsers.add(new DataMessageParser());
        parsers.add(new CommandModeParser());
        // Each message reaches DataMessageHandler first and CallbackDispatcher second, because
        // processMessage walks this list in order.
        callbacks.add(new DataMessageHandler());
        callbacks.add(new CallbackDispatcher());
    }

    public static PushService getInstance() {
        return INSTANCE;
    }

    /** Called by the app at start: keeps its callback and creates the default notification channel. */
    public void init(Context context, ICallBackResultService callback) {
        // This replaces any callback set earlier, since init and setPushCallback write the same
        // field.
        pushCallback = callback;
        new NotificationChannelHelper().createDefaultChannel(context.getApplicationContext());
    }

    /** Parses an Intent from the push service and hands each message to the callbacks. */
    public void processMessage(Context context, Intent intent) {
        List<BaseMode> modes = AbstractModeParser.parseAll(context, intent);
        // A null result skips all callbacks, and an empty list has the same effect through the
        // loops.
        if (modes == null) {
            return;
        }
        for (BaseMode mode : modes) {
            for (MessageCallback callback : callbacks) {
                // The data-message callback is read at each call and is null when the app never
                // set one; each MessageCallback receives it either way.
                callback.onMessage(context, mode, dataMessageCallBack);
            }
        }
    }

    /**
     * Returns the live list, not a copy, so a caller can change which parsers are held.
     */
    public List<ModeParser> getParsers() {
        return parsers;
    }

    public ICallBackResultService getPushCallback() {
        return pushCallback;
    }

    public void setPushCallback(ICallBackResultService pushCallback) {
        this.pushCallback = pushCallback;
    }

    public String getRegisterID() {
        return registerID;
    }

    public void setRegisterID(String registerID) {
        this.registerID = registerID;
    }

    public ISetAppNotificationCallBackService getPushSetAppNotificationCallBack() {
        return setAppNotificationCallBack;
    }

    public void setPushSetAppNotificationCallBack(ISetAppNotificationCallBackService callBack) {
        this.setAppNotificationCallBack = callBack;
    }

    public IGetAppNotificationCallBackService getPushGetAppNotificationCallBack() {
        return getAppNotificationCallBack;
    }

    public void setPushGetAppNotificationCallBack(IGetAppNotificationCallBackService callBack) {
        this.getAppNotificationCallBack = callBack;
    }

    public void setDataMessageCallBack(IDataMessageCallBackService callBack) {
        this.dataMessageCallBack = callBack;
    }
}
