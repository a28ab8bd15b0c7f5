package unnamed;

import java.util.Collection;
import java.util.List;

import kotlin.collections.CollectionsKt;

// The distinct elements of a collection in their first order, handed on to the Kotlin runtime.
public final class gh {
    private gh() {
    }

    public static <T> List<T> T(Collection<? extends T> collection) {
        return CollectionsKt.distinct(collection);
    }
}
