/*
 * Contract for passing a parsed BaseMode, together with the app's data-message listener, on to
 * whatever processes it.
 */
package com.heytap.mcssdk.dispatch;

import android.content.Context;

import com.heytap.msp.push.callback.IDataMessageCallBackService;
import com.heytap.msp.push.mode.BaseMode;

public interface MessageCallback {
    void onMessage(Context context, BaseMode baseMode, IDataMessageCallBackService iDataMessageCallBackService);
}
