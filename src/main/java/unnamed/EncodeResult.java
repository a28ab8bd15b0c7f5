package unnamed;

/** The outcome of one pipeline step: a value, or the value that ends the stream ({@link EncodeFailure}). */
public abstract class EncodeResult<T> {
    public static class EncodeSuccess<T> extends EncodeResult<T> {
        private final T value;

        public EncodeSuccess(T value) {
            this.value = value;
        }

        public T getValue() {
            return value;
        }
    }

    public static final class EncodeFailure<T> extends EncodeSuccess<T> {
        public EncodeFailure(T value) {
            super(value);
        }
    }
}
