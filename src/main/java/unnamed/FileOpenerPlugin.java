/*
 * A Flutter plugin that answers two method-channel calls: one starts an activity for a package URI
 * built from a decoded prefix, and the other opens a local file through a FileProvider content
 * URI. onAttachedToEngine supplies the context and creates the channel, and onAttachedToActivity
 * supplies the activity and registers for activity results, so both must have run before a call
 * arrives. An open stores the file and result as pending before trying, onActivityResult with
 * request code 10086 and RESULT_OK reruns the open on that stored pair, and openFile clears the
 * pair when it finishes.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import apkmanager.stringen.v1.StringDecoder;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;

import java.io.File;

public class FileOpenerPlugin implements FlutterPlugin, ActivityAware, MethodChannel.MethodCallHandler,
    PluginRegistry.ActivityResultListener {

  /**
   * The application context from the engine binding, needed to build the FileProvider URI; null
   * after onDetachedFromEngine.
   */
  public Context context;

  /**
   * Null between onDetachedFromActivity and the next attach; both call paths use it to start
   * activities.
   */
  public Activity activity;

  public MethodChannel channel;

  // Kept so that onActivityResult can open the file again
  public File pendingFile;
  /**
   * Answered by openFile, which then clears both pending fields.
   */
  public MethodChannel.Result pendingResult;

  public final void setupChannel(Context context, BinaryMessenger messenger) {
    this.context = context;
    // The channel name is a decoded constant and must match the one used on the Dart side.
    channel = new MethodChannel(messenger, StringDecoder.decode("").intern());
    channel.setMethodCallHandler(this);
  }

  public final void setActivity(Activity activity) {
    this.activity = activity;
  }

  public final PluginRegistry.ActivityResultListener getResultListener() {
    return this;
  }

  @Override
  public void onAttachedToEngine(FlutterPluginBinding binding) {
    setupChannel(binding.getApplicationContext(), binding.getBinaryMessenger());
  }

  @Override
  public void onAttachedToActivity(ActivityPluginBinding binding) {
    setActivity(binding.getActivity());
    binding.addActivityResultListener(getResultListener());
  }

  @Override
  public void onDetachedFromActivityForConfigChanges() {
  }

  @Override
  public void onReattachedToActivityForConfigChanges(ActivityPluginBinding binding) {
    onAttachedToActivity(binding);
    binding.removeActivityResultListener(getResultListener());
    binding.addActivityResultListener(getResultListener());
  }

  @Override
  public void onDetachedFromActivity() {
    activity = null;
  }

  @Override
  public void onDetachedFromEngine(FlutterPluginBinding binding) {
    context = null;
    // The handler is removed before the channel is dropped, so no later call reaches a plugin
    // whose context is null.
    channel.setMethodCallHandler(null);
    channel = null;
  }

  @Override
  public void onMethodCall(final MethodCall call, MethodChannel.Result result) {
    String method = call.method;
    if (method.equals(StringDecoder.decode("").intern())) {
      // A missing package argument falls back to the app's own package. The reply is true as soon
      // as the activity is started, without waiting for it.
      startPackageActivity(activity, call.<String>argument(StringDecoder.decode("").intern()));
      result.success(true);
    } else {
      String openFileMethod = StringDecoder.decode("").intern();
      if (method.equals(openFileMethod)) {
        String filePath = call.<String>argument(StringDecoder.decode("").intern());
        // A null or empty path is answered with an error whose code is the method name.
        if (!TextUtils.isEmpty(filePath)) {
          openFileAndStore(new File(filePath), result);
        } else {
          result.error(openFileMethod, StringDecoder.decode("").intern(), null);
        }
      } else {
        result.notImplemented();
      }
    }
  }

  @Override
  public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
    // Only request code 10086 with RESULT_OK is handled; returning false lets other listeners see
    // other results. If openFile has already cleared the pending pair, it receives nulls and
    // neither opens a file nor replies.
    if (requestCode == 10086 && resultCode == Activity.RESULT_OK) {
      openFileAndStore(pendingFile, pendingResult);
      return true;
    }
    return false;
  }

  public final void openFileAndStore(File file, MethodChannel.Result result) {
    // Stored before opening so that the pair is still available to onActivityResult.
    this.pendingFile = file;
    this.pendingResult = result;
    openFile(file, result);
  }

  public final void startPackageActivity(Activity activity, String packageName) {
    if (packageName == null) {
      packageName = activity.getPackageName();
    }
    Uri uri = Uri.parse(StringDecoder.decode("").intern() + packageName);
    String action;
    action = StringDecoder.decode("").intern();
    Intent intent = new Intent(action, uri);
    // The target screen keeps no history entry and opens in its own document task.
    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
        | Intent.FLAG_ACTIVITY_MULTIPLE_TASK
        | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
    activity.startActivity(intent);
  }

  public final void openFile(File file, MethodChannel.Result result) {
    // A missing or zero-length file is answered with false instead of being opened.
    if (file != null && file.exists() && file.length() > 0) {
      Intent intent = new Intent(StringDecoder.decode("").intern());
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      // The read grant lets the receiving app read the content URI without broader file access.
      intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
      // The authority is the package name plus a decoded suffix; it must match a FileProvider
      // declared in the manifest, or getUriForFile throws IllegalArgumentException.
      Uri contentUri = FileProvider.getUriForFile(context, context.getPackageName() + StringDecoder.decode("").intern(), file);
      intent.setDataAndType(contentUri, StringDecoder.decode("").intern());
      activity.startActivity(intent);
      if (result != null) {
        result.success(true);
      }
    } else {
      if (result != null) {
        result.success(false);
      }
    }
    // Cleared in both branches so that a later onActivityResult does not open the same file again.
    pendingFile = null;
    pendingResult = null;
  }
}
