/*
 * Attaches a fixed list of 48 plugin instances to a FlutterEngine through the engine's plugin
 * registry, one at a time, in the order written. Each registration has its own try block. If
 * constructing or adding a plugin throws an Exception, that failure is logged and the next
 * registration still runs. The log tag and log message both come from StringDecoder at run time.
 * The tag is decoded once, before the first registration, and a message is decoded only when a
 * block fails. The class keeps no mutable state and the method returns nothing, so a caller cannot
 * tell from the result which plugins were attached.
 */
package io.flutter.plugins;

import androidx.annotation.Keep;

import apkmanager.stringen.v1.StringDecoder;

import com.alexmiller.map_launcher.MapLauncherPlugin;
import com.cloudwebrtc.webrtc.FlutterWebRTCPlugin;
import com.dexterous.flutterlocalnotifications.FlutterLocalNotificationsPlugin;
import com.getui.getuiflut.GetuiflutPlugin;
import com.mr.flutter.plugin.filepicker.FilePickerPlugin;
import com.pichillilorenzo.flutter_inappwebview.InAppWebViewFlutterPlugin;

import de.julianassmann.flutter_background.FlutterBackgroundPlugin;

import io.flutter.Log;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugins.camera.CameraPlugin;
import io.flutter.plugins.flutter_plugin_android_lifecycle.FlutterAndroidLifecyclePlugin;
import io.flutter.plugins.imagepicker.ImagePickerPlugin;
import io.flutter.plugins.localauth.LocalAuthPlugin;
import io.flutter.plugins.pathprovider.PathProviderPlugin;
import io.flutter.plugins.sharedpreferences.SharedPreferencesPlugin;
import io.flutter.plugins.urllauncher.UrlLauncherPlugin;
import io.flutter.plugins.videoplayer.VideoPlayerPlugin;
import io.openim.flutter_openim_sdk.FlutterOpenimSdkPlugin;
import io.openim.live.alert.flutter_openim_live_alert.FlutterOpenimLiveAlertPlugin;

import unnamed.PluginBeforeCamera;
import unnamed.PluginAfterUrlLauncher;
import unnamed.FileOpenerPlugin;
import unnamed.PluginBeforeVideoPlayer;
import unnamed.SecondPluginAfterSharedPreferences;
import unnamed.SecondPluginAfterPathProvider;
import unnamed.PluginAfterVideoPlayer;
import unnamed.PluginAfterSharedPreferences;
import unnamed.PluginBeforeFlutterBackground;
import unnamed.PluginAfterFlutterBackground;
import unnamed.PluginBeforeDisplayInfo;
import unnamed.ThirdPluginBeforeSharedPreferences;
import unnamed.PluginBeforeFileOpener;
import unnamed.SecondPluginBeforeSharedPreferences;
import unnamed.PluginBeforeLocalNotifications;
import unnamed.ThirdPluginAfterPathProvider;
import unnamed.PackageInfoPlugin;
import unnamed.PluginBeforeOpenimLiveAlert;
import unnamed.FourthPluginAfterPathProvider;
import unnamed.PluginAfterDisplayInfo;
import unnamed.DisplayInfoPlugin;
import unnamed.PluginBeforeInAppWebView;
import unnamed.PluginBeforeUrlLauncher;
import unnamed.PluginBeforeFilePicker;
import unnamed.PluginAfterGetuiflut;
import unnamed.PluginAfterPathProvider;
import unnamed.PluginBeforeImagePicker;
import unnamed.PluginBeforeLocalAuth;
import unnamed.PluginBeforeSharedPreferences;
import unnamed.PluginBeforePackageInfo;
import unnamed.PluginAfterImagePicker;

/**
 * Registers each plugin with the engine; a plugin that fails to register is
 * logged and does not stop the others.
 */
@Keep
public final class GeneratedPluginRegistrant {
  /**
   * registerWith declares a local variable with the same name, and that local shadows this static
   * constant for the whole method body.
   */
  private static final String TAG = "";
  /**
   * The caller should pass a non-null engine. If flutterEngine is null, every getPlugins() call
   * throws NullPointerException, and each catch handles it like any other Exception, so the method
   * logs 48 failures and returns normally. Only Exception subclasses are caught; an Error thrown
   * inside a block escapes the method and skips every later registration.
   */
  public static void registerWith(FlutterEngine flutterEngine) {
    // Decoded and interned once per call, so every Log.e below shares this tag string. Each log
    // message, by contrast, is decoded inside its catch and only when that block fails.
    final String TAG = StringDecoder.decode("").intern();
    try {
      // The plugin is constructed inside the try, so an exception from its constructor is
      // contained just like one from add(). Adding attaches the plugin to the engine, so its
      // position in this sequence decides when it is attached relative to the others.
      flutterEngine.getPlugins().add(new PluginBeforeFileOpener());
    } catch (Exception e) {
      // Logs at error level and passes the exception as the third argument so its stack trace is
      // recorded, then continues with the next block.
      Log.e(TAG, StringDecoder.decode("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new FileOpenerPlugin());
    } catch (Exception e) {
      Log.e(TAG, StringDecoder.decode("").intern(), e);
    }
    try {
      // No block depends on an earlier one succeeding, so CameraPlugin below is still attempted if
      // PluginBeforeCamera fails.
      flutterEngine.getPlugins().add(new PluginBeforeCamera());
    } catch (Exception e) {
      Log.e(TAG, StringDecoder.decode("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new CameraPlugin());
    } catch (Exception e) {
      Log.e(TAG, StringDecoder.decode("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new PluginBeforeDisplayInfo());
    } catch (Exception e) {
      Log.e(TAG, StringDecoder.decode("").intern(), e);
    }
    try {
      // DisplayInfoPlugin has one entry added just before it and one just after, so moving any of
      // these three changes which is attached first.
      flutterEngine.getPlugins().add(new DisplayInfoPlugin());
    } catch (Exception e) {
      Log.e(TAG, StringDecoder.decode("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new PluginAfterDisplayInfo());
    } catch (Exception e) {
      Log.e(TAG, StringDecoder.decode("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new PluginBeforeFilePicker());
    } catch (Exception e) {
      Log.e(TAG, StringDecoder.decode("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new FilePickerPlugin());
    } catch (Exception e) {
      Log.e(TAG, StringDecoder.decode("").intern(), e);
    }
    try {
      // FlutterBackgroundPlugin follows the same pattern, with one entry before it and one after,
      // each isolated in its own block.
      flutterEngine.getPlugins().add(new PluginBeforeFlutterBackground());
    } catch (Exception e) {
      Log.e(TAG, StringDecoder.decode("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new FlutterBackgroundPlugin());
    } catch (Exception e) {
      Log.e(TAG, StringDecoder.decode("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new PluginAfterFlutterBackground());
    } catch (Exception e) {
      Log.e(TAG, StringDecoder.decode("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new PluginBeforeInAppWebView());
    } catch (Exception e) {
      Log.e(TAG, StringDecoder.decode("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new InAppWebViewFlutterPlugin());
    } catch (Exception e) {
      Log.e(TAG, StringDecoder.decode("").intern(), e);
    }
    try {
      // FlutterLocalNotificationsPlugin and, further down, FlutterOpenimLiveAlertPlugin each have
      // a single entry added just before them and none after.
      flutterEngine.getPlugins().add(new PluginBeforeLocalNotifications());
    } catch (Exception e) {
      Log.e(TAG, StringDecoder.decode("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new FlutterLocalNotificationsPlugin());
    } catch (Exception e) {
      Log.e(TAG, StringDecoder.decode("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new PluginBeforeOpenimLiveAlert());
    } catch (Exception e) {
      Log.e(TAG, StringDecoder.decode("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new FlutterOpenimLiveAlertPlugin());
    } catch (Exception e) {
      Log.e(TAG, StringDecoder.decode("").intern(), e);
    }
    try {
      // The four registrations starting here have no entry added in front of them, and only
      // GetuiflutPlugin has one added after it.
      flutterEngine.getPlugins().add(new FlutterOpenimSdkPlugin());
    } catch (Exception e) {
      Log.e(TAG, StringDecoder.decode("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new FlutterAndroidLifecyclePlugin());
    } catch (Exception e) {
      Log.e(TAG, StringDecoder.decode("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new FlutterWebRTCPlugin());
    } catch (Exception e) {
      Log.e(TAG, StringDecoder.decode("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new GetuiflutPlugin());
    } catch (Exception e) {
      Log.e(TAG, StringDecoder.decode("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new PluginAfterGetuiflut());
    } catch (Exception e) {
      Log.e(TAG, StringDecoder.decode("").intern(), e);
    }
    try {
      // ImagePickerPlugin has entries on both sides of it, while LocalAuthPlugin below has one
      // entry in front only.
      flutterEngine.getPlugins().add(new PluginBeforeImagePicker());
    } catch (Exception e) {
      Log.e(TAG, StringDecoder.decode("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new ImagePickerPlugin());
    } catch (Exception e) {
      Log.e(TAG, StringDecoder.decode("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new PluginAfterImagePicker());
    } catch (Exception e) {
      Log.e(TAG, StringDecoder.decode("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new PluginBeforeLocalAuth());
    } catch (Exception e) {
      Log.e(TAG, StringDecoder.decode("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new LocalAuthPlugin());
    } catch (Exception e) {
      Log.e(TAG, StringDecoder.decode("").intern(), e);
    }
    try {
      // MapLauncherPlugin is added alone, between the LocalAuth and PackageInfo groups.
      flutterEngine.getPlugins().add(new MapLauncherPlugin());
    } catch (Exception e) {
      Log.e(TAG, StringDecoder.decode("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new PluginBeforePackageInfo());
    } catch (Exception e) {
      Log.e(TAG, StringDecoder.decode("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new PackageInfoPlugin());
    } catch (Exception e) {
      Log.e(TAG, StringDecoder.decode("").intern(), e);
    }
    try {
      // PathProviderPlugin is followed by four entries, added in First, Second, Third, Fourth
      // order. Each is in its own block, so one failing does not skip the ones after it.
      flutterEngine.getPlugins().add(new PathProviderPlugin());
    } catch (Exception e) {
      Log.e(TAG, StringDecoder.decode("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new PluginAfterPathProvider());
    } catch (Exception e) {
      Log.e(TAG, StringDecoder.decode("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new SecondPluginAfterPathProvider());
    } catch (Exception e) {
      Log.e(TAG, StringDecoder.decode("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new ThirdPluginAfterPathProvider());
    } catch (Exception e) {
      Log.e(TAG, StringDecoder.decode("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new FourthPluginAfterPathProvider());
    } catch (Exception e) {
      Log.e(TAG, StringDecoder.decode("").intern(), e);
    }
    try {
      // The three entries ahead of SharedPreferencesPlugin are added in descending order: Third,
      // then Second, then the unprefixed one, which runs immediately before
      // SharedPreferencesPlugin.
      flutterEngine.getPlugins().add(new ThirdPluginBeforeSharedPreferences());
    } catch (Exception e) {
      Log.e(TAG, StringDecoder.decode("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new SecondPluginBeforeSharedPreferences());
    } catch (Exception e) {
      Log.e(TAG, StringDecoder.decode("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new PluginBeforeSharedPreferences());
    } catch (Exception e) {
      Log.e(TAG, StringDecoder.decode("").intern(), e);
    }
    try {
      // SharedPreferencesPlugin has three entries before it and two after, the largest group
      // around a single plugin in this method.
      flutterEngine.getPlugins().add(new SharedPreferencesPlugin());
    } catch (Exception e) {
      Log.e(TAG, StringDecoder.decode("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new PluginAfterSharedPreferences());
    } catch (Exception e) {
      Log.e(TAG, StringDecoder.decode("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new SecondPluginAfterSharedPreferences());
    } catch (Exception e) {
      Log.e(TAG, StringDecoder.decode("").intern(), e);
    }
    try {
      // The UrlLauncher and VideoPlayer groups each place one entry immediately before and one
      // immediately after their plugin.
      flutterEngine.getPlugins().add(new PluginBeforeUrlLauncher());
    } catch (Exception e) {
      Log.e(TAG, StringDecoder.decode("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new UrlLauncherPlugin());
    } catch (Exception e) {
      Log.e(TAG, StringDecoder.decode("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new PluginAfterUrlLauncher());
    } catch (Exception e) {
      Log.e(TAG, StringDecoder.decode("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new PluginBeforeVideoPlayer());
    } catch (Exception e) {
      Log.e(TAG, StringDecoder.decode("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new VideoPlayerPlugin());
    } catch (Exception e) {
      Log.e(TAG, StringDecoder.decode("").intern(), e);
    }
    // This is the last registration. After its block the method returns without any summary, so
    // the error log is the only record of which of the 48 attempts failed.
    try {
      flutterEngine.getPlugins().add(new PluginAfterVideoPlayer());
    } catch (Exception e) {
      Log.e(TAG, StringDecoder.decode("").intern(), e);
    }
  }
}
