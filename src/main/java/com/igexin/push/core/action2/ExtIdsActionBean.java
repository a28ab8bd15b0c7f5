package com.igexin.push.core.action2;

import com.igexin.push.extension.mod.BaseActionBean;

/** A remove-ext action: the ext ids to remove. */
public class ExtIdsActionBean extends BaseActionBean {
    public int[] ids;
}
