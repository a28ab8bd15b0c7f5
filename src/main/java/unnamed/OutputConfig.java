package unnamed;

import android.view.Surface;

/** One output of a capture session: its surface and an optional physical camera tag. */
public final class OutputConfig {
    public final Surface surface;
    public final String tag;

    public OutputConfig(Surface surface, String tag) {
        this.surface = surface;
        this.tag = tag;
    }

    public Surface getSurface() {
        return surface;
    }

    public String getTag() {
        return tag;
    }
}
