package com.igexin.log.util.writer;

/** Another name of {@link com.igexin.base.common.log.file.FileLogger}. */
public class LogWriter extends com.igexin.base.common.log.file.FileLogger {
}
