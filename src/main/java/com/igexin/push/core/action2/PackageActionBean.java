package com.igexin.push.core.action2;

import com.igexin.push.extension.mod.BaseActionBean;

/** A package check: the action to run when the package is installed, and when it is missing. */
public class PackageActionBean extends BaseActionBean {
    public String packageName;
    public String installedActionId;
    public String missingActionId;
}
