package unnamed;

// The options of one load (none are read by the loaders here).
public final class cw0 {
}
