package unnamed;

// Makes a loader (cs0) for one model and data type.
public interface ds0<M, D> {
    cs0<M, D> d(xs0 multiFactory);
}
