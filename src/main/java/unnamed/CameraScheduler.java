package unnamed;

import androidx.camera.core.BaseCamera;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

/** Keeps the cameras handed out, of which at most {@code maxCameras} may be in use, and the executor they run on. */
public final class CameraScheduler {
    public final int maxCameras;
    public final Executor executor;
    public final List<BaseCamera> cameras = new ArrayList<>();

    public CameraScheduler(int maxCameras, Executor executor) {
        this.maxCameras = maxCameras;
        this.executor = executor;
    }

    /** The number of cameras that may still be handed out. */
    public synchronized int take() {
        return maxCameras - cameras.size();
    }

    public synchronized void track(BaseCamera camera) {
        cameras.add(camera);
    }
}
