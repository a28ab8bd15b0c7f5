package unnamed;

import okio.BufferedSource;
import okio.Okio;
import okio.Source;

// A buffered view of a source, handed on to Okio.
public final class gv0 {
    private gv0() {
    }

    public static BufferedSource b(Source source) {
        return Okio.buffer(source);
    }
}
