package com.igexin.base.util.crypto;

/** Another name of {@link com.igexin.base.util.crypto.CryptoUtil}. */
public class CipherUtil extends com.igexin.base.util.crypto.CryptoUtil {
}
