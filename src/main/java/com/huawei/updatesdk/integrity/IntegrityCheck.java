package com.huawei.updatesdk.integrity;

import apkmanager.stringen.v1.StringDecoder;

public class IntegrityCheck {
    private static int cachedState = -1;

    // 0 when both looked-up values match their expected values, 1 otherwise; computed once
    public static int getState() {
        if (cachedState == -1) {
            cachedState = (StringDecoder.decode("").intern().equals(StringCipher.decrypt(StringDecoder.decode("").intern(), "")) && StringDecoder.decode("").intern().equals(StringCipher.decrypt(StringDecoder.decode("").intern(), ""))) ? 0 : 1;
        }
        return cachedState;
    }
}
