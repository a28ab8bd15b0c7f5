package unnamed;

// Marks the synthetic constructors that take default arguments; never instantiated, always passed as null.
public final class ConstructorMarker {
    private ConstructorMarker() {
    }
}
