// Stand-in for the r_scan Flutter plugin's camera lister (a pub.dev plugin, not served): the device's cameras,
// each with its id and the way its lens faces.
package com.rhyme.r_scan.RScanCamera;

import android.app.Activity;
import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class a {
  private a() {}

  public static List<Map<String, Object>> b(Activity activity) throws CameraAccessException {
    CameraManager manager = (CameraManager) activity.getSystemService(Context.CAMERA_SERVICE);
    List<Map<String, Object>> cameras = new ArrayList<>();
    for (String id : manager.getCameraIdList()) {
      Integer facing = manager.getCameraCharacteristics(id).get(CameraCharacteristics.LENS_FACING);
      Map<String, Object> camera = new HashMap<>();
      camera.put("name", id);
      camera.put("lensFacing", facing == null ? "external"
          : facing == CameraCharacteristics.LENS_FACING_FRONT ? "front"
          : facing == CameraCharacteristics.LENS_FACING_BACK ? "back" : "external");
      cameras.add(camera);
    }
    return cameras;
  }
}
