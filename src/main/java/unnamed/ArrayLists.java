package unnamed;

import java.util.List;

import kotlin.collections.ArraysKt;

// An array as a list, handed on to the Kotlin runtime.
public final class ArrayLists {
    private ArrayLists() {
    }

    public static <T> List<T> toList(T[] array) {
        return ArraysKt.toList(array);
    }
}
