package com.huawei.updatesdk.service.appmgr.bean;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.updatesdk.framework.app.factory.bean.RequestBean;

/**
 * Asks the store server whether an update of this app is available
 */
public class UpdateCheckRequest extends RequestBean {
    public UpdateCheckRequest(String serverAddress) {
        super(StringDecoder._se_v1("").intern(), serverAddress);
    }
}
