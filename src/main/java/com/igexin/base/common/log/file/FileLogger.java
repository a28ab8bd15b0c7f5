package com.igexin.base.common.log.file;

import com.igexin.log.util.LogUtil;

/** The dispatcher's record of dropped and cancelled messages: lines into the SDK's log. */
public class FileLogger {
    private static final FileLogger INSTANCE = new FileLogger();

    public static FileLogger getInstance() {
        return INSTANCE;
    }

    public void write(String line) {
        LogUtil.log(line);
    }
}
