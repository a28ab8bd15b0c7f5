package unnamed;

import java.util.Set;

import com.google.common.collect.Iterables;

// The first element of a set, or the default when it is empty; handed on to Guava.
public final class CollectionHelper {
    private CollectionHelper() {
    }

    public static <T> T firstOrDefault(Set<? extends T> set, T defaultValue) {
        return Iterables.getFirst(set, defaultValue);
    }
}
