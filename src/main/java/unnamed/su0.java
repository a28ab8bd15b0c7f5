package unnamed;

// A cache key that stands for one model object.
public final class su0 {
    public final Object object;

    public su0(Object object) {
        this.object = object;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof su0 && object.equals(((su0) other).object);
    }

    @Override
    public int hashCode() {
        return object.hashCode();
    }
}
