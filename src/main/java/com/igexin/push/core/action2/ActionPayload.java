/*
 * Carries a named value with extra data and a signature as a BaseActionBean, with plain accessors
 * over its string fields.
 */
package com.igexin.push.core.action2;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.push.extension.mod.BaseActionBean;

public final class ActionPayload extends BaseActionBean {
    public String name;
    public String value;
    public String extra;
    public String signature;
    /**
     * This is kept apart from signature. sign gets no initial value and stays null until setSign,
     * whereas the constructor gives name, value and extra an empty string and signature a decoded
     * constant.
     */
    private String sign;

    public ActionPayload() {
        this.name = "";
        this.value = "";
        this.extra = "";
        this.signature = StringDecoder.decode("").intern();
    }

    private String getSign() {
        return this.sign;
    }

    private void setSign(String sign) {
        this.sign = sign;
    }

    private String getName() {
        return this.name;
    }

    private void setName(String name) {
        this.name = name;
    }

    private String getValue() {
        return this.value;
    }

    private void setValue(String value) {
        this.value = value;
    }

    private String getExtra() {
        return this.extra;
    }

    private void setExtra(String extra) {
        this.extra = extra;
    }

    private String getSignature() {
        return this.signature;
    }

    private void setSignature(String signature) {
        this.signature = signature;
    }
}
