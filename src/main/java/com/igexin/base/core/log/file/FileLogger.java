package com.igexin.base.core.log.file;

/** Another name of {@link com.igexin.base.common.log.file.FileLogger}. */
public class FileLogger extends com.igexin.base.common.log.file.FileLogger {
}
