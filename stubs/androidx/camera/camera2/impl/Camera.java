// Stand-in for CameraX's camera2 Camera (alpha camera-camera2, not served): a camera device is not rebuilt
// here; this keeps what it is made from (manager, id, cameras still openable, callback handler).
package androidx.camera.camera2.impl;

import android.hardware.camera2.CameraManager;
import android.os.Handler;

import androidx.camera.core.BaseCamera;

public final class Camera implements BaseCamera {
  public final CameraManager cameraManager;
  public final String cameraId;
  public final int availableCameras;
  public final Handler handler;

  public Camera(CameraManager cameraManager, String cameraId, int availableCameras, Handler handler) {
    this.cameraManager = cameraManager;
    this.cameraId = cameraId;
    this.availableCameras = availableCameras;
    this.handler = handler;
  }
}
