package unnamed;

// The receiving side of a channel of elements.
public interface Receiver<E> {
}
