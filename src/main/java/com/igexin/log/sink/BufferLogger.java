/*
 * Collects log lines in a size-capped StringBuffer until a user logger is set, then forwards them
 * to it. Once the user logger exists, each log call first drains the buffer, so earlier lines
 * reach it before the new one. flush does the same drain on demand.
 */
package com.igexin.log.sink;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.sdk.IUserLoggerInterface;

public final class BufferLogger implements LogSink {
    public static final String EMPTY = "";
    private final StringBuffer buffer = new StringBuffer();
    private IUserLoggerInterface userLogger;

    public BufferLogger() {
    }

    private void flushBuffer() {
        // When the buffer contains the decoded separator, it is split and each piece is sent with
        // a decoded prefix. Otherwise the whole buffer goes out as one line. Either way the buffer
        // is emptied afterwards.
        if (this.buffer.length() > 0) {
            if (this.buffer.toString().contains(StringDecoder._se_v1("").intern())) {
                String[] split = this.buffer.toString().split(StringDecoder._se_v1("").intern());
                int length = split.length;
                int i = 0;
                while (i < length) {
                    String str = split[i];
                    if (this.userLogger != null) {
                        this.userLogger.log(StringDecoder._se_v1("").intern().concat(String.valueOf(str)));
                    }
                    i++;
                }
            } else {
                this.userLogger.log(StringDecoder._se_v1("").intern() + this.buffer.toString());
            }
            this.buffer.setLength(0);
        }
    }

    @Override // com.igexin.log.sink.LogSink
    public final void flush() {
        if (this.userLogger != null) {
            flushBuffer();
        }
    }

    @Override // com.igexin.log.sink.LogSink
    public final void setUserLogger(IUserLoggerInterface iUserLoggerInterface) {
        // A null argument is ignored, so a logger that has been set cannot be cleared through this
        // method.
        if (iUserLoggerInterface != null) {
            this.userLogger = iUserLoggerInterface;
        }
    }

    @Override // com.igexin.log.sink.LogSink
    public final void log(String str) {
        if (this.userLogger != null) {
            flushBuffer();
            this.userLogger.log(StringDecoder._se_v1("").intern().concat(String.valueOf(str)));
        } else if (this.buffer.length() + str.length() < 5120) {
            this.buffer.append(str).append(StringDecoder._se_v1("").intern());
        } else if (this.buffer.length() > 5120) {
        } else {
            if (this.buffer.length() + 135 > 5120) {
                this.buffer.append(StringDecoder._se_v1("").intern()).append(StringDecoder._se_v1("").intern());
            }
        }
    }

    @Override // com.igexin.log.sink.LogSink
    public final void append(String str) {
        if (this.buffer.length() + str.length() < 5120) {
            this.buffer.append(str).append(StringDecoder._se_v1("").intern());
        } else if (this.buffer.length() > 5120) {
        } else {
            if (this.buffer.length() + 135 > 5120) {
                this.buffer.append(StringDecoder._se_v1("").intern()).append(StringDecoder._se_v1("").intern());
            }
        }
    }
}
