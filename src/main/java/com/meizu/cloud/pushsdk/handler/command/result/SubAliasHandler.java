/*
 * Handles the alias subscription result intent. It accepts the intent by action and string param,
 * then parses a SubAliasStatus from a string extra, falling back to a serializable extra. The
 * status is forwarded to the HandlerListener. When the status code matches a decoded constant, the
 * alias is stored through PackageUtils under the running app's package name before the status is
 * returned.
 */
package com.meizu.cloud.pushsdk.handler.command.result;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.handler.HandlerListener;
import com.meizu.cloud.pushsdk.handler.action.BaseMessageHandler;
import com.meizu.cloud.pushsdk.notification.NotifyCallback;
import com.meizu.cloud.pushsdk.platform.message.SubAliasStatus;
import com.meizu.cloud.pushsdk.platform.message.UnRegisterStatusParser;
import com.meizu.cloud.pushsdk.util.PackageUtils;

public class SubAliasHandler extends BaseMessageHandler {

    public SubAliasHandler(Context context, HandlerListener handler) {
        super(context, handler);
    }

    private void saveAlias(String alias) {
        // The alias is keyed by getContext().getPackageName(), so it is stored for the running app
        // rather than for a target package taken from the intent.
        PackageUtils.saveAlias(getContext(), getContext().getPackageName(), alias);
    }

    @Override
    public int getType() {
        return 4096;
    }

    public void dispatchStatus(SubAliasStatus subAliasStatus, NotifyCallback callback) {
        // The callback is unused. A null listener or a null status means nothing is delivered.
        if(getHandler() != null && subAliasStatus != null)
            getHandler().onSubAliasStatus(getContext(), subAliasStatus);
    }

    @Override
    public void showNotification(Object subAliasStatus, NotifyCallback callback) {
        dispatchStatus((SubAliasStatus) subAliasStatus, callback);
    }

    @Override
    public boolean canHandleIntent(Intent intent) {
        DebugLogger.i(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        String action = intent.getAction();
        // The intent is accepted only when both the action and the string param match.
        if (StringDecoder._se_v1("").intern().equals(action)) {
            String message = getStringParam(intent);
            if (StringDecoder._se_v1("").intern().equals(message)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public Object parseMessage(Intent intent) {
        return parseStatus(intent);
    }

    public SubAliasStatus parseStatus(Intent intent) {
        SubAliasStatus subAliasStatus;
        String message = intent.getStringExtra(StringDecoder._se_v1("").intern());
        // A non-empty string extra wins. Otherwise the serializable extra is cast to
        // SubAliasStatus.
        if (!TextUtils.isEmpty(message))
            subAliasStatus = UnRegisterStatusParser.parseSubAliasStatus(message);
        else
            subAliasStatus = (SubAliasStatus) intent.getSerializableExtra(StringDecoder._se_v1("").intern());

        String code = subAliasStatus.getCode();
        // Only the matching code saves the alias. Any other code leaves a previously stored alias
        // as it was.
        if (StringDecoder._se_v1("").intern().equals(code))
            saveAlias(subAliasStatus.getAlias());
        return subAliasStatus;
    }
}
