/*
 * Hosts the Flutter app in a plain Activity. onCreate builds the engine, registers the generated
 * plugins and attaches this activity. Activity and permission results are forwarded to the engine,
 * and onDestroy detaches the engine and destroys it.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugins.GeneratedPluginRegistrant;

/** The app's start: creates the Flutter engine, registers the plugins and attaches this activity. */
public class MainActivity extends Activity {
  public FlutterEngine engine;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    engine = new FlutterEngine(this);
    // Plugins are registered before attaching, so they are present when the activity is handed to
    // them.
    GeneratedPluginRegistrant.registerWith(engine);
    engine.attachToActivity(this);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    engine.onActivityResult(requestCode, resultCode, data);
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    engine.onRequestPermissionsResult(requestCode, permissions, grantResults);
  }

  @Override
  protected void onDestroy() {
    // Detaching comes before destroy, and super.onDestroy comes last, so plugins let go of the
    // activity while the engine still runs.
    engine.detachFromActivity();
    engine.destroy();
    super.onDestroy();
  }
}
