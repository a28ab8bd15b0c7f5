/*
 * Carries a result from TagCommandHandler to the app. run passes the code, both lists and the
 * request id to onAliasResult on the handler's callback, using the context from
 * TagCommandHandler.contextFor.
 */
package com.vivo.push.handler;

import java.util.List;

/** Hands an alias result to the app. */
final class TagUnsubscribeTask implements Runnable {
    private final TagCommandHandler handler;
    private final int code;
    private final List<String> tags;
    private final List<String> failed;
    private final String requestId;

    TagUnsubscribeTask(TagCommandHandler handler, int code, List<String> tags, List<String> failed, String requestId) {
        this.handler = handler;
        this.code = code;
        this.tags = tags;
        this.failed = failed;
        this.requestId = requestId;
    }

    @Override
    public void run() {
        this.handler.callback.onAliasResult(TagCommandHandler.contextFor(this.handler), this.code, this.tags, this.failed, this.requestId);
    }
}
