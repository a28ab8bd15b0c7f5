package com.huawei.updatesdk.service.appmgr.bean;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.updatesdk.framework.app.factory.bean.RequestBean;

/**
 * Asks the store server for the address of the app manager service
 */
public class AppMgrRequest extends RequestBean {
    public AppMgrRequest(String serverAddress) {
        super(StringDecoder._se_v1("").intern(), serverAddress);
    }
}
