package com.igexin.base.core.task;

/** Another name of {@link com.igexin.foundation.common.net.Codec}. */
public class Codec extends com.igexin.base.engine.io.Codec {
    public Codec(String name, byte kind) {
        super(name, kind);
    }
}
