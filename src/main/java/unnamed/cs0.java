package unnamed;

// Loads data of type D for a model of type M: a(model) says whether it can, b(...) gives the key and the fetcher.
public interface cs0<M, D> {
    boolean a(M model);

    a<D> b(M model, int width, int height, cw0 options);

    final class a<D> {
        public final su0 key;
        public final zl<D> fetcher;

        public a(su0 key, zl<D> fetcher) {
            this.key = key;
            this.fetcher = fetcher;
        }
    }
}
