package com.igexin.base.framework.log;

import com.igexin.log.util.LogUtil;

/** Another name of {@link LogUtil}. */
public class Logger extends LogUtil {
}
