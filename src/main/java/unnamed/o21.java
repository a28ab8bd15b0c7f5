package unnamed;

import kotlin.jvm.internal.ClassReference;

// A class reference whose a() gives the simple name, handed on to the Kotlin runtime.
public final class o21 {
    private final ClassReference reference;

    private o21(Class<?> jClass) {
        this.reference = new ClassReference(jClass);
    }

    public static o21 b(Class<?> jClass) {
        return new o21(jClass);
    }

    public String a() {
        return reference.getSimpleName();
    }
}
