package com.getui.gtc.base.http.crypt;

/** The report servers' crypt interceptor: the same scheme as {@link PtRASCryptoInterceptor}. */
public class GtRASCryptoInterceptor extends PtRASCryptoInterceptor {
    public GtRASCryptoInterceptor(String appSecret, String appKey) {
        super(appSecret, appKey);
    }
}
