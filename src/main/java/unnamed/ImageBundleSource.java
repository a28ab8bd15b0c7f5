package unnamed;

import androidx.camera.core.ImageProxy;

import com.google.common.util.concurrent.ListenableFuture;

/** Images of one capture, each reached by its id. */
public interface ImageBundleSource {
    ListenableFuture<ImageProxy> getFuture(int id);
}
