package com.igexin.base.framework.log.sink;

import com.igexin.log.sink.ServiceConnector;

/** Another name of the user-log sink: {@link ServiceConnector}. */
public final class LogSink {
    private LogSink() {
    }

    public static ServiceConnector getInstance() {
        return ServiceConnector.getInstance();
    }
}
