/*
 * Wraps one process-wide Logger: a single GtcLog, created on first use of InstanceHolder,
 * configures the Logger, and the static helpers forward error, warning and exception calls to it.
 */
package com.getui.gtc.dyc.logging;

import apkmanager.stringen.v1.StringDecoder;

import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.base.log.Logger;

public class GtcLog {
    private Logger logger;

    private GtcLog() {
        // The Logger is built from GtcProvider.context() at that first use, so it takes whatever
        // context the provider holds at that moment.
        logger = new Logger(GtcProvider.context());
        logger.setGlobalTag(StringDecoder._se_v1("").intern());
        logger.setFileEnableProperty(StringDecoder._se_v1("").intern());
        logger.setLogcatEnable(false);
        logger.setLogFileNameSuffix(StringDecoder._se_v1("").intern());
        logger.setStackOffset(1);
    }

    public static Logger getLogger() {
        return InstanceHolder.getInstance().logger;
    }

    public static void logError(String msg) {
        InstanceHolder.getInstance().logger.e(msg);
    }

    public static void logWarning(Throwable t) {
        InstanceHolder.getInstance().logger.w(t);
    }

    public static void logException(Throwable t) {
        InstanceHolder.getInstance().logger.e(t);
    }

    public static class InstanceHolder {
        private static GtcLog instance = new GtcLog();

        public static GtcLog getInstance() {
            return instance;
        }
    }
}
