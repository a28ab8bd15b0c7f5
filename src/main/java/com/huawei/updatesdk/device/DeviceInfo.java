/*
 * Supplies fixed device values for the base info contract: type code 2, a one-element name list, a
 * channel, a signature passed through StringCipher, and the build product name gated by a token
 * check.
 */
package com.huawei.updatesdk.device;

import android.os.Build;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.updatesdk.integrity.StringCipher;
import com.huawei.updatesdk.integrity.TokenVerifier;

import java.util.ArrayList;
import java.util.List;

public class DeviceInfo extends BaseInfo {
    @Override
    public int getType() {
        return 2;
    }

    @Override
    public List<String> getNameList() {
        List<String> list = new ArrayList<String>();
        list.add(StringDecoder._se_v1("").intern());
        return list;
    }

    @Override
    public String getChannel() {
        return StringDecoder._se_v1("").intern();
    }

    @Override
    public String getProductModel() {
        // Build.PRODUCT is returned only when verification passes; otherwise callers get an empty
        // string, not null.
        if (TokenVerifier.verify()) {
            return Build.PRODUCT;
        } else {
            return "";
        }
    }

    @Override
    public String getSignature() {
        return StringCipher.transform(StringDecoder._se_v1("").intern(), "");
    }
}
