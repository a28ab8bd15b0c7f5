// Stand-in for CameraX's CameraInfoUnavailableException (alpha camera-core, not served).
package androidx.camera.core;

public class CameraInfoUnavailableException extends Exception {
  public CameraInfoUnavailableException(String message, Throwable cause) {
    super(message, cause);
  }
}
