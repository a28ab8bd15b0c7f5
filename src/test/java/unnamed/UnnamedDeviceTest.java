/*
 * Exercises the app's camera, scan, permission and audio helpers one class at a time under
 * Robolectric, feeding them shadow system services. camerasFacing fills the shadow CameraManager,
 * and TaggedImage gives ImageBundle images it can match to ids. scanPlugin pulls the scan plugin
 * out of a started MainActivity to reach its CameraScanHandler, and audioManager hands the shadow
 * AudioManager to the router and device monitor. Wherever callbacks are posted to the main looper,
 * as with camera open and device changes, the looper is idled before asserting.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.media.AudioAttributes;
import android.media.AudioDeviceInfo;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import androidx.camera.camera2.impl.Camera;
import androidx.camera.core.CameraX;
import androidx.camera.core.ImageProxy;

import com.google.common.util.concurrent.ListenableFuture;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.AudioDeviceInfoBuilder;
import org.robolectric.shadows.ShadowAudioManager;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class UnnamedDeviceTest {

  /**
   * Adds one camera per facing value, with ids "0", "1" and so on in argument order. It returns
   * the manager so the caller can open them.
   */
  private static CameraManager camerasFacing(int... facings) {
    Context context = RuntimeEnvironment.getApplication();
    CameraManager manager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
    for (int i = 0; i < facings.length; i++) {
      // The new characteristics start empty; only LENS_FACING is filled in.
      CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
      shadowOf(characteristics).set(CameraCharacteristics.LENS_FACING, facings[i]);
      shadowOf(manager).addCamera(String.valueOf(i), characteristics);
    }
    return manager;
  }

  /** An image of the camera, tagged with its capture id. */
  static final class TaggedImage implements ImageProxy {
    /**
     * Exposed through getImageInfo, where ImageBundle reads it to pick a future. A null tag or a
     * tag that isn't one of the bundle's ids is refused.
     */
    final Object tag;
    /**
     * Set by close, so the test can see that reset released an image it had delivered.
     */
    boolean closed;

    TaggedImage(Object tag) {
      this.tag = tag;
    }

    @Override
    public ImageInfo getImageInfo() {
      // The info is a lambda returning the tag, so ImageInfo here has a single abstract method.
      return () -> tag;
    }

    @Override
    public void close() {
      closed = true;
    }
  }

  // The camera service is looked up by a hidden name (""), which finds none: listing the cameras stops
  // with a NullPointerException at Camera2Provider.java:60; cameras are still handed out and tracked.
  @Test
  public void cameraProviderStopsWithoutTheCameraService() {
    // A back camera exists in the shadow manager, yet the provider is left with no camera manager.
    camerasFacing(CameraCharacteristics.LENS_FACING_BACK);
    Camera2Provider provider = new Camera2Provider(RuntimeEnvironment.getApplication());
    assertNull(provider.cameraManager);
    assertThrows(NullPointerException.class, provider::c);
    Camera camera = (Camera) provider.d("0");
    assertEquals("0", camera.cameraId);
    assertEquals(1, camera.availableCameras);
    assertEquals(0, provider.executor.take());
    // A Camera2Info comes back for FRONT although only a back camera was added.
    assertTrue(provider.a(CameraX.LensFacing.FRONT) instanceof Camera2Info);
  }

  // A session's configuration is checked before the session is made; tagged outputs are logged.
  @Test
  public void cameraSessionUtilsChecksTheConfiguration() throws Exception {
    CameraManager manager = camerasFacing(CameraCharacteristics.LENS_FACING_BACK);
    // A one-element array lets the anonymous callback hand the device out, since captured locals
    // must be effectively final.
    CameraDevice[] opened = new CameraDevice[1];
    manager.openCamera("0", new CameraDevice.StateCallback() {
      @Override
      public void onOpened(CameraDevice camera) {
        opened[0] = camera;
      }

      @Override
      public void onDisconnected(CameraDevice camera) {}

      @Override
      public void onError(CameraDevice camera, int error) {}
    }, new Handler(Looper.getMainLooper()));
    // onOpened is posted to the main-looper handler; idling runs it, so opened[0] is set before it
    // is used.
    shadowOf(Looper.getMainLooper()).idle();
    CameraDevice device = opened[0];
    // Distinct textures back distinct surfaces, so toSurfaces' output order can be checked.
    Surface preview = new Surface(new SurfaceTexture(1));
    Surface still = new Surface(new SurfaceTexture(2));
    // Only the first output names a physical camera, and only that output shows up in the log. The
    // expected line joins camera id "0" with "phys1".
    List<OutputConfig> outputs = Arrays.asList(new OutputConfig(preview, "phys1"), new OutputConfig(still, null));
    CameraCaptureSession.StateCallback callback = new CameraCaptureSession.StateCallback() {
      @Override
      public void onConfigured(CameraCaptureSession session) {}

      @Override
      public void onConfigureFailed(CameraCaptureSession session) {}
    };
    CameraSessionUtils.validateConfiguration(device, new SessionConfig(outputs, Runnable::run, callback));
    assertTrue(ShadowLog.getLogs().stream().anyMatch(log -> log.msg.equals("0phys1")));
    // toSurfaces keeps the outputs' order and includes outputs with no physical id.
    assertEquals(Arrays.asList(preview, still), CameraSessionUtils.toSurfaces(outputs));
    // A null output list and a null state callback are both refused with IllegalArgumentException.
    assertThrows(IllegalArgumentException.class,
        () -> CameraSessionUtils.validateConfiguration(device, new SessionConfig(null, Runnable::run, callback)));
    assertThrows(IllegalArgumentException.class,
        () -> CameraSessionUtils.validateConfiguration(device, new SessionConfig(outputs, Runnable::run, null)));
    // A null executor gets no such check and ends in a NullPointerException instead.
    assertThrows(NullPointerException.class,
        () -> CameraSessionUtils.validateConfiguration(device, new SessionConfig(outputs, null, callback)));
  }

  // One pending future per id, completed by the image tagged with that id.
  @Test
  public void imageBundleCompletesTheFutureOfEachId() throws Exception {
    // Futures exist only for the ids given here, 1 and 2; asking for any other id throws.
    ImageBundle bundle = new ImageBundle(Arrays.asList(1, 2));
    ListenableFuture<ImageProxy> first = bundle.getFuture(1);
    TaggedImage image = new TaggedImage(1);
    // The image's tag, 1, picks which future completes.
    bundle.deliverImage(image);
    assertSame(image, first.get(1, TimeUnit.SECONDS));
    // Delivering one id leaves the other id's future pending.
    assertFalse(bundle.getFuture(2).isDone());
    assertThrows(IllegalArgumentException.class, () -> bundle.getFuture(3));
    // A null tag, or a tag outside the ids, throws rather than being dropped.
    assertThrows(IllegalArgumentException.class, () -> bundle.deliverImage(new TaggedImage(null)));
    assertThrows(IllegalArgumentException.class, () -> bundle.deliverImage(new TaggedImage(7)));

    // reset closes images already delivered and puts fresh pending futures in place for the same
    // ids.
    bundle.reset();
    assertTrue(image.closed);
    assertFalse(bundle.getFuture(1).isDone());
    bundle.close();
    // After close, futures can no longer be requested, but the delivery below completes without an
    // exception.
    assertThrows(IllegalStateException.class, () -> bundle.getFuture(1));
    bundle.deliverImage(new TaggedImage(1));
  }

  /**
   * Keeps the last matching plugin, or null if none is registered. Callers dereference the result
   * directly, so a missing plugin fails as a NullPointerException.
   */
  private static ThirdPluginAfterPathProvider scanPlugin(MainActivity activity) {
    ThirdPluginAfterPathProvider plugin = null;
    for (FlutterPlugin registered : activity.engine.getPlugins().getAll()) {
      if (registered instanceof ThirdPluginAfterPathProvider) {
        plugin = (ThirdPluginAfterPathProvider) registered;
      }
    }
    return plugin;
  }

  // The app's start registers the scan plugin, which builds CameraScanHandler when the activity attaches;
  // its channel is the one opened last. The method names are hidden strings (""), whose hash code 0 matches no
  // case at CameraScanHandler.java:44, so every call is answered not implemented.
  @Test
  public void scanChannelAnswersThroughThePlugin() {
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    ThirdPluginAfterPathProvider plugin = scanPlugin(activity);
    // The handler keeps the activity it was attached to.
    assertSame(activity, plugin.handler.activity);
    DartExecutor messenger = activity.engine.getDartExecutor();
    List<MethodChannel> channels = messenger.getChannels();
    // Which channel counts as the scan channel depends on the order channels were opened; this
    // picks the last one.
    MethodChannel scanChannel = channels.get(channels.size() - 1);
    // Real method names fare no better than the empty one: every call gets a reply, but none
    // reaches an implementation.
    for (String method : new String[] {"", "startScan", "availableCameras"}) {
      DartExecutor.Reply reply = messenger.send(scanChannel, new MethodCall(method, null));
      assertTrue(reply.replied);
      assertFalse(reply.implemented);
    }
  }

  @Test
  public void permissionManagerAsksForTheCameraOnce() {
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    CameraScanHandler handler = scanPlugin(activity).handler;
    List<String> answers = new ArrayList<>();
    // Without the permission granted, the request asks the system for CAMERA and waits for
    // onRequestPermissionsResult.
    handler.permissions.requestCameraPermission(activity, handler.permissionCallbacks,
        (code, message) -> answers.add(code));
    assertEquals(Manifest.permission.CAMERA,
        shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
    // A result with a different request code is ignored and records no answer.
    activity.onRequestPermissionsResult(1, new String[0], new int[0]);
    assertTrue(answers.isEmpty());
    // Only PermissionManager.REQUEST_CODE reaches the callback; a denial answers with the code
    // cameraPermission.
    activity.onRequestPermissionsResult(PermissionManager.REQUEST_CODE,
        new String[] {Manifest.permission.CAMERA}, new int[] {PackageManager.PERMISSION_DENIED});
    assertEquals("cameraPermission", answers.get(0));

    // Once CAMERA is granted, the request answers at once with a null code, without waiting for a
    // system result.
    shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    handler.permissions.requestCameraPermission(activity, handler.permissionCallbacks,
        (code, message) -> answers.add(code));
    assertNull(answers.get(1));
  }

  // Asked again after a denial: the system answers each request, and each is answered once.
  @Test
  public void aCameraRequestAfterADenialIsAnsweredOnce() {
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    CameraScanHandler handler = scanPlugin(activity).handler;
    List<String> answers = new ArrayList<>();
    // The first round is denied and the second granted; each round makes a fresh request.
    for (int result : new int[] {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED}) {
      handler.permissions.requestCameraPermission(activity, handler.permissionCallbacks,
        (code, message) -> answers.add(code));
      // requestPermissions starts the system request activity for a result. Replaying that result
      // with these extras is how the framework routes it to onRequestPermissionsResult.
      Intent data = new Intent()
          .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, new String[] {Manifest.permission.CAMERA})
          .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[] {result});
      shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK, data);
    }
    // Each request gets exactly one answer: the denial code, then null for the grant, with no
    // second answer to the first request.
    assertEquals(Arrays.asList("cameraPermission", null), answers);
  }

  // A camera the system can't reach: the scan's caller gets one error answer, and the handler goes on.
  @Test
  public void aCameraAccessErrorIsAnsweredAsAnError() {
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    List<String> answers = new ArrayList<>();
    // handleError turns the CameraAccessException into a single error call on the Result; success
    // and notImplemented must not fire.
    scanPlugin(activity).handler.handleError(new CameraAccessException(CameraAccessException.CAMERA_DISABLED),
        new MethodChannel.Result() {
          @Override public void success(Object result) { answers.add("success"); }
          @Override public void error(String code, String message, Object details) { answers.add("error"); }
          @Override public void notImplemented() { answers.add("notImplemented"); }
        });
    assertEquals(Collections.singletonList("error"), answers);
  }

  private static AudioManager audioManager() {
    return (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
  }

  // The router saves the audio state, takes focus for a call, and puts everything back.
  @Test
  public void audioRouterTakesFocusAndRestoresState() {
    AudioManager manager = audioManager();
    ShadowAudioManager shadow = shadowOf(manager);
    // Known starting state, normal mode with the speaker on, which restoreState must bring back.
    manager.setMode(AudioManager.MODE_NORMAL);
    manager.setSpeakerphoneOn(true);
    AudioManager.OnAudioFocusChangeListener listener = change -> {};
    AudioRouter router = new AudioRouter(RuntimeEnvironment.getApplication(), new EventLogger(), manager, null, null,
        listener, 24, null);
    // saveState must run before any change, because restoreState puts back what it recorded here.
    router.saveState();
    router.requestFocus();
    // The shadow keeps the last AudioFocusRequest, which must be the very object the router holds
    // so it can abandon that same request later.
    AudioFocusRequest request = shadow.getLastAudioFocusRequest().audioFocusRequest;
    assertSame(router.focusRequest, request);
    // A call needs transient gain with voice-communication usage and the mode switched to
    // in-communication.
    assertEquals(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT, request.getFocusGain());
    assertEquals(AudioAttributes.USAGE_VOICE_COMMUNICATION, request.getAudioAttributes().getUsage());
    assertEquals(AudioManager.MODE_IN_COMMUNICATION, manager.getMode());
    // These changes go through the router after saving; restoreState must undo the speaker and
    // mute settings.
    router.setSpeakerphoneOn(false);
    router.setMicrophoneMute(true);
    router.setBluetoothSco(true);
    router.setBluetoothSco(false);

    router.restoreState();
    assertEquals(AudioManager.MODE_NORMAL, manager.getMode());
    assertTrue(manager.isSpeakerphoneOn());
    assertFalse(manager.isMicrophoneMute());
    // The same request object is abandoned, and the router then drops its reference to it.
    assertSame(request, shadow.getLastAbandonedAudioFocusRequest());
    assertNull(router.focusRequest);
    assertFalse(router.checkSystemFeature());
  }

  @Test
  public void audioRouterUsesTheStreamFocusBeforeApi26() {
    AudioManager manager = audioManager();
    AudioManager.OnAudioFocusChangeListener listener = change -> {};
    // Reports API 25, below the level where AudioFocusRequest arrived (26), so the router takes
    // the older stream-based focus call.
    SdkProvider oldSdk = new SdkProvider() {
      @Override
      public int getSdkInt() {
        return 25;
      }
    };
    AudioRouter router = new AudioRouter(RuntimeEnvironment.getApplication(), new EventLogger(), manager, oldSdk,
        new AudioFocusHelper(), listener);
    // The stream type set here is the one the older focus request carries.
    router.setStreamType(AudioManager.STREAM_VOICE_CALL);
    router.requestFocus();
    ShadowAudioManager.AudioFocusRequest request = shadowOf(manager).getLastAudioFocusRequest();
    assertSame(listener, request.listener);
    assertEquals(AudioManager.STREAM_VOICE_CALL, request.streamType);
    // This path builds no AudioFocusRequest object.
    assertNull(router.focusRequest);
    // Focus is abandoned through the listener, matching how it was requested.
    router.restoreState();
    assertSame(listener, shadowOf(manager).getLastAbandonedAudioFocusListener());
  }

  // The monitor tells which outputs are there and reports each kind of device added or removed once.
  @Test
  public void audioDeviceMonitorReportsDevices() {
    AudioManager manager = audioManager();
    // Device callbacks go to the main-looper handler, so the looper is idled before events are
    // read.
    AudioDeviceMonitor monitor = new AudioDeviceMonitor(manager, new Handler(Looper.getMainLooper()));
    List<String> events = new ArrayList<>();
    monitor.register(new AudioDeviceListener.Listener() {
      @Override
      public void onDeviceAdded(AudioDeviceType audioDeviceType) {
        events.add("+" + audioDeviceType);
      }

      @Override
      public void onDeviceRemoved(AudioDeviceType audioDeviceType) {
        events.add("-" + audioDeviceType);
      }
    });
    // Wired and USB headsets both count as WiredHeadset, while a plain USB device counts as
    // neither.
    AudioDeviceInfo wired = AudioDeviceInfoBuilder.newBuilder().setType(AudioDeviceInfo.TYPE_WIRED_HEADSET).build();
    AudioDeviceInfo wiredToo = AudioDeviceInfoBuilder.newBuilder().setType(AudioDeviceInfo.TYPE_USB_HEADSET).build();
    AudioDeviceInfo usbDevice = AudioDeviceInfoBuilder.newBuilder().setType(AudioDeviceInfo.TYPE_USB_DEVICE).build();
    // The true flag notifies registered callbacks as each device is added or removed.
    shadowOf(manager).addOutputDevice(wired, true);
    shadowOf(manager).addOutputDevice(usbDevice, true);
    shadowOf(manager).removeOutputDevice(wired, true);
    shadowOf(Looper.getMainLooper()).idle();
    // Only the wired headset's add and remove are reported; the USB device produces no event.
    assertEquals(Arrays.asList("+WiredHeadset(Wired headset)", "-WiredHeadset(Wired headset)"), events);
    events.clear();
    // Called directly with three devices, two of them headsets: one added event per kind, not per
    // device.
    monitor.onAudioDevicesAdded(new AudioDeviceInfo[] {wired, wiredToo, usbDevice});
    assertEquals(List.of("+WiredHeadset(Wired headset)"), events);
    // With false, the device is listed without notifying callbacks, so only hasDevice sees it.
    shadowOf(manager).addOutputDevice(wiredToo, false);
    // hasDevice matches by kind, so a WiredHeadset built with null fields finds the USB headset
    // present although the wired one was removed.
    assertTrue(monitor.hasDevice(new AudioDeviceType.WiredHeadset(null, 1, null)));
    // No earpiece or Bluetooth output is listed, so both are reported absent.
    assertFalse(monitor.hasDevice(new AudioDeviceType.Earpiece(null, 1, null)));
    assertFalse(monitor.hasDevice(new AudioDeviceType.Bluetooth("car")));
  }
}
