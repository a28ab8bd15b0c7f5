package com.getui.gtc.internal.log;

/** The same logger as {@link com.getui.gtc.util.log.Logger2}, under the name some files import. */
public class Logger2 extends com.getui.gtc.util.log.Logger2 {
    private Logger2() {
    }
}
