// Stand-in for CameraX (alpha camera-core, not served): only its LensFacing enum is used.
package androidx.camera.core;

public final class CameraX {
  private CameraX() {}

  public enum LensFacing {
    FRONT,
    BACK
  }
}
