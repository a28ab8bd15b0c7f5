package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;

import com.igexin.log.util.LogUtil;
import com.igexin.push.core.AppContextHolder;
import com.igexin.push.core.PushConfig;
import com.igexin.push.core.dispatch.PushDispatcher;
import com.igexin.push.util.EnvChecker;
import com.igexin.sdk.main.SdkInitSwitch;

/** The push SDK's entry for the app: starts the push service and tells the SDK's version. */
public class PushManager {
    public static int a_4;

    private static final PushManager INSTANCE = new PushManager();

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public String getVersion(Context context) {
        return PushConfig.pushVersion;
    }

    /** Checks the app's manifest for the SDK's components, then starts the push service. */
    public void initialize(Context context) {
        try {
            EnvChecker.validateManifest(context);
        } catch (GetuiPushException e) {
            LogUtil.log("initialize: " + e.getMessage());
            return;
        }
        Context appContext = context.getApplicationContext();
        new SdkInitSwitch(appContext).turnOn();
        Intent intent = new Intent(appContext, PushDispatcher.getServiceClass(appContext));
        AppContextHolder.dispatcher.getInstance().dispatch(appContext, intent);
    }
}
