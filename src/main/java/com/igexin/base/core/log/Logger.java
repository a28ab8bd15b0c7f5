package com.igexin.base.core.log;

import com.igexin.log.util.LogUtil;

/** Another name of {@link LogUtil}. */
public class Logger extends LogUtil {
}
