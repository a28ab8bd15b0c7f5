/*
 * Base class for push message handlers: it decides whether an incoming Intent is its own, parses
 * it into a subclass-defined message object, classifies it and, when allowed, shows a notification
 * through the subclass. handleMessage calls the hooks in a fixed order: canHandleIntent,
 * parseMessage, shouldHandle, onPreHandle, getMessageType, shouldShow, then getNotifyCallback,
 * showNotification and onPostHandle. processMessage separately checks a MessageV3 against a token:
 * first the per-package cached token, then one fetched over the network in up to two attempts, and
 * it caches only a fetched token that passes. Other helpers read fixed Intent extras with
 * fallbacks, hand messages to the listener or to another package by broadcast, and archive,
 * request or cancel notifications by key or id.
 */
package com.meizu.cloud.pushsdk.handler.action;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.SparseArray;

import apkmanager.stringen.v1.H001575f1;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.PushClientManager;
import com.meizu.cloud.pushsdk.handler.MessageHandler;
import com.meizu.cloud.pushsdk.handler.HandlerListener;
import com.meizu.cloud.pushsdk.handler.MessageSerializer;
import com.meizu.cloud.pushsdk.handler.MessageV3;
import com.meizu.cloud.pushsdk.handler.MzPushMessage;
import com.meizu.cloud.pushsdk.handler.action.notification.NotificationDisplayer;
import com.meizu.cloud.pushsdk.handler.rule.PushFilterRule;
import com.meizu.cloud.pushsdk.networking.NetworkClient;
import com.meizu.cloud.pushsdk.networking.http.HttpRequest;
import com.meizu.cloud.pushsdk.notification.NotifyCallback;
import com.meizu.cloud.pushsdk.util.MinSdkChecker;
import com.meizu.cloud.pushsdk.util.MzSystemUtils;
import com.meizu.cloud.pushsdk.util.PackageUtils;
import com.meizu.cloud.pushsdk.util.TokenUtils;

import org.json.JSONObject;

/**
 * T is whatever parseMessage produces; every hook below receives that same parsed object.
 */
public abstract class BaseMessageHandler<T> implements MessageHandler {

    /**
     * Holds the application context, never the caller's, so a handler does not keep a short-lived
     * component context alive.
     */
    private Context context;
    /**
     * Listener that dispatchMessage uses for direct delivery; it is stored as given, and the
     * constructor does not reject null.
     */
    private HandlerListener handler;
    /**
     * Maps each single-bit type code to a label used only for logging; codes are 1<<1 through
     * 1<<20, and 1<<0 has no entry.
     */
    private SparseArray<String> messageTypes;

    public BaseMessageHandler(Context context, HandlerListener handler) {
        // A null context is rejected at once, because getApplicationContext below would otherwise
        // fail with a less clear error.
        if(context == null) {
            throw new IllegalArgumentException(H001575f1._se_v1("").intern());
        }
        this.context = context.getApplicationContext();
        this.handler = handler;

        messageTypes = new SparseArray<String>();
        messageTypes.put(1 << 1, H001575f1._se_v1("").intern());
        messageTypes.put(1 << 2, H001575f1._se_v1("").intern());
        messageTypes.put(1 << 4, H001575f1._se_v1("").intern());
        messageTypes.put(1 << 5, H001575f1._se_v1("").intern());
        messageTypes.put(1 << 3, H001575f1._se_v1("").intern());
        messageTypes.put(1 << 6, H001575f1._se_v1("").intern());
        messageTypes.put(1 << 7, H001575f1._se_v1("").intern());
        messageTypes.put(1 << 8, H001575f1._se_v1("").intern());
        messageTypes.put(1 << 9, H001575f1._se_v1("").intern());
        messageTypes.put(1 << 11, H001575f1._se_v1("").intern());
        messageTypes.put(1 << 10, H001575f1._se_v1("").intern());
        messageTypes.put(1 << 12, H001575f1._se_v1("").intern());
        messageTypes.put(1 << 13, H001575f1._se_v1("").intern());
        messageTypes.put(1 << 14, H001575f1._se_v1("").intern());
        messageTypes.put(1 << 15, H001575f1._se_v1("").intern());
        messageTypes.put(1 << 16, H001575f1._se_v1("").intern());
        messageTypes.put(1 << 17, H001575f1._se_v1("").intern());
        messageTypes.put(1 << 18, H001575f1._se_v1("").intern());
        messageTypes.put(1 << 19, H001575f1._se_v1("").intern());
        messageTypes.put(1 << 20, H001575f1._se_v1("").intern());
    }

    /**
     * Returns null for any code without an entry, so the log line in handleMessage then shows
     * "null" rather than failing.
     */
    private String getTypeName(int seqId) {
        return messageTypes.get(seqId);
    }

    /**
     * Without a cached token, accepts the message once when the package's skip flag is set.
     **/
    private boolean checkLocalPackage(String localToken, MessageV3 messageV3, String targetToken) {
        // One-time bypass used before real token checks. It returns true only when no token is
        // cached, the target token equals a fixed constant and the package's skip flag is set; the
        // flag is cleared before returning, so the next message with the same inputs falls through
        // to verification.
        String msg;
        if (!TextUtils.isEmpty(localToken)) {
           msg = H001575f1._se_v1("").intern();
        } else if (!H001575f1._se_v1("").intern().equals(targetToken)) {
           msg = H001575f1._se_v1("").intern();
        } else {
           if (PackageUtils.isSkipVerify(getContext(), messageV3.getPackageName())) {
               PackageUtils.setSkipVerify(getContext(), messageV3.getPackageName(), false);
               return true;
           }
           msg = H001575f1._se_v1("").intern();
        }
        DebugLogger.i(H001575f1._se_v1("").intern(), msg);
        return false;
    }

    /**
     * An empty token fails at once with an error log; otherwise the token is combined with the
     * message value by TokenUtils.resolveToken and the result decides the outcome through
     * PushFilterRule.matches.
     */
    private boolean verifyToken(String localToken, MessageV3 messageV3, String targetToken) {
        if(TextUtils.isEmpty(localToken)) {
            DebugLogger.e(H001575f1._se_v1("").intern(), H001575f1._se_v1("").intern());
            return false;
        } else {
            String token = TokenUtils.resolveToken(localToken, targetToken);
            DebugLogger.i(H001575f1._se_v1("").intern(), H001575f1._se_v1("").intern() + token);
            boolean messageValid = PushFilterRule.matches(token, messageV3);
            DebugLogger.i(H001575f1._se_v1("").intern(), H001575f1._se_v1("").intern() + messageValid);
            return messageValid;
        }
    }

    /**
     * Calls requestToken at most twice and stops at the first non-empty result; if both attempts
     * are empty, the second (possibly null) result is returned and verifyToken then rejects it.
     */
    private String obtainToken() {
        String localToken = null;
        for (int index = 0; index < 2; ++index){
            localToken = requestToken();
            if(!TextUtils.isEmpty(localToken)){
                break;
            }
        }
        return localToken;
    }

  /**
   * Default hook: no callback, so showNotification receives null unless a subclass overrides this.
   */
  public  com.meizu.cloud.pushsdk.notification.NotifyCallback getNotifyCallback(T paramT)
  {
    return null;
  }

    /**
     * Only advertisement messages, those with a non-empty ad package, are acted on: their
     * notification is cancelled by the id derived from the message, and nothing happens when no
     * displayer is registered or no key can be built.
     */
    public void reportAdvertisement(Context context, MessageV3 messageV3) {
        if(messageV3.getAdvertisementOption() != null
                && !TextUtils.isEmpty(messageV3.getAdvertisementOption().getAdPackage())){
            NotificationDisplayer displayer = PushClientManager.getInstance(context).getNotificationDisplayer();
        if(displayer != null) {
            com.meizu.cloud.pushsdk.notification.model.NotificationKey config = com.meizu.cloud.pushsdk.notification.model.NotificationKey.from(messageV3);
            if(config != null){
                displayer.cancelNotification(config.getNotifyId());
            }
        }
        }
    }

    /**
     * Advertisement messages are dropped here; reportAdvertisement is where they are handled.
     */
    public void dispatchMessage(MessageV3 messageV3) {
        if (messageV3 != null &&
           messageV3.getAdvertisementOption() != null &&
           !TextUtils.isEmpty(messageV3.getAdvertisementOption().getAdPackage())) {
            return;
        }
        // Without the small-icon capability the message goes straight to the listener; otherwise
        // it is forwarded by broadcast to the upload-data package, and only while that package's
        // process is running.
        if(!MinSdkChecker.isSupportSetDrawableSmallIcon()) {
            getHandler().onMessage(getContext(), MzPushMessage.fromMessageV3(messageV3));
        } else {
            if(!MzSystemUtils.isRunningProcess(getContext(),messageV3.getUploadDataPackageName())){
                return;
            }
            String msg = H001575f1._se_v1("").intern() + messageV3.getUploadDataPackageName();
            DebugLogger.i(H001575f1._se_v1("").intern(), msg);
            Intent service = new Intent();
            // The receiver gets either a serialized string or the object itself, depending on what
            // the target package can accept, so both sides must agree on which extra holds the
            // payload.
            if (MinSdkChecker
                .isSupportTransmitMessageValue(context, messageV3.getUploadDataPackageName())) {
                String messageStr = MessageSerializer.serialize(messageV3);
                service.putExtra(H001575f1._se_v1("").intern(), messageStr);
            } else {
                service.putExtra(H001575f1._se_v1("").intern(), messageV3);
            }
            service.putExtra(H001575f1._se_v1("").intern(), H001575f1._se_v1("").intern());
            MzSystemUtils.sendMessageFromBroadcast(getContext(), service, H001575f1._se_v1("").intern(),
            messageV3.getUploadDataPackageName());
        }
    }

    public abstract void showNotification(T paramT, com.meizu.cloud.pushsdk.notification.NotifyCallback paramNotifyCallback);

    /**
     * Type 0 checks the primary permission and type 1 the secondary; any other type is not checked
     * and returns true. The log label distinguishes type 0 from all other types.
     */
    public boolean checkPermission(int type, String pkgName) {
        boolean check = true;
        if (type == 0) {
            check = PackageUtils.hasPrimaryPermission(getContext(), pkgName);
        } else if (type == 1) {
            check = PackageUtils.hasSecondaryPermission(getContext(), pkgName);
        }
        String msg = pkgName + (type == 0 ? H001575f1._se_v1("").intern() : H001575f1._se_v1("").intern()) + check;
        DebugLogger.i(H001575f1._se_v1("").intern(), msg);
        return check;
    }

    /**
     * Accepts a message in one of three ways: the one-time skip-verify bypass, the cached token,
     * or a freshly fetched token. A message with no extractable value is rejected before any token
     * is read.
     */
    public final boolean processMessage(MessageV3 messageV3, String paramString)
    {
        boolean check = false;
        String messageValue = PushFilterRule.extractMessageValue(messageV3);
        if(TextUtils.isEmpty(messageValue)){
            DebugLogger.i(H001575f1._se_v1("").intern(), H001575f1._se_v1("").intern());
            return false;
        }

        String localToken = PackageUtils.getCachedToken(getContext(), messageV3.getPackageName());

        DebugLogger.i(H001575f1._se_v1("").intern(), H001575f1._se_v1("").intern() + localToken);

        // The bypass runs first, so a set skip flag wins even before any token check.
        check = checkLocalPackage(localToken, messageV3, paramString);
        if(check){
            DebugLogger.i(H001575f1._se_v1("").intern(), H001575f1._se_v1("").intern());
            return true;
        }

        // The message value, not paramString, is the target passed to token verification.
        check = verifyToken(localToken, messageV3, messageValue);
        String verifiedMsg = H001575f1._se_v1("").intern();
        if(check){
            DebugLogger.i(H001575f1._se_v1("").intern(), verifiedMsg);
            return true;
        }

        //request new token
        localToken = obtainToken();
        DebugLogger.i(H001575f1._se_v1("").intern(), H001575f1._se_v1("").intern() + localToken);

        check = verifyToken(localToken, messageV3, messageValue);
        if(check){
            // Only a fetched token that passes is written back, so a failing fetch never replaces
            // the cached token.
            PackageUtils.saveCachedToken(getContext(), messageV3.getPackageName(), localToken);
            DebugLogger.i(H001575f1._se_v1("").intern(), verifiedMsg);
            return true;
        }

        DebugLogger.e(H001575f1._se_v1("").intern(), H001575f1._se_v1("").intern());
        return false;
    }

    /**
     * Default hook that lets every parsed message through; returning false makes handleMessage
     * stop before onPreHandle.
     */
    public boolean shouldHandle(T paramObject, String paramString)
    {
        return true;
    }

    /**
     * Compares a field of the JSON payload with this app's package name; malformed JSON, a missing
     * field or a null string all end in the catch and yield false.
     */
    public boolean isSelfPackage(String jsonStr) {
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            return getContext().getPackageName()
                .equals(jsonObject.getString(H001575f1._se_v1("").intern()));
        } catch(Exception e) {
            DebugLogger.e(H001575f1._se_v1("").intern(), H001575f1._se_v1("").intern());
            return false;
        }
    }

    /**
     * Runs the request through execute and reads its result as a String; the token is the detail
     * part of that result as parsed by RuleExtra.
     */
    public String requestToken() {
        HttpRequest requestCallback = NetworkClient.
            get(H001575f1._se_v1("").intern())
            .build().execute();
        PushFilterRule.RuleExtra ruleExtra = new PushFilterRule.RuleExtra((String) requestCallback.getResult());
        return ruleExtra.getDetail();
    }

    /**
     * Looks up the task id inside a nested JSON object; an absent or empty id and any parse
     * failure all return the empty string, never null.
     */
    public String parseTaskId(String jsonStr) {
        String taskIdKey = H001575f1._se_v1("").intern();
        String taskId = "";
        try {

            JSONObject jsonObject = new JSONObject(jsonStr).getJSONObject(H001575f1._se_v1("").intern());
            if (jsonObject.has(taskIdKey) && !TextUtils
                .isEmpty(jsonObject.getString(taskIdKey))) {
                    taskId = jsonObject.getString(taskIdKey);
            }
        } catch(Exception e) {
            DebugLogger.e(H001575f1._se_v1("").intern(), H001575f1._se_v1("").intern());
        }
        return taskId;
    }

    public void handleNotification(MessageV3 messageV3){

        // The capability check chooses the path: without it the notification is archived locally,
        // with it a request goes to NotificationRequestManager, using the key when present and
        // otherwise a one-element id array.
        if(!MinSdkChecker.isSupportSetDrawableSmallIcon()) {
            showCachedNotification(messageV3);
        } else {
            com.meizu.cloud.pushsdk.notification.model.NotificationKey config = com.meizu.cloud.pushsdk.notification.model.NotificationKey.from(messageV3);
            // When no key can be derived from the message, nothing is archived or requested.
            if(config != null){
                String msg = H001575f1._se_v1("").intern() + config.getNotifyId() + H001575f1._se_v1("").intern() + config.getNotifyKey();
                DebugLogger.e(H001575f1._se_v1("").intern(), msg);
                if(!TextUtils.isEmpty(config.getNotifyKey())) {
                    com.meizu.cloud.pushsdk.platform.request.NotificationRequestManager.getInstance(getContext())
                        .requestByKey(messageV3.getUploadDataPackageName(), config.getNotifyKey());
                } else {
                    com.meizu.cloud.pushsdk.platform.request.NotificationRequestManager.getInstance(getContext())
                        .requestByIds(messageV3.getUploadDataPackageName(), new int[] {config.getNotifyId()});
                }
            }
        }
    }

    public void onPreHandle(T paramObject) {
    }

    /**
     * Returns the status from the type switch, not whether a notification was shown. With the
     * default getMessageType of 0, status is true and a notification is shown if shouldShow also
     * returns true.
     */
    @Override
    public boolean handleMessage(Intent intent) {
        // 解析
        if (canHandleIntent(intent)) {
            String msg = H001575f1._se_v1("").intern() + getTypeName(getType());
            String tag = H001575f1._se_v1("").intern();
            DebugLogger.i(tag, msg);
        } else {
            return false;
        }

        // status records whether the message was handled; needshow is cleared by each type that
        // must not display.
        boolean status = false;
        boolean needshow = true;
        boolean shouldShow = false;
        T t = parseMessage(intent);
        if(!shouldHandle(t, getStringParam(intent))){
            DebugLogger.e(H001575f1._se_v1("").intern(), H001575f1._se_v1("").intern());
            return false;
        }
        DebugLogger.i(H001575f1._se_v1("").intern(), H001575f1._se_v1("").intern() + t);

        onPreHandle(t);

        // Types 0 and 2 are handled and may show; 3 and 4 are handled but call onSkip or onShow
        // instead of showing; 1, 5 and any other value are not handled and do not show.
        switch(getMessageType(t)) {
           case 0:
           DebugLogger.i(H001575f1._se_v1("").intern(), H001575f1._se_v1("").intern());
           status = true;
           break;
           case 1:
           DebugLogger.i(H001575f1._se_v1("").intern(), H001575f1._se_v1("").intern());
           needshow = false;
           break;
           case 2:
           DebugLogger.i(H001575f1._se_v1("").intern(), H001575f1._se_v1("").intern());
            status = true;
            break;
            case 3:
            DebugLogger.i(H001575f1._se_v1("").intern(), H001575f1._se_v1("").intern());
            status = true;
                onSkip(t);
            needshow = false;
            break;
            case 4:
           DebugLogger.i(H001575f1._se_v1("").intern(), H001575f1._se_v1("").intern());
            status = true;
                onShow(t);
            needshow = false;
            break;
            case 5:
           DebugLogger.i(H001575f1._se_v1("").intern(), H001575f1._se_v1("").intern());
            needshow = false;
            break;
            default:
            needshow = false;
            break;
        }

        // shouldShow is asked for every message, even ones the switch has already excluded from
        // display.
        shouldShow = shouldShow(t);
        DebugLogger.i(H001575f1._se_v1("").intern(), H001575f1._se_v1("").intern() + shouldShow);

        // All three conditions must hold, and onPostHandle runs only after a notification has
        // actually been shown.
        if (status && needshow && shouldShow) {
           NotifyCallback notifyCallback= getNotifyCallback(t);
           showNotification(t,notifyCallback);
            onPostHandle(t);
           DebugLogger.i(H001575f1._se_v1("").intern(), H001575f1._se_v1("").intern());
        }
        return status;
    }

    public HandlerListener getHandler() {
        return handler;
    }

    public abstract T parseMessage(Intent paramIntent);

    /**
     * Prefers the notify key when it is non-empty and otherwise archives by notify id; nothing is
     * archived when no key object can be built.
     */
    public void showCachedNotification(MessageV3 messageV3) {
        com.meizu.cloud.pushsdk.notification.model.NotificationKey config = com.meizu.cloud.pushsdk.notification.model.NotificationKey.from(messageV3);
        if(config != null){
            String msg = H001575f1._se_v1("").intern() + config.getNotifyKey() + H001575f1._se_v1("").intern() + config.getNotifyId();
            DebugLogger.i(H001575f1._se_v1("").intern(), msg);
            if(!TextUtils.isEmpty(config.getNotifyKey())){
                com.meizu.cloud.pushsdk.notification.archive.NotificationArchive.archiveByKey(getContext(), messageV3.getUploadDataPackageName(), config.getNotifyKey());
            } else {
                com.meizu.cloud.pushsdk.notification.archive.NotificationArchive.archiveById(getContext(), messageV3.getUploadDataPackageName(), config.getNotifyId());
            }
        }
    }

    public void onPostHandle(T paramT) {}

    /**
     * Default type 0 means handled and may show, see handleMessage.
     */
    public int getMessageType(T t) {
        return 0;
    }

    public Context getContext() {
        return this.context;
    }

    /**
     * Uses the Intent extra when present; a null Intent or an empty extra falls back to the device
     * id, and that fallback is logged as an error.
     */
    public String getAppPackage(Intent intent) {
        String pushPid = null;
        if(intent != null) {
            pushPid = intent.getStringExtra(H001575f1._se_v1("").intern());
        }
        if(TextUtils.isEmpty(pushPid)) {
            pushPid = com.meizu.cloud.pushsdk.support.DeviceIdHelper.getDeviceId(getContext());
            String msg = H001575f1._se_v1("").intern() + pushPid;
            DebugLogger.e(H001575f1._se_v1("").intern(), msg);
        }
        return pushPid;
    }

    public String getMessageId(Intent intent) {
        return intent.getStringExtra(H001575f1._se_v1("").intern());
    }

    public void onSkip(T t) {}

    public String getSeqId(Intent intent) {
        return intent.getStringExtra(H001575f1._se_v1("").intern());
    }

    public void onShow(T t) {}

    /**
     * An empty or missing extra falls back to this app's own package name.
     */
    public String getTargetPackage(Intent intent) {
        String targetPackage = intent.getStringExtra(H001575f1._se_v1("").intern());
        return TextUtils.isEmpty(targetPackage) ? getContext().getPackageName() : targetPackage;
    }

    public boolean shouldShow(T t) {
        return true;
    }

    /**
     * A missing sequence becomes the current time in whole seconds, for example 12345678 ms
     * becomes "12345", so callers always get a non-empty value.
     */
    public String getSequence(Intent intent) {
        String seq = intent.getStringExtra(H001575f1._se_v1("").intern());
        String msg = H001575f1._se_v1("").intern() + seq;
        DebugLogger.i(H001575f1._se_v1("").intern(), msg);
        if (TextUtils.isEmpty(seq)) {
            seq = String.valueOf(System.currentTimeMillis() / 1000L);
        }
        return seq;
    }

    /**
     * A missing extra reads as false.
     */
    public boolean getBooleanParam(Intent intent) {
        boolean flag = intent.getBooleanExtra(H001575f1._se_v1("").intern(), false);
        String msg = H001575f1._se_v1("").intern() + flag;
        DebugLogger.i(H001575f1._se_v1("").intern(), msg);
        return flag;
    }

    /**
     * A missing extra reads as 0.
     */
    public long getLongParam(Intent intent) {
        long longparam = intent.getLongExtra(H001575f1._se_v1("").intern(), 0L);
        String msg = H001575f1._se_v1("").intern() + longparam;
        DebugLogger.i(H001575f1._se_v1("").intern(), msg);
        return longparam;
    }

    /**
     * This value is what handleMessage passes to shouldHandle as its second argument.
     */
    public String getStringParam(Intent intent) {
        return intent.getStringExtra(H001575f1._se_v1("").intern());
    }

}
