package com.igexin.base.security;

/** Another name of {@link com.igexin.common.keys.KeyUtil}. */
public class KeyUtil extends com.igexin.common.keys.KeyUtil {
}
