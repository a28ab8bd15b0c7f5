/*
 * Base of the push message models, where each subclass reports its numeric type through getType.
 */
package com.heytap.msp.push.mode;

public abstract class BaseMode {
    public abstract int getType();
}
