/*
 * Counterpart of the alias binding handler: logs the incoming JSON with a TAG built from
 * SdkConfig.PREFIX. When the action field equals a decoded constant, it passes two string fields
 * to PushManager2.unbindAlias.
 */
package com.igexin.push.core.command;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.log.util.LogUtil;
import com.igexin.push.core.PushManager2;

import org.json.JSONObject;

public final class UnbindAliasHandler extends BaseCommandHandler {
    private static final String TAG = (com.igexin.push.config.SdkConfig.PREFIX + StringDecoder.decode("").intern());

    @Override
    public final boolean handle(Object obj, JSONObject jsonObject) {
        String action = StringDecoder.decode("").intern();
        LogUtil.log(TAG + StringDecoder.decode("").intern() + jsonObject);
        // Missing fields or a failing unbind are logged and swallowed, and handle returns true in
        // every case.
        try {
            if (jsonObject.has(action) && jsonObject.getString(action).equals(StringDecoder.decode("").intern())) {
                PushManager2.getInstance().unbindAlias(jsonObject.getString(StringDecoder.decode("").intern()), jsonObject.getString(StringDecoder.decode("").intern()));
            }
        } catch (Exception e) {
            LogUtil.log(TAG + StringDecoder.decode("").intern() + e.toString());
        }
        return true;
    }
}
