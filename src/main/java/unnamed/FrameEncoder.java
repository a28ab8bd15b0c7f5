package unnamed;

/**
 * One step of the transcoding pipeline: takes input frames of type {@code I} and hands output frames of type
 * {@code O} on to the next stage, reached through {@code P}.
 */
public interface FrameEncoder<I, S, O, P> {
    S getState();

    void initialize(P next);

    EncodeResult<O> encode(EncodeResult.EncodeSuccess<I> frame, boolean inputClosed);

    void release();

    final class DefaultImpls {
        private DefaultImpls() {
        }

        /** A step has nothing to set up for its next stage unless it says so. */
        public static <I, S, O, P> void initialize(FrameEncoder<I, S, O, P> encoder, P next) {
        }
    }
}
