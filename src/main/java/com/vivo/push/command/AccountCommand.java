/*
 * Carries an account request as a PushCommand: the boolean given at construction picks type 2006
 * or 2007. encode and decode handle appId, regId, topic and secret after the base fields.
 * clearRegId and clearTopic set single fields to null, so a later encode puts null under their
 * keys.
 */
package com.vivo.push.command;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.CommandBundle;

public final class AccountCommand extends PushCommand {
    private String appId;
    private String regId;
    private boolean sent = false;
    private String secret;
    private String topic;

    public AccountCommand(boolean set, String target) {
        // true gives type 2006 and false gives 2007; PushCommand stores target for later id
        // resolution.
        super(set ? 2006 : 2007, target);
    }

    @Override
    public final void encode(CommandBundle params) {
        // The base fields are written first, and this class then adds its keys to the same bundle.
        super.encode(params);
        String appId = this.appId;
        params.put(StringDecoder._se_v1("").intern(), appId);
        // A fixed long 323 is written on every encode whatever the object's state, and decode does
        // not read it back.
        params.put(StringDecoder._se_v1("").intern(), 323L);
        String regId = this.regId;
        params.put(StringDecoder._se_v1("")
                .intern(), regId);
        String topic = this.topic;
        params.put(StringDecoder._se_v1("")
                .intern(), topic);
        String secret = this.secret;
        params.put(StringDecoder._se_v1("").intern(), secret);
    }

    public final void clearRegId() {
        this.regId = null;
    }

    @Override
    public final void decode(CommandBundle params) {
        super.decode(params);
        // Each field takes what getString returns for its key, so a key missing from the bundle
        // replaces any earlier value.
        this.appId = params.getString(StringDecoder._se_v1("").intern());
        this.regId = params.getString(StringDecoder._se_v1("")
                .intern());
        this.topic = params.getString(StringDecoder._se_v1("")
                .intern());
        this.secret = params.getString(StringDecoder._se_v1("").intern());
    }

    public final void clearTopic() {
        this.topic = null;
    }

    @Override
    public final String toString() {
        // Puts a fixed decoded prefix before describe(), which gives type, target, alias and id.
        return new StringBuilder(StringDecoder._se_v1("")
                .intern()).append(this.describe()).toString();
    }
}
