package com.igexin.base.engine.io;

import com.igexin.base.engine.task.Envelope;

/** An envelope addressed by a "scheme://host:port" string. */
public class Frame extends Envelope {
    public String content;

    public Frame(String content) {
        this.content = content;
    }
}
