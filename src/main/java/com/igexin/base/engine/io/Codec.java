package com.igexin.base.engine.io;

/** Another name of {@link com.igexin.foundation.common.net.Codec}. */
public class Codec extends com.igexin.foundation.common.net.Codec {
    public Codec(String name, byte kind) {
        super(name, kind);
    }
}
