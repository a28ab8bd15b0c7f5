package com.igexin.base.common.message;

import com.igexin.base.engine.task.handler.Message;

/** Base of the push protocol's packets. */
public abstract class BaseMessage extends Message {
}
