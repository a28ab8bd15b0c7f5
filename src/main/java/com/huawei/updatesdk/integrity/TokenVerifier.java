/*
 * Checks a decrypted token against an expected value. The last decrypted token is cached, so a
 * later call that finds a match returns true without decrypting again.
 */
package com.huawei.updatesdk.integrity;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.updatesdk.a.a.a;

public class TokenVerifier {
    private static String cachedToken = "";

    public static boolean verify() {
        if (StringDecoder.decode("").intern().equals(cachedToken)) {
            return true;
        }
        // The token is stored before it is compared, so a non-matching token is cached and
        // decrypted again on the next call.
        cachedToken = StringCipher.decrypt(StringDecoder.decode("").intern(), "");
        a.b(StringDecoder.decode("").intern(), StringDecoder.decode("").intern() + cachedToken);
        return !TextUtils.isEmpty(cachedToken) && StringDecoder.decode("").intern().equals(cachedToken);
    }
}
