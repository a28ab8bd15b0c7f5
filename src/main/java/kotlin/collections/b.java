package kotlin.collections;

import java.util.Map;

import kotlin.Pair;

// mutableMapOf under the name the code calls: hands on to the Kotlin runtime's MapsKt.
public final class b {
    private b() {
    }

    @SafeVarargs
    public static <K, V> Map<K, V> g(Pair<? extends K, ? extends V>... pairs) {
        return MapsKt.mutableMapOf(pairs);
    }
}
