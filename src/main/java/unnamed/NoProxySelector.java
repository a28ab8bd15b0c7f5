package unnamed;

import okhttp3.internal.proxy.NullProxySelector;

// A proxy selector that selects no proxy, handed on to OkHttp's.
public final class NoProxySelector extends NullProxySelector {
}
