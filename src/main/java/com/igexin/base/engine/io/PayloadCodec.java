package com.igexin.base.engine.io;

/** Another name of {@link com.igexin.base.common.codec.PayloadCodec}. */
public class PayloadCodec extends com.igexin.base.common.codec.PayloadCodec {
}
