/*
 * Wraps one shared Logger, built on the first call through Holder with the process context. Every
 * static method forwards to it: strings go at debug, warn or error level and throwables at warn or
 * error, so several method names share one level. Logcat output is switched off in the
 * constructor.
 */
package com.getui.gtc.util.log;

import apkmanager.stringen.v1.StringDecoder;

import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.base.log.Logger;

/** The GTC core's logger, set up like dyc.logging.GtcLog and dim.device2.DimLog. */
public class Logger2 {
    public Logger logger;

    protected Logger2() {
        // The context is read once here, so later context changes don't reach the logger.
        logger = new Logger(GtcProvider.context());
        logger.setGlobalTag(StringDecoder._se_v1("").intern());
        logger.setFileEnableProperty(StringDecoder._se_v1("").intern());
        logger.setLogcatEnable(false);
        logger.setLogFileNameSuffix(StringDecoder._se_v1("").intern());
        logger.setStackOffset(1);
    }

    public static void log(String msg) {
        Holder.getInstance().logger.d(msg);
    }

    public static void log(Throwable t) {
        Holder.getInstance().logger.w(t);
    }

    public static void logDebug(String msg) {
        Holder.getInstance().logger.d(msg);
    }

    public static void logDebug(Throwable t) {
        Holder.getInstance().logger.w(t);
    }

    public static void debug(String msg) {
        Holder.getInstance().logger.d(msg);
    }

    public static void debug(Throwable t) {
        Holder.getInstance().logger.w(t);
    }

    public static void info(String msg) {
        Holder.getInstance().logger.d(msg);
    }

    public static void logInfo(String msg) {
        Holder.getInstance().logger.d(msg);
    }

    /**
     * logMessage logs at warn level like warn, while info and logInfo go to debug like log.
     */
    public static void logMessage(String msg) {
        Holder.getInstance().logger.w(msg);
    }

    public static void warn(String msg) {
        Holder.getInstance().logger.w(msg);
    }

    public static void warn(Throwable t) {
        Holder.getInstance().logger.w(t);
    }

    public static void logWarning(Throwable t) {
        Holder.getInstance().logger.w(t);
    }

    public static void error(String msg) {
        Holder.getInstance().logger.e(msg);
    }

    public static void error(Throwable t) {
        Holder.getInstance().logger.e(t);
    }

    public static void logError(String msg) {
        Holder.getInstance().logger.e(msg);
    }

    public static void logError(Throwable t) {
        Holder.getInstance().logger.e(t);
    }

    public static void logException(Throwable t) {
        Holder.getInstance().logger.e(t);
    }

    public static class Holder {
        /**
         * Class initialization creates the single instance on the first getInstance call, and the
         * JVM's class-init rules make that thread-safe without explicit locking.
         */
        private static final Logger2 INSTANCE = new Logger2();

        public static Logger2 getInstance() {
            return INSTANCE;
        }
    }
}
