package unnamed;

// A function without arguments, as Kotlin hands it: invoke() gives the value.
public interface BooleanSupplier<T> {
    T invoke();
}
