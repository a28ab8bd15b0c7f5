/*
 * Calls the notification-clicked method of the handler's callback with the message. It uses the
 * context that NotifySkipHandler.contextOf gives for the handler.
 */
package com.vivo.push.handler;

import com.vivo.push.model.UPSNotificationMessage;

/** Tells the app that its notification was opened. */
final class ReportResultTask implements Runnable {
    private final NotifySkipHandler handler;
    private final UPSNotificationMessage message;

    ReportResultTask(NotifySkipHandler handler, UPSNotificationMessage message) {
        this.handler = handler;
        this.message = message;
    }

    @Override
    public void run() {
        this.handler.callback.onNotificationMessageClicked(NotifySkipHandler.contextOf(this.handler), this.message);
    }
}
