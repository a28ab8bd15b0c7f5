package unnamed;

// The registry of loader factories, handed to each factory that makes a loader (the loaders here need none).
public final class xs0 {
}
