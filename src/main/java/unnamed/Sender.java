package unnamed;

// The sending side of a channel of elements.
public interface Sender<E> {
}
