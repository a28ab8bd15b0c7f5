/*
 * Command handler that acts when the action field matches a decoded constant. It stores a string
 * field of the JSON object as the client id in SettingsStore and, if PushConfig.token is already
 * set, asks PushDispatcher to upload device info.
 */
package com.igexin.push.core.command;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.push.core.PushConfig;
import com.igexin.push.core.dispatch.PushDispatcher;
import com.igexin.push.core.storage.SettingsStore;

import org.json.JSONObject;

public final class ConfigHandler extends BaseCommandHandler {
    private static final String EMPTY = "";

    @Override
    public final boolean handle(Object obj, JSONObject jsonObject) {
        String action = StringDecoder.decode("").intern();
        // Any exception is swallowed and true is returned, so a malformed command is silently
        // ignored.
        try {
            if (jsonObject.has(action) && jsonObject.getString(action).equals(StringDecoder.decode("").intern())) {
                SettingsStore.getInstance().setClientId(jsonObject.getString(StringDecoder.decode("").intern()));
                if (PushConfig.token != null) {
                    PushDispatcher.getInstance().uploadDeviceInfo();
                }
                String str = PushConfig.token;
            }
        } catch (Exception e) {
        }
        return true;
    }
}
