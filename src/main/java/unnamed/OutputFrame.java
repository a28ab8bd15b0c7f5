package unnamed;

/** The value of a step whose output is drawn onto a surface rather than handed on. */
public final class OutputFrame {
    public static final Companion Companion = new Companion();
    private static final OutputFrame EMPTY = new OutputFrame();

    private OutputFrame() {
    }

    public static final class Companion {
        private Companion() {
        }

        public OutputFrame empty() {
            return EMPTY;
        }
    }
}
