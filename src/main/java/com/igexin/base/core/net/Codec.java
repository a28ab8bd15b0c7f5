package com.igexin.base.core.net;

/** Another name of {@link com.igexin.foundation.common.net.Codec}. */
public class Codec extends com.igexin.base.core.task.Codec {
    public Codec(String name, byte kind) {
        super(name, kind);
    }
}
