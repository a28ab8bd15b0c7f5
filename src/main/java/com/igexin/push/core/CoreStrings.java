package com.igexin.push.core;

/** Another name of {@link CoreConstants}. */
public class CoreStrings extends CoreConstants {
}
