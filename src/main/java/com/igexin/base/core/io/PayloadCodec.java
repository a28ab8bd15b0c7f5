package com.igexin.base.core.io;

/** Another name of {@link com.igexin.base.common.codec.PayloadCodec}. */
public class PayloadCodec extends com.igexin.base.common.codec.PayloadCodec {
}
