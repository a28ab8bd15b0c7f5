/*
 * Maps a network exception to a numeric report code by testing its type from the most specific to
 * the most general.
 */
package com.huawei.hms.framework.common;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLException;

/**
 * Report codes for the exceptions of a network request
 */
public class ExceptionCode {
    public static final int CHECK_FAILED = 10000000;
    public static final int TIMEOUT = 10000001;
    public static final int UNKNOWN_HOST = 10000002;
    public static final int CONNECT_FAILED = 10000003;
    public static final int SSL_FAILED = 10000004;
    public static final int IO_FAILED = 10000005;

    /**
     * Order matters: SocketTimeoutException, UnknownHostException, ConnectException and
     * SSLException are all IOException subclasses, so the IOException test must come last or it
     * would match them all. For example, an SSLHandshakeException gives SSL_FAILED and a
     * FileNotFoundException gives IO_FAILED.
     */
    public static int getErrorCodeFromException(Exception e) {
        if (e instanceof SocketTimeoutException) {
            return TIMEOUT;
        } else if (e instanceof UnknownHostException) {
            return UNKNOWN_HOST;
        } else if (e instanceof ConnectException) {
            return CONNECT_FAILED;
        } else if (e instanceof SSLException) {
            return SSL_FAILED;
        } else if (e instanceof IOException) {
            return IO_FAILED;
        }
        // A null exception, or any exception outside these IOException types, falls through to
        // CHECK_FAILED.
        return CHECK_FAILED;
    }
}
