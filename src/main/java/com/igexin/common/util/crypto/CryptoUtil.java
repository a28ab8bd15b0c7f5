package com.igexin.common.util.crypto;

/** Another name of {@link com.igexin.base.util.crypto.CryptoUtil}. */
public class CryptoUtil extends com.igexin.base.util.crypto.CryptoUtil {
}
