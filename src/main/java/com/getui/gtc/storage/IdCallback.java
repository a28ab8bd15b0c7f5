/*
 * Passes an id received through a GtcIdCallback stub on to the rest of the app. onSuccess sends
 * the id in two broadcasts limited to the app's own package, one using the package name as action
 * and one using the stored action. Both put the id under the same extra key. It then asks
 * GtcManager to load an SDK module built from the id and the constructor values.
 */
package com.getui.gtc.storage;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.getui.gtc.api.GtcIdCallback;
import com.getui.gtc.api.GtcManager;
import com.getui.gtc.api.SdkInfo;
import com.getui.gtc.util.log.Logger2;

public final class IdCallback extends GtcIdCallback.Stub {
    private final String action;
    private final String appId;
    private final Context context;
    private final int suffix;

    public IdCallback(Context context, String action, int suffix, String appId) {
        this.context = context;
        this.action = action;
        this.suffix = suffix;
        this.appId = appId;
    }

    @Override
    public final void onFailure(String s) {

    }

    @Override
    public final void onSuccess(String cid) {
        // Extra key used by both broadcasts.
        String str = StringDecoder.decode("").intern();
        String cid2 = cid;

        Context context = this.context;
        try {
            // A null or empty id is only logged and no broadcast goes out. Each broadcast has its
            // own try, so a failure in the first does not stop the second.
            if (TextUtils.isEmpty(cid2)) {
                Logger2.log(StringDecoder.decode("").intern());
            } else {
                Intent intent = new Intent();
                // setPackage limits delivery to receivers in this same app.
                intent.setPackage(context.getPackageName());
                intent.setAction(context.getPackageName());
                intent.putExtra(str, cid2);
                context.sendBroadcast(intent);
            }
        } catch (Exception e) {
            Logger2.logException(e);
        }

        Context context2 = this.context;
        String str2 = this.action;
        try {
            if (TextUtils.isEmpty(cid2)) {
                Logger2.log(StringDecoder.decode("").intern());
            } else {
                Intent intent = new Intent();
                intent.setPackage(context2.getPackageName());
                intent.setAction(str2);
                intent.putExtra(str, cid2);
                context2.sendBroadcast(intent);
            }
        } catch (Exception e) {
            Logger2.logException(e);
        }

        // Runs even when cid is empty. The module name is a literal with the suffix appended, so
        // suffix 3 adds "3" to its end. The stored action is passed as the version.
        GtcManager.getInstance().loadSdk(new SdkInfo.Builder().moduleName(StringDecoder.decode("").intern() + this.suffix).appid(this.appId).version(this.action).cid(cid2).build());
    }
}
