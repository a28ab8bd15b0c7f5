package com.igexin.push.core.action2;

import com.igexin.push.extension.mod.BaseActionBean;

/** A forward action: goes on with the action it names. */
public class ForwardActionBean extends BaseActionBean {

}
