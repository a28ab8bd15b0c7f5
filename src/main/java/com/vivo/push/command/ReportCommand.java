/*
 * A type-2012 command that reports a map of string parameters under a report id. encode stores the
 * map as a Serializable and the id as a long. decode restores both and keeps the current id when
 * its key is missing. logParams writes one debug line: a fixed message when no map is set,
 * otherwise the id followed by a value looked up in the map.
 */
package com.vivo.push.command;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.Command;
import com.vivo.push.CommandBundle;
import com.vivo.push.util.LogUtil;

import java.util.HashMap;

public final class ReportCommand extends Command {
    private HashMap<String, String> params = null;
    private long reportId;

    public ReportCommand() {
        super(2012);
    }

    /**
     * this() sets the command type before the id is stored.
     */
    public ReportCommand(long reportId) {
        this();
        this.reportId = reportId;
    }

    public final void setParams(HashMap<String, String> params) {
        this.params = params;
    }

    @Override
    public final void encode(CommandBundle commandBundle) {
        HashMap<String, String> params = this.params;
        commandBundle.putSerializable(StringDecoder.decode("").intern(), params);
        long reportId = this.reportId;
        commandBundle.putLong(StringDecoder.decode("").intern(), reportId);
    }

    public final void logParams() {
        String value;
        String message;
        HashMap<String, String> params = this.params;
        String tag = StringDecoder.decode("").intern();
        if (params == null) {
            message = StringDecoder.decode("").intern();
        } else {
            // The message is built as a prefix, then reportId, then a separator, then the
            // looked-up value; a null value appends as the text null.
            StringBuilder builder = new StringBuilder(StringDecoder.decode("").intern()).append(this.reportId).append(StringDecoder.decode("").intern());
            value = this.params.get(StringDecoder.decode("").intern());
            // fall back to the second key when the first one has no value
            if (TextUtils.isEmpty(value)) {
                value = this.params.get(StringDecoder.decode("").intern());
            }
            message = builder.append(value).toString();
        }
        LogUtil.d(tag, message);
    }

    @Override
    public final void decode(CommandBundle commandBundle) {
        // getObject returns an untyped value, so a stored object that is not a HashMap throws
        // ClassCastException at this cast.
        this.params = (HashMap) commandBundle.getObject(StringDecoder.decode("").intern());
        long reportId = this.reportId;
        this.reportId = commandBundle.getLong(StringDecoder.decode("").intern(), reportId);
    }

    @Override
    public final String toString() {
        // The report id sits between two fixed strings in this text.
        return new StringBuilder(StringDecoder.decode("").intern()).append(this.reportId).append(StringDecoder.decode("").intern()).toString();
    }
}
