// Stand-in for CameraX's camera factory interface (an alpha androidx.camera:camera-core, not served by Maven
// Central), under its shortened name: camera ids, the id for a lens, and cameras by id.
package androidx.camera.core;

import java.util.Set;

public interface j {
  i0 a(CameraX.LensFacing lensFacing);

  String b(CameraX.LensFacing lensFacing) throws CameraInfoUnavailableException;

  Set<String> c() throws CameraInfoUnavailableException;

  BaseCamera d(String cameraId);
}
