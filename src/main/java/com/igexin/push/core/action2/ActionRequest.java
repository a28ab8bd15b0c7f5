/*
 * Describes a request by its base URL plus two switches, and buildUrl turns these into the final
 * address. The suffix comes from PushConfig.urlSuffix and the device id from PushCore. Each is
 * joined with one of two decoded separators, chosen by whether the needle already occurs in the
 * URL built so far.
 */
package com.igexin.push.core.action2;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.push.core.PushCore;
import com.igexin.push.core.PushConfig;
import com.igexin.push.extension.mod.BaseActionBean;

public final class ActionRequest extends BaseActionBean {
    public boolean appendDeviceId;
    public String extraParam;
    public boolean appendSuffix;
    public String baseUrl;

    private void setBaseUrl(String url) {
        this.baseUrl = url;
    }

    private String getBaseUrl() {
        return this.baseUrl;
    }

    private void setExtraParam(String extraParam) {
        this.extraParam = extraParam;
    }

    private boolean isAppendSuffix() {
        return this.appendSuffix;
    }

    private void enableAppendSuffix() {
        this.appendSuffix = true;
    }

    private boolean isAppendDeviceId() {
        return this.appendDeviceId;
    }

    private void enableAppendDeviceId() {
        this.appendDeviceId = true;
    }

    private String getExtraParam() {
        return this.extraParam;
    }

    // Appends the enabled parameters to the base URL, choosing the joiner by whether the needle is already present.
    public final String buildUrl() {
        // baseUrl must be non-null when either switch is on, because indexOf is then called on it.
        // With both switches off, baseUrl is returned unchanged, null included.
        StringBuilder temp;
        String back = this.baseUrl;
        String needle = StringDecoder.decode("").intern();
        if (this.appendSuffix) {
            // The test is > 0, so a needle at index 0 counts as absent. The suffix is handled
            // first, so the joiner it adds can change which joiner the device id gets.
            if (back.indexOf(needle) > 0) {
                temp = new StringBuilder();
                temp.append(back);
                temp.append(StringDecoder.decode("").intern());
            } else {
                temp = new StringBuilder();
                temp.append(back);
                temp.append(StringDecoder.decode("").intern());
            }
            back = temp.append(PushConfig.urlSuffix).toString();
        }
        if (this.appendDeviceId) {
            PushCore.Holder.getInstance();
            String deviceId = PushCore.getDeviceId();
            // A null device id adds neither a joiner nor a value, leaving the suffix-only result.
            if (deviceId != null) {
                if (back.indexOf(needle) > 0) {
                    temp = new StringBuilder();
                    temp.append(back);
                    temp.append(StringDecoder.decode("").intern());
                } else {
                    temp = new StringBuilder();
                    temp.append(back);
                    temp.append(StringDecoder.decode("").intern());
                }
                back = temp.append(deviceId).toString();
            }
        }

        return back;
    }
}
