/*
 * Carries the key of one device value and whether an expired cached value may be used in reserve.
 * The Builder collects both fields, and build copies them into an immutable request.
 */
package com.getui.gtc.dim;

/** A request for one device value. */
public final class DimRequest {
    public final String key;
    /**
     * This is false unless the builder's setter was called with true.
     */
    public final boolean useExpiredCacheForReserve;

    private DimRequest(Builder b) {
        key = b.key;
        useExpiredCacheForReserve = b.useExpiredCacheForReserve;
    }

    public static final class Builder {
        private String key;
        private boolean useExpiredCacheForReserve;

        public Builder key(String key) {
            this.key = key;
            return this;
        }

        public Builder useExpiredCacheForReserve(boolean use) {
            this.useExpiredCacheForReserve = use;
            return this;
        }

        public DimRequest build() {
            return new DimRequest(this);
        }
    }
}
