/*
 * A ParamCommand whose type is chosen by the caller, adding three strings, name, version and
 * token. encode writes them after the base parameters and decode reads them back in the same
 * order. Getters expose name and token, while version is only carried through the bundle.
 */
package com.vivo.push.command;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.CommandBundle;

public final class AppInfoCommand extends ParamCommand {
    private String name;
    private String token;
    private String version;

    public AppInfoCommand(int type) {
        super(type);
    }

    @Override
    public final void encode(CommandBundle params) {
        // ParamCommand's parameters go in first, and the three strings are then added to the same
        // bundle.
        super.encode(params);
        String name = this.name;
        params.put(StringDecoder._se_v1("").intern(), name);
        String version = this.version;
        params.put(StringDecoder._se_v1("").intern(), version);
        String token = this.token;
        params.put(StringDecoder._se_v1("").intern(), token);
    }

    public final String getName() {
        return this.name;
    }

    @Override
    public final void decode(CommandBundle params) {
        super.decode(params);
        // Each field takes what getString returns for its key, so a key missing from the bundle
        // overwrites a value set earlier.
        this.name = params.getString(StringDecoder._se_v1("").intern());
        this.version = params.getString(StringDecoder._se_v1("").intern());
        this.token = params.getString(StringDecoder._se_v1("").intern());
    }

    @Override
    public final String toString() {
        // Returns one fixed decoded string that does not depend on the fields.
        return StringDecoder._se_v1("")
                .intern();
    }

    public final String getToken() {
        return this.token;
    }
}
