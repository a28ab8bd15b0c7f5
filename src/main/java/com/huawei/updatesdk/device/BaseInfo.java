package com.huawei.updatesdk.device;

import java.util.List;

/**
 * What the update SDK tells the store about the device
 */
public abstract class BaseInfo {
    public abstract int getType();

    public abstract List<String> getNameList();

    public abstract String getChannel();

    public abstract String getProductModel();

    public abstract String getSignature();
}
