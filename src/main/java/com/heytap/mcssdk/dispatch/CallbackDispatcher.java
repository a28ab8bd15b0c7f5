/*
 * Routes push command results to the app's registered callbacks. onMessage accepts only messages
 * of type 4105 and treats them as a PushCommandMode. It hands the work to ThreadHelper, so
 * dispatchCommand runs as a separate task rather than inline in the caller. dispatchCommand reads
 * the callbacks from the PushService singleton when that task runs, so the callbacks set at that
 * moment are the ones notified. The status code picks a single callback method, which gets the
 * error code and, where needed, the extra info string or an int taken from it; codes with no case
 * are dropped without any log.
 */
package com.heytap.mcssdk.dispatch;

import android.content.Context;

import apkmanager.stringen.v1.StringDecoder;

import com.heytap.mcssdk.PushService;
import com.heytap.mcssdk.model.PushCommandMode;
import com.heytap.mcssdk.utils.Logger2;
import com.heytap.mcssdk.utils.ThreadHelper;
import com.heytap.mcssdk.utils.Utils;
import com.heytap.msp.push.callback.ICallBackResultService;
import com.heytap.msp.push.callback.IDataMessageCallBackService;
import com.heytap.msp.push.callback.IGetAppNotificationCallBackService;
import com.heytap.msp.push.callback.ISetAppNotificationCallBackService;
import com.heytap.msp.push.mode.BaseMode;

public class CallbackDispatcher implements MessageCallback {
    @Override
    public void onMessage(Context context, final BaseMode baseMode, IDataMessageCallBackService iDataMessageCallBackService) {


        // Null messages are ignored, and so is any message whose type is not 4105.
        if (baseMode == null) {
            return;
        }
        if (baseMode.getType() == 4105) {
            // The cast assumes every type-4105 message is a PushCommandMode; any other class
            // carrying that type would throw ClassCastException here.
            final PushCommandMode pushCommandMode = (PushCommandMode) baseMode;
            Logger2.debug(StringDecoder._se_v1("").intern() + pushCommandMode.toString());
            ThreadHelper.execute(new Runnable() {
                @Override
                public void run() {
                    dispatchCommand(pushCommandMode, PushService.getInstance());
                }
            });
        }
    }

    /**
     * The three guards log and return before the switch, so a missing message, service or main
     * callback means no callback is ever invoked for this command.
     */
    private void dispatchCommand(PushCommandMode pushCommandMode, PushService pushService) {
        if (pushCommandMode == null) {
            Logger2.error(StringDecoder._se_v1("").intern());
            return;
        }
        if (pushService == null) {
            Logger2.error(StringDecoder._se_v1("").intern());
            return;
        }
        if (pushService.getPushCallback() == null) {
            Logger2.error(StringDecoder._se_v1("").intern());
            return;
        }
        int statusCode = pushCommandMode.getStatusCode();
        switch (statusCode) {
            case 12287:
                // The main callback is fetched again here and null-checked a second time; the
                // guard above already returned when it was missing.
                ICallBackResultService pushCallback = pushService.getPushCallback();
                if (pushCallback != null) {
                    pushCallback.onError(pushCommandMode.getErrorCode(), pushCommandMode.getExtraInfo());
                    break;
                }
                break;
            case 12289:

                // The register ID is stored only on success (error code 0), but onRegister runs
                // either way so the app also learns of failures.
                if (pushCommandMode.getErrorCode() == 0) {
                    pushService.setRegisterID(pushCommandMode.getExtraInfo());
                }
                pushService.getPushCallback().onRegister(pushCommandMode.getErrorCode(), pushCommandMode.getExtraInfo());
                break;
            case 12290:
                pushService.getPushCallback().onUnRegister(pushCommandMode.getErrorCode());
                break;
            case 12298:
                pushService.getPushCallback().onSetPushTime(pushCommandMode.getErrorCode(), pushCommandMode.getExtraInfo());
                break;
            case 12306:
                // The extra info carries the status as text, and Utils.parseInt turns it into the
                // int the callback expects.
                pushService.getPushCallback().onGetPushStatus(pushCommandMode.getErrorCode(), Utils.parseInt(pushCommandMode.getExtraInfo()));
                break;
            case 12309:
                pushService.getPushCallback().onGetNotificationStatus(pushCommandMode.getErrorCode(), Utils.parseInt(pushCommandMode.getExtraInfo()));
                break;
            // Both codes report through the optional set-switch callback, which is skipped without
            // a log when the app has not registered it.
            case 12316:
            case 12317:
                ISetAppNotificationCallBackService setAppNotificationCallBackService = pushService.getPushSetAppNotificationCallBack();
                if (setAppNotificationCallBackService != null) {
                    setAppNotificationCallBackService.onSetAppNotificationSwitch(pushCommandMode.getErrorCode());
                    break;
                }
                break;
            case 12318:
                // switchStatus stays 0 if parsing throws, for example when the extra info is null
                // or not a number: "1" gives 1, while "abc" gives 0.
                int switchStatus = 0;
                try {
                    switchStatus = Integer.parseInt(pushCommandMode.getExtraInfo());
                } catch (Exception e) {
                }
                IGetAppNotificationCallBackService getAppNotificationCallBackService = pushService.getPushGetAppNotificationCallBack();
                if (getAppNotificationCallBackService != null) {
                    getAppNotificationCallBackService.onGetAppNotificationSwitch(pushCommandMode.getErrorCode(), switchStatus);
                    break;
                }
                break;
        }
    }
}
