package unnamed;

/** The channel a pipeline step is reached through; {@link Companion} is the plain one. */
public interface EncoderState {
    Companion Companion = new Companion();

    final class Companion implements EncoderState {
        private Companion() {
        }
    }
}
