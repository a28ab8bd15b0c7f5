/*
 * Static logging facade over a single Logger, created on the first log call through a holder
 * class. The Logger has logcat output turned off and is given a tag, a file-enable property, a
 * file-name suffix and a stack offset of 1. GtcProvider.context() must be available when that
 * first call happens.
 */
package com.getui.gtc.dim.device2;

import apkmanager.stringen.v1.H001575f1;

import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.base.log.Logger;

public final class DimLog {

    /**
     * INSTANCE is built when this holder class is first initialized, which the JVM does lazily and
     * once.
     */
    public static final class InstanceHolder {
        private static DimLog INSTANCE = new DimLog();

        public static DimLog getInstance() {
            return INSTANCE;
        }
    }

    private Logger logger;

    private DimLog() {
        this.logger = new com.getui.gtc.base.log.Logger(GtcProvider.context());
        this.logger.setGlobalTag(H001575f1._se_v1("").intern());
        this.logger.setFileEnableProperty(H001575f1._se_v1("").intern());
        this.logger.setLogcatEnable(false);
        this.logger.setLogFileNameSuffix(H001575f1._se_v1("").intern());
        this.logger.setStackOffset(1);
    }

    public static void debug(String msg) {
        InstanceHolder.getInstance().logger.d(msg);
    }

    public static void warn(Throwable throwable) {
        InstanceHolder.getInstance().logger.w(throwable);
    }

    public static void warnMessage(String msg) {
        InstanceHolder.getInstance().logger.w(msg);
    }

    public static void error(Throwable throwable) {
        InstanceHolder.getInstance().logger.e(throwable);
    }
}
