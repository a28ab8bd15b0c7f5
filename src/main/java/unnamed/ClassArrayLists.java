package unnamed;

import java.util.List;

import kotlin.collections.CollectionsKt;

// A list of the given classes, handed on to the Kotlin runtime.
public final class ClassArrayLists {
    private ClassArrayLists() {
    }

    public static List<Class<?>> listOf(Class<?>[] classes) {
        return CollectionsKt.listOf(classes);
    }
}
