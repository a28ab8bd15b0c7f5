package com.getui.gtc.base.log.util;

import com.getui.gtc.base.log.ILogDestination;

public final class DestinationAdapter {
    /** A destination that drops the record when none is given. */
    public static ILogDestination adapt(final ILogDestination destination) {
        return new ILogDestination() {
            @Override
            public void log(int severity, String tag, String msg) {
                if (destination != null) {
                    destination.log(severity, tag, msg);
                }
            }
        };
    }
}
