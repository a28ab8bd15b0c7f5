/*
 * Listener that receives the result code after the app's notification switch is set.
 */
package com.heytap.msp.push.callback;

public interface ISetAppNotificationCallBackService {
    void onSetAppNotificationSwitch(int responseCode);
}
