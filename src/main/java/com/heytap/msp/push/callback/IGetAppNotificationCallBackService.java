/*
 * Listener that receives the result code and the current value of the app's notification switch.
 */
package com.heytap.msp.push.callback;

public interface IGetAppNotificationCallBackService {
    void onGetAppNotificationSwitch(int responseCode, int appSwitch);
}
