package com.igexin.base.api;

import com.igexin.base.cache.RollingLog;

/** The SDK's file log: lines go to a RollingLog at the given path, flushed by its scheduler. */
public class Logger {
    private final RollingLog log = new RollingLog();

    public void enableLog(boolean enable) {
        log.enableLog(enable);
    }

    public void log(String line) {
        log.log(line);
    }

    public static final class Builder {
        private String path;
        private boolean enabled;

        public Builder setPath(String path) {
            this.path = path;
            return this;
        }

        public Builder enableLog(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        public Logger build() {
            Logger logger = new Logger();
            logger.log.filePath = path;
            logger.enableLog(enabled);
            return logger;
        }
    }
}
