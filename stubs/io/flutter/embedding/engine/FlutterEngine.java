// Stand-in for the Flutter engine (a whole engine, not served and not rebuilt): holds the Dart-side messenger,
// the plugin registry and a texture registry, so that the project's plugins attach and answer method calls.
package io.flutter.embedding.engine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.PluginRegistry;
import io.flutter.view.TextureRegistry;

/**
 * Acts as its own TextureRegistry, with ids counting up from 0. The real engine is not a
 * TextureRegistry and gives one through its renderer.
 */
public class FlutterEngine implements TextureRegistry {
  private final DartExecutor dartExecutor = new DartExecutor();
  private final PluginRegistry plugins;
  private long nextTextureId;

  public FlutterEngine(Context context) {
    plugins = new PluginRegistry(
        new FlutterPlugin.FlutterPluginBinding(context.getApplicationContext(), dartExecutor, this));
  }

  public PluginRegistry getPlugins() {
    return plugins;
  }

  public DartExecutor getDartExecutor() {
    return dartExecutor;
  }

  public void attachToActivity(Activity activity) {
    plugins.attachToActivity(activity);
  }

  public void detachFromActivity() {
    plugins.detachFromActivity();
  }

  public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
    return plugins.onActivityResult(requestCode, resultCode, data);
  }

  public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    return plugins.onRequestPermissionsResult(requestCode, permissions, grantResults);
  }

  /**
   * Only detaches the plugins; the real destroy also releases the native engine.
   */
  public void destroy() {
    plugins.removeAll();
  }

  @Override
  public SurfaceTextureEntry createSurfaceTexture() {
    final long id = nextTextureId++;
    final SurfaceTexture texture = new SurfaceTexture((int) id);
    return new SurfaceTextureEntry() {
      @Override
      public SurfaceTexture surfaceTexture() {
        return texture;
      }

      @Override
      public long id() {
        return id;
      }

      @Override
      public void release() {
        texture.release();
      }
    };
  }
}
