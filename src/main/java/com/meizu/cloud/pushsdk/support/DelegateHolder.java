/*
 * Holds a required delegate and an optional override, handing out the override whenever it is
 * non-null.
 */
package com.meizu.cloud.pushsdk.support;

import apkmanager.stringen.v1.StringDecoder;

public class DelegateHolder<T> {
    private T delegate;
    private T override;

    public DelegateHolder(T delegate) {
        // A null delegate is rejected here, so get never returns null.
        if (delegate == null) {
            throw new RuntimeException(StringDecoder._se_v1("").intern());
        }
        this.delegate = delegate;
    }

    // Prefers the override when one is set.
    public T get() {
        if (this.override != null) {
            return this.override;
        }
        return this.delegate;
    }
}
