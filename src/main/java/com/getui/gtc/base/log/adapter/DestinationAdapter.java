package com.getui.gtc.base.log.adapter;

import com.getui.gtc.base.log.ILogFormatter;

public final class DestinationAdapter {
    /** A formatter that drops the record when none is given. */
    public static ILogFormatter wrap(final ILogFormatter formatter) {
        return new ILogFormatter() {
            @Override
            public void log(int severity, String tag, String msg, Throwable tr) {
                if (formatter != null) {
                    formatter.log(severity, tag, msg, tr);
                }
            }
        };
    }
}
