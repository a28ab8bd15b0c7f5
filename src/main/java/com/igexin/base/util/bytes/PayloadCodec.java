package com.igexin.base.util.bytes;

/** Another name of {@link com.igexin.base.common.codec.PayloadCodec}. */
public class PayloadCodec extends com.igexin.base.common.codec.PayloadCodec {
}
