package com.igexin.push.core.action2;

import com.igexin.push.extension.mod.BaseActionBean;

/** A vendor push action: the task whose notifications the vendor channel shows. */
public class VendorPushActionBean extends BaseActionBean {
    public String taskId;
    public boolean clearNotifications;
}
