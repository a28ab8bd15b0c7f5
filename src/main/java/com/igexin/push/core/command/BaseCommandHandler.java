package com.igexin.push.core.command;

import org.json.JSONObject;

/** A handler of one server command: handles the command's JSON, returns whether it was taken. */
public abstract class BaseCommandHandler {
    public abstract boolean handle(Object obj, JSONObject jsonObject);
}
