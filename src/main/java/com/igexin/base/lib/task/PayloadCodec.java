package com.igexin.base.lib.task;

/** Another name of {@link com.igexin.base.common.codec.PayloadCodec}. */
public class PayloadCodec extends com.igexin.base.common.codec.PayloadCodec {
}
