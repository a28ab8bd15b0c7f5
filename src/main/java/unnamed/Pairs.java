package unnamed;

import kotlin.Pair;
import kotlin.TuplesKt;

// Builds a pair, handed on to the Kotlin runtime.
public final class Pairs {
    private Pairs() {
    }

    public static <A, B> Pair<A, B> pair(A first, B second) {
        return TuplesKt.to(first, second);
    }
}
