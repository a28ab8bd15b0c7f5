/*
 * Base for commands bound to a target package. It holds alias, target, an optional extra and a
 * cached id, writes them into a CommandBundle in encode and reads them back in decode. resolveId
 * works out the id once from the target through AppInfoUtil, using the PushClient context's
 * package name when no target was given. Subclasses call super.encode and super.decode first and
 * then add their own keys.
 */
package com.vivo.push.command;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.Command;
import com.vivo.push.PushClient;
import com.vivo.push.CommandBundle;
import com.vivo.push.util.AppInfoUtil;
import com.vivo.push.util.LogUtil;

public class PushCommand extends Command {
    private String alias;
    private int category;
    private String extra;
    private int resolvedId;
    private String target;
    private long timestamp;

    public PushCommand(int type, String target) {
        super(type);
        this.timestamp = -1L;
        // -1 marks the id as not yet resolved; resolveId checks for exactly this value.
        this.resolvedId = -1;
        this.alias = null;
        this.target = target;
    }

    public final int getCategory() {
        return this.category;
    }

    public final String getAlias() {
        return this.alias;
    }

    public final int resolveId(Context context) {
        // The lookup runs only while the id is still -1; after that the cached value comes back
        // without using context.
        if (this.resolvedId == -1) {
            String target = this.target;
            if (TextUtils.isEmpty(target)) {
                String tag = StringDecoder._se_v1("")
                        .intern();
                LogUtil.log(tag,
                        StringDecoder._se_v1("")
                        .intern());
                // No target was given, so the command's fallback target is used
                target = this.fallbackTarget();
                if (TextUtils.isEmpty(target)) {
                    LogUtil.log(tag,
                            StringDecoder._se_v1("")
                            .intern());
                    // Neither a target nor a client context package is available, so -1 is
                    // returned and nothing is cached, and a later call can try again.
                    return -1;
                }
            }
            // If getAppCode itself returns -1, the marker stays in place and the next call looks
            // it up again.
            this.resolvedId = AppInfoUtil.getAppCode(context, target);
            if (!TextUtils.isEmpty(this.extra)) {
                // A non-empty extra replaces the looked-up code with 2, although getAppCode has
                // already run.
                this.resolvedId = 2;
            }
        }
        return this.resolvedId;
    }

    public final void setCategory(int category) {
        this.category = category;
    }

    public final void setAlias(String alias) {
        this.alias = alias;
    }

    @Override
    public void encode(CommandBundle params) {
        String alias = this.alias;
        params.put(StringDecoder._se_v1("").intern(), alias);
        String target = this.target;
        params.put(StringDecoder._se_v1("").intern(), target);
        // The same fixed long 323 as in AccountCommand, held in no field.
        params.put(StringDecoder._se_v1("").intern(), 323L);
        int resolvedId = this.resolvedId;
        // The id is written as it stands, so it is still -1 if resolveId has not run yet.
        params.put(StringDecoder._se_v1("")
                .intern(), resolvedId);
        // extra is written only when it is non-empty, so an empty or null extra adds no key at
        // all.
        if (!TextUtils.isEmpty(this.extra)) {
            String extra = this.extra;
            params.put(StringDecoder._se_v1("")
                    .intern(), extra);
        }
    }

    @Override
    public void decode(CommandBundle params) {
        this.alias = params.getString(StringDecoder._se_v1("").intern());
        this.target = params.getString(StringDecoder._se_v1("").intern());
        this.timestamp = params.getLong(StringDecoder._se_v1("").intern(), 0L);
        // A missing id defaults to 0 rather than -1, so resolveId on such a decoded command
        // returns 0 without a lookup.
        this.resolvedId = params.getInt(StringDecoder._se_v1("")
                .intern(), 0);
        this.extra = params.getString(StringDecoder._se_v1("")
                .intern());
    }

    // the client's own package, used when the command names no target
    public final String fallbackTarget() {
        // Returns null when the client has no context yet, and resolveId then gives up with -1.
        return PushClient.getInstance().getContext() == null ? null : PushClient.getInstance().getContext().getPackageName();
    }

    public final String describe() {
        // Used by the toString of subclasses to show the fields that decide routing.
        return "type=" + getType() + ", target=" + this.target + ", alias=" + this.alias + ", id=" + this.resolvedId;
    }

    public final void clearExtra() {
        this.extra = null;
    }

    @Override
    public String toString() {
        return StringDecoder._se_v1("")
                .intern();
    }
}
