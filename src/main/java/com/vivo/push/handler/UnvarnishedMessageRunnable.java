/*
 * Delivers a pass-through message: run hands it, with the handler's context, to
 * onTransmissionMessage on the callback of its PassThroughHandler.
 */
package com.vivo.push.handler;

import com.vivo.push.model.UnvarnishedMessage;

/** Hands a pass-through message to the app. */
final class UnvarnishedMessageRunnable implements Runnable {
    private final PassThroughHandler handler;
    private final UnvarnishedMessage message;

    UnvarnishedMessageRunnable(PassThroughHandler handler, UnvarnishedMessage message) {
        this.handler = handler;
        this.message = message;
    }

    @Override
    public void run() {
        this.handler.callback.onTransmissionMessage(this.handler.context, this.message);
    }
}
