/*
 * Checks an incoming Intent against this app's package name and PushConfig.expectedSource, and
 * silently drops it if either extra is missing or different. A matching intent has its source
 * extra replaced with PushConfig.localSource, is forwarded through IntentRouter, and then reported
 * to FeedbackImpl. The report carries a PushTaskBean filled from the intent's extras and an action
 * id made from a numeric status extra.
 */
package com.igexin.push.core.feedback;

import android.content.Intent;

import apkmanager.stringen.v1.H001575f1;

import com.igexin.push.core.IntentRouter;
import com.igexin.push.core.PushConfig;
import com.igexin.push.extension.mod.PushTaskBean;
import com.igexin.sdk.main.FeedbackImpl;

public class FeedbackReceiver {

    private static FeedbackReceiver instance = null;
    private static final String TAG = "";

    /**
     * Lazily creates the shared instance, re-checking under the class lock so that callers racing
     * on first use build only one.
     */
    public static FeedbackReceiver getInstance() {
        if (instance == null) {
            synchronized (FeedbackReceiver.class) {
                if (instance == null) {
                    instance = new FeedbackReceiver();
                }
            }
        }
        return instance;
    }

    public static void handleIntent(Intent intent) {
        String currentPkg = intent.getStringExtra(H001575f1._se_v1("").intern());
        String sourceKey = H001575f1._se_v1("").intern();
        String sourcePkg = intent.getStringExtra(sourceKey);
        // Both extras must be present and match; otherwise nothing is dispatched and no feedback
        // is sent.
        if (currentPkg == null || sourcePkg == null || !currentPkg.equals(PushConfig.context.getPackageName()) || !sourcePkg.equals(PushConfig.expectedSource)) {
            return;
        }
        // The source extra is overwritten before dispatch, so receivers see the local source
        // rather than the sender's.
        intent.putExtra(sourceKey, PushConfig.localSource);
        IntentRouter.getInstance().dispatch(intent);
        PushTaskBean pushTaskBean = new PushTaskBean();
        pushTaskBean.setAppid(intent.getStringExtra(H001575f1._se_v1("").intern()));
        pushTaskBean.setMessageId(intent.getStringExtra(H001575f1._se_v1("").intern()));
        pushTaskBean.setTaskId(intent.getStringExtra(H001575f1._se_v1("").intern()));
        pushTaskBean.setId(intent.getStringExtra(H001575f1._se_v1("").intern()));
        String resultKey = H001575f1._se_v1("").intern();
        intent.getStringExtra(resultKey);
        String methodKey = H001575f1._se_v1("").intern();
        intent.getStringExtra(methodKey);
        try {
            // A missing or non-numeric status makes parseInt throw; the empty catch swallows it
            // and no feedback is sent. A status of "2" gives action 30012.
            int status = Integer.parseInt(intent.getStringExtra(H001575f1._se_v1("").intern()));
            int action = status + 30010;
            pushTaskBean.setCurrentActionid(action);
            // The boolean extra defaults to false, which picks the detail built from the method
            // extra; true picks the result extra.
            FeedbackImpl.getInstance().feedbackMessageAction(
                    pushTaskBean,
                    String.valueOf(action),
                    intent.getBooleanExtra(H001575f1._se_v1("").intern(), false)
                            ? new StringBuilder(H001575f1._se_v1("").intern()).append(intent.getStringExtra(resultKey)).toString()
                            : new StringBuilder(H001575f1._se_v1("").intern()).append(intent.getStringExtra(methodKey)).toString());
        } catch (Exception e) {
        }
    }
}
