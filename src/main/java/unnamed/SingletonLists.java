package unnamed;

import java.util.List;

import kotlin.collections.CollectionsKt;

// A list of one class, handed on to the Kotlin runtime.
public final class SingletonLists {
    private SingletonLists() {
    }

    public static List<Class<?>> listOf(Class<?> element) {
        return CollectionsKt.listOf(element);
    }
}
