package com.igexin.base.core.net;

/** Another name of {@link com.igexin.base.common.codec.PayloadCodec}. */
public class PayloadCodec extends com.igexin.base.common.codec.PayloadCodec {
}
