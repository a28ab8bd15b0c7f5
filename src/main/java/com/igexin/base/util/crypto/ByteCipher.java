package com.igexin.base.util.crypto;

/** Another name of {@link com.igexin.base.util.crypto.CryptoUtil}. */
public class ByteCipher extends com.igexin.base.util.crypto.CryptoUtil {
}
