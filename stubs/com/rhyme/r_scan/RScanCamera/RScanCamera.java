// Stand-in for the r_scan Flutter plugin's scanner camera (a pub.dev plugin, not served by a Maven registry):
// a scanning camera device is not rebuilt; this keeps the state the scan channel sets and reads, and answers
// the open call with the texture the preview goes to.
package com.rhyme.r_scan.RScanCamera;

import android.app.Activity;
import android.hardware.camera2.CameraAccessException;

import io.flutter.plugin.common.MethodChannel;
import io.flutter.view.TextureRegistry;

import java.util.HashMap;
import java.util.Map;

import unnamed.TextureEventChannel;

public class RScanCamera {
  public final Activity activity;
  public final TextureRegistry.SurfaceTextureEntry entry;
  public final TextureEventChannel events;
  public final String detectionSpeed;
  public final String cameraFace;
  public boolean open;
  public boolean paused;
  public boolean scanning;
  public boolean torch;

  public RScanCamera(Activity activity, TextureRegistry.SurfaceTextureEntry entry, TextureEventChannel events,
      String detectionSpeed, String cameraFace) {
    this.activity = activity;
    this.entry = entry;
    this.events = events;
    this.detectionSpeed = detectionSpeed;
    this.cameraFace = cameraFace;
  }

  /** Opens the camera and answers with its texture id. */
  public void x(MethodChannel.Result result) {
    open = true;
    Map<String, Object> reply = new HashMap<>();
    reply.put("textureId", entry.id());
    result.success(reply);
  }

  /** Closes the camera. */
  public void q() {
    open = false;
    scanning = false;
  }

  /** Pauses or resumes the preview. */
  public void y(boolean pause) {
    paused = pause;
  }

  /** Starts scanning. */
  public void B() {
    scanning = true;
  }

  /** Stops scanning. */
  public void C() {
    scanning = false;
  }

  /** Turns the torch on or off. */
  public void u(boolean on) throws CameraAccessException {
    if (!open) {
      throw new CameraAccessException(CameraAccessException.CAMERA_DISCONNECTED);
    }
    torch = on;
  }

  /** Whether the torch is on. */
  public boolean w() {
    return torch;
  }

  /** Closes the camera and releases its texture. */
  public void t() {
    q();
    entry.release();
  }
}
