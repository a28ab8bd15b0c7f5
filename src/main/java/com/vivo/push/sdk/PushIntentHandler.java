/*
 * Handles push intents on a single shared message handler: enqueueIntent posts each intent as a
 * Message, and handleMessage takes it back off the queue. handleMessage asks checkRoute where the
 * intent should go. A positive code from checkRoute is sent to PushClient as a ReportCommand, and
 * zero means the intent is passed by reflection to the app's own receiver class. The inherited
 * context must be set before intents arrive, or they are only logged. The tag decides whether
 * token and signature checks run. The receiver class name is looked up once and kept across
 * messages until clearReceiverClass resets it.
 */
package com.vivo.push.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;

import apkmanager.stringen.v1.H001575f1;

import com.vivo.push.PushClient;
import com.vivo.push.command.ReportCommand;
import com.vivo.push.crypto.SignatureVerifier;
import com.vivo.push.MessageHandler;
import com.vivo.push.util.AppInfoUtil;
import com.vivo.push.util.AppUtil;
import com.vivo.push.util.ContextDelegate;
import com.vivo.push.util.LogUtil;
import com.vivo.push.util.StringCipher;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public final class PushIntentHandler extends MessageHandler {
    /**
     * Holds only type 3; checkRoute refuses an intent of a listed type with code 2153 when the
     * package check passes and the context check fails.
     */
    private static final List<Integer> allowedTypes = Arrays.asList(new Integer[]{3});
    private static PushIntentHandler instance;
    /**
     * Fully qualified receiver class name, filled in by checkRoute on first need and reused by
     * later messages.
     */
    private String receiverClass;
    /**
     * When non-empty and containing a fixed marker, checkRoute demands that both verifyToken and
     * verifySignature pass.
     */
    private String tag = "";

    private PushIntentHandler() {
    }

    /**
     * The static synchronized method and the inner block lock the same class monitor, so
     * concurrent first calls still create one instance.
     */
    public static synchronized PushIntentHandler getInstance() {
        PushIntentHandler pushIntentHandler;
        synchronized (PushIntentHandler.class) {
            if (instance == null) {
                instance = new PushIntentHandler();
            }
            pushIntentHandler = instance;
        }
        return pushIntentHandler;
    }

    /**
     * A null intent or an unset context is logged and dropped; otherwise the intent rides in
     * Message.obj so handleMessage runs on this handler's looper.
     */
    public final void enqueueIntent(Intent intent) {
        if (intent == null || this.context == null) {
            LogUtil.logInfo(H001575f1._se_v1("").intern(), new StringBuilder(H001575f1._se_v1("").intern()).append(intent).append(H001575f1._se_v1("").intern()).append(this.context).toString());
            return;
        }
        Message message = Message.obtain();
        message.obj = intent;
        sendMessage(message);
    }

    public final void setTag(String tag2) {
        this.tag = tag2;
    }

    /**
     * Forces the next checkRoute to resolve the receiver again through PackageManager.
     */
    public final void clearReceiverClass() {
        this.receiverClass = null;
    }

    @Override
    public final void handleMessage(Message message) {
        Intent intent = (Intent) message.obj;
        String logTag = H001575f1._se_v1("").intern();
        if (intent == null || this.context == null) {
            LogUtil.logInfo(logTag, new StringBuilder(H001575f1._se_v1("").intern()).append(intent).append(H001575f1._se_v1("").intern()).append(this.context).toString());
            return;
        }
        String packageName = this.context.getPackageName();
        // Zero means deliver; 2151, 2152 or 2153 becomes the report type and stops delivery.
        int type = checkRoute(intent);
        if (type > 0) {
            ReportCommand reportCommand = new ReportCommand(type);
            HashMap<String, String> params = new HashMap<>();
            Bundle extras = intent.getExtras();
            // Falls back to the same fixed long both when extras are absent and when the key is
            // missing.
            params.put(H001575f1._se_v1("").intern(), String.valueOf(extras != null ? extras.getLong(H001575f1._se_v1("").intern(), 404000044642424832L) : 404000044642424832L));
            String clientId = AppUtil.getAppId(this.context, packageName);
            if (!TextUtils.isEmpty(clientId)) {
                params.put(H001575f1._se_v1("").intern(), clientId);
            }
            reportCommand.setParams(params);
            PushClient.getInstance().sendCommand(reportCommand);
            // For code 2152 the intent has already been broadcast inside checkRoute, so only the
            // report is left to do here.
            return;
        }
        // Deliver the intent to the app's own receiver through reflection
        try {
            Class<?> cls = Class.forName(this.receiverClass);
            // Needs a public no-argument constructor and a public method taking (Context, Intent);
            // any failure to load, build or invoke is logged and the intent is dropped.
            Object receiver = cls.getConstructor(new Class[0]).newInstance(new Object[0]);
            Class<?>[] argsType = {Context.class, Intent.class};
            Method method = cls.getMethod(H001575f1._se_v1("").intern(), argsType);
            // Makes the intent explicit for the receiver class before handing it over.
            intent.setClassName(packageName, this.receiverClass);
            method.invoke(receiver, ContextDelegate.getContext(this.context).getApplicationContext(), intent);
        } catch (Exception e) {
            LogUtil.logErrorWithCause(logTag, H001575f1._se_v1("").intern(), e);
        }
    }

    /**
     * Returns the class name of the first receiver in packageName matching action, or null for
     * empty arguments, no PackageManager, no match or an exception.
     */
    private static String findReceiverClass(Context context, String packageName, String action) {
        if (TextUtils.isEmpty(packageName) || TextUtils.isEmpty(action)) {
            return null;
        }
        Intent intent = new Intent(action);
        intent.setPackage(packageName);
        try {
            PackageManager pm = context.getPackageManager();
            if (pm == null) {
                return null;
            }
            List<ResolveInfo> receivers = pm.queryBroadcastReceivers(intent, 64);
            if (receivers == null || receivers.size() <= 0) {
                return null;
            }
            return receivers.get(0).activityInfo.name;
        } catch (Exception e) {
            LogUtil.logError(H001575f1._se_v1("").intern(), new StringBuilder(H001575f1._se_v1("").intern()).append(e.getMessage()).toString());
            return null;
        }
    }

    /**
     * True only when the token extra decrypts through StringCipher to a fixed constant; an empty
     * token, another value or a decrypt exception gives false.
     */
    private boolean verifyToken(Intent intent) {
        String token = intent.getStringExtra(H001575f1._se_v1("").intern());
        String logTag = H001575f1._se_v1("").intern();
        if (TextUtils.isEmpty(token)) {
            LogUtil.logError(logTag, H001575f1._se_v1("").intern());
            return false;
        }
        try {
            String realToken = StringCipher.getInstance(this.context).decrypt(token);
            if (H001575f1._se_v1("").intern().equals(realToken)) {
                return true;
            }
            LogUtil.logError(logTag, H001575f1._se_v1("").intern() + String.valueOf(realToken));
            return false;
        } catch (Exception e) {
            LogUtil.logError(logTag, new StringBuilder(H001575f1._se_v1("").intern()).append(e.getMessage()).toString());
            return false;
        }
    }

    private boolean verifySignature(Intent intent) {
        String checkKey = H001575f1._se_v1("").intern();
        String packageInTicket = AppUtil.readValue(this.context, checkKey);
        String logTag = H001575f1._se_v1("").intern();
        LogUtil.logInfo(logTag, H001575f1._se_v1("").intern() + String.valueOf(packageInTicket));
        // Signature checking runs only when the stored value equals a fixed constant; any other
        // value, including null, passes at once.
        if (!TextUtils.equals(packageInTicket, H001575f1._se_v1("").intern())) {
            return true;
        }
        String signature = intent.getStringExtra(H001575f1._se_v1("").intern());
        String publicKey = intent.getStringExtra(H001575f1._se_v1("").intern());
        // The publicKey extra is only tested for emptiness; verification below uses the key from
        // AppUtil.getPublicKey.
        if (TextUtils.isEmpty(signature) || TextUtils.isEmpty(publicKey)) {
            LogUtil.logError(logTag, new StringBuilder(H001575f1._se_v1("").intern()).append(signature).append(H001575f1._se_v1("").intern()).toString());
            return false;
        }
        try {
            // The signed data is checkKey's bytes in a named charset, checked against the
            // Base64-decoded signature extra.
            if (SignatureVerifier.getInstance(this.context).getVerifier().verify(checkKey.getBytes(H001575f1._se_v1("").intern()), AppUtil.getPublicKey(this.context), Base64.decode(signature, Base64.NO_WRAP))) {
                LogUtil.logInfo(logTag, H001575f1._se_v1("").intern());
                return true;
            }
        } catch (Exception e) {
            LogUtil.logError(logTag, new StringBuilder(H001575f1._se_v1("").intern()).append(e.getMessage()).toString());
        }
        LogUtil.logInfo(logTag, H001575f1._se_v1("").intern());
        return false;
    }

    private int checkRoute(Intent intent) {
        String logTag = H001575f1._se_v1("").intern();
        if (!TextUtils.isEmpty(this.tag) && this.tag.contains(H001575f1._se_v1("").intern())) {
            // verifySignature runs only after verifyToken passes, and a null intent counts as
            // failure. For example, if the tag has the marker and the token decrypts to another
            // value, the result is 2151.
            if ((intent == null || !verifyToken(intent) ? false : verifySignature(intent)) == Boolean.FALSE.booleanValue()) {
                LogUtil.logError(logTag, H001575f1._se_v1("").intern());
                return 2151;
            }
        }
        String packageName = this.context.getPackageName();
        try {
            String passAgentTag = intent.getStringExtra(H001575f1._se_v1("").intern());
            // A missing or different pass marker extra rejects the intent with 2151.
            if (TextUtils.isEmpty(passAgentTag) || !passAgentTag.equals(H001575f1._se_v1("").intern())) {
                LogUtil.logError(logTag, H001575f1._se_v1("").intern() + String.valueOf(passAgentTag));
                return 2151;
            }
            int type = intent.getIntExtra(H001575f1._se_v1("").intern(), -1);
            // -1 marks a missing type; a second extra key is tried before giving up.
            if (type < 0) {
                type = intent.getIntExtra(H001575f1._se_v1("").intern(), -1);
            }
            if (allowedTypes.contains(Integer.valueOf(type)) && AppInfoUtil.checkPackage(this.context, packageName) && !AppInfoUtil.checkContext(this.context)) {
                LogUtil.logError(logTag, H001575f1._se_v1("").intern());
                return 2153;
            } else if (TextUtils.isEmpty(this.receiverClass) && TextUtils.isEmpty(this.receiverClass = findReceiverClass(this.context, packageName, intent.getAction()))) {
                LogUtil.logInfo(logTag, new StringBuilder(H001575f1._se_v1("").intern()).append(intent.getAction()).append(H001575f1._se_v1("").intern()).append(packageName).toString());
                intent.setPackage(packageName);
                this.context.sendBroadcast(intent);
                return 2152;
            } else {
                return 0;
            }
        } catch (Exception e) {
            // An exception falls through to 0, so handleMessage still tries reflective delivery.
            LogUtil.logException(logTag, e);
        }
        return 0;
    }
}
