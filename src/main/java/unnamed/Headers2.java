/*
 * Wraps OkHttp Headers for reading, plus a builder for editing. The builder's lenient adds go
 * through HttpUtil's internal access and skip the usual header validation; build wraps the result
 * back into a Headers2.
 */
package unnamed;

import okhttp3.Headers;
import okhttp3.internal.Internal;

// HTTP headers, handed on to OkHttp's Headers.
public final class Headers2 {
    public final Headers delegate;

    public Headers2(Headers delegate) {
        this.delegate = delegate;
    }

    /**
     * Name matching ignores case. If the name has several values, the last one is returned; if it
     * has none, null is returned.
     */
    public String get(String name) {
        return delegate.get(name);
    }

    /**
     * The builder starts with a copy of these headers, so edits leave this object unchanged.
     */
    public HeadersBuilder newBuilder() {
        return new HeadersBuilder(delegate.newBuilder());
    }

    public static final class HeadersBuilder {
        public final Headers.Builder delegate;

        public HeadersBuilder(Headers.Builder delegate) {
            this.delegate = delegate;
        }

        // adds a "name: value" line without checking it
        public HeadersBuilder addLenient(String line) {
            HttpUtil.internal().addLenient(delegate, line);
            return this;
        }

        public HeadersBuilder addLenient(String name, String value) {
            HttpUtil.internal().addLenient(delegate, name, value);
            return this;
        }

        public HeadersBuilder removeAll(String name) {
            delegate.removeAll(name);
            return this;
        }

        public Headers2 build() {
            return new Headers2(delegate.build());
        }
    }
}
