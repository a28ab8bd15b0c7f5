/*
 * Gives a new DeviceInfo as the device's BaseInfo on each call.
 */
package com.huawei.updatesdk.support.device;

import com.huawei.updatesdk.device.BaseInfo;
import com.huawei.updatesdk.device.DeviceInfo;

/**
 * Gives the device's BaseInfo
 */
public class BaseInfoFactory {
    public static BaseInfo getBaseInfo() {
        return new DeviceInfo();
    }
}
