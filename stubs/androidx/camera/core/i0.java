// Stand-in for CameraX's lens-facing camera id filter (alpha camera-core, not served), under its shortened name.
package androidx.camera.core;

import java.util.Set;

public interface i0 {
  /** Returns the ids among {@code cameraIds} that this filter keeps. */
  Set<String> a(Set<String> cameraIds) throws CameraInfoUnavailableException;
}
