package com.igexin.push.core.action2;

import com.igexin.push.extension.mod.BaseActionBean;

/** A delay action: the push is held for delay seconds. */
public class DelayActionBean extends BaseActionBean {
    public long delay;
}
