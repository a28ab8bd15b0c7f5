package unnamed;

import android.view.Surface;

/** The next pipeline stage as seen by a step that draws: the encoder's input surface. */
public interface SurfaceProvider {
    Surface getSurface();
}
