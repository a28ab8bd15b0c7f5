/*
 * Takes packets of command 26 whose payload is a JSON string and runs each one through every
 * handler in a fixed order, then through PushDispatcher.handleMessage. No handler's answer stops
 * the chain, and the action reports every packet as handled.
 */
package com.igexin.push.core.dispatch.command;

import com.igexin.log.util.LogUtil;
import com.igexin.push.core.command.BaseCommandHandler;
import com.igexin.push.core.command.BindAliasHandler;
import com.igexin.push.core.command.ConfigHandler;
import com.igexin.push.core.command.FeedbackHandler;
import com.igexin.push.core.command.UnbindAliasHandler;
import com.igexin.push.core.dispatch.BaseAction;
import com.igexin.push.core.dispatch.PushDispatcher;
import com.igexin.push.protocol.message.JsonPacket;

import org.json.JSONObject;

/**
 * Handles command 26: the server's JSON command, offered to each command handler (each acts on its own action), then
 * to PushDispatcher.handleMessage (a push message).
 */
public final class DispatchCommand extends BaseAction {
    /**
     * Each handler gets every command in this order; the boolean each returns is ignored, so a
     * handler that takes a command does not stop the later ones.
     */
    private final BaseCommandHandler[] handlers = {
            new BindAliasHandler(), new UnbindAliasHandler(), new ConfigHandler(), new FeedbackHandler()};

    @Override
    public final void onStart() {
    }

    @Override
    public final boolean onEvent(Object packet) {
        // Any other packet, or a payload that is not a String, is skipped but still reported as
        // handled.
        if (packet instanceof JsonPacket && ((JsonPacket) packet).payload instanceof String) {
            try {
                JSONObject json = new JSONObject((String) ((JsonPacket) packet).payload);
                for (BaseCommandHandler handler : handlers) {
                    handler.handle(packet, json);
                }
                PushDispatcher.handleMessage(json);
            } catch (Exception e) {
                LogUtil.log(e.toString());
            }
        }
        return true;
    }

    @Override
    public final void onStop() {
    }
}
