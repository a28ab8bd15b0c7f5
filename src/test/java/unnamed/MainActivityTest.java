/*
 * Starts the app's activity under Robolectric and checks which plugins its Flutter engine
 * registers, then drives two of them over their channels. Each test gets a freshly set-up activity
 * from the field initializer. plugin() finds a registered instance by class. Calls go through the
 * engine's DartExecutor, whose send returns a Reply whose value is already filled in when it is
 * read.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodCall;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
  /**
   * JUnit makes a new test instance for each test method, so every test starts with its own
   * activity and engine.
   */
  private final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

  /**
   * Returns the first registered plugin that is an instance of the type, so subclasses match too.
   * When none matches, it fails the test with an AssertionError instead of returning null.
   */
  private <T> T plugin(Class<T> type) {
    for (FlutterPlugin p : activity.engine.getPlugins().getAll()) {
      if (type.isInstance(p)) {
        return type.cast(p);
      }
    }
    throw new AssertionError(type + " not registered");
  }

  @Test
  public void startRegistersEveryPluginAndLogsTheOneThatThrows() {
    List<FlutterPlugin> plugins = activity.engine.getPlugins().getAll();
    // DisplayInfoPlugin's attach throws (getSystemService of its hidden name "" is null): it is logged through
    // io.flutter.Log, and the other 47 register.
    assertEquals(47, plugins.size());
    // Registration order is checked as well as the count: PluginBeforeFileOpener must sit ahead of
    // FileOpenerPlugin.
    assertTrue(plugins.get(0) instanceof PluginBeforeFileOpener);
    assertTrue(plugins.get(1) instanceof FileOpenerPlugin);
    // Only error entries carrying a throwable are counted, so plain error messages don't add to
    // the single expected failure.
    long errors = ShadowLog.getLogs().stream().filter(l -> l.type == Log.ERROR && l.throwable != null).count();
    assertEquals(1, errors);
  }

  @Test
  public void packageInfoAnswersFromTheManifest() {
    PackageInfoPlugin packageInfo = plugin(PackageInfoPlugin.class);
    // Installed from no store: the OS knows the install source, with no initiating package.
    shadowOf(activity.getPackageManager()).setInstallSourceInfo("app.push", null, null);
    // The call carries null arguments; the reply's value is checked as soon as send returns.
    DartExecutor.Reply reply = activity.engine.getDartExecutor().send(packageInfo.channel, new MethodCall("", null));
    // Every key is the hidden "", so the map keeps the last value put: the build number (versionCode 1).
    assertEquals(Collections.singletonMap("", "1"), reply.value);
  }

  @Test
  public void fileOpenerStartsTheSettingsActivityAndOpensAFileAfterPermission() throws Exception {
    FileOpenerPlugin opener = plugin(FileOpenerPlugin.class);
    DartExecutor messenger = activity.engine.getDartExecutor();
    // Every method name is "", so the first branch, startPackageActivity, answers.
    DartExecutor.Reply reply = messenger.send(opener.channel, new MethodCall("", Collections.emptyMap()));
    assertEquals(true, reply.value);
    // getNextStartedActivity takes the oldest recorded start off the queue, so this is the
    // settings intent and the later call gets the view intent.
    Intent started = shadowOf(activity).getNextStartedActivity();
    assertEquals("app.push", started.getData().toString());

    // A one-byte file in the app's private files directory, for the opener to show once the result
    // comes back.
    File file = new File(activity.getFilesDir(), "report.txt");
    try (FileOutputStream out = new FileOutputStream(file)) {
      out.write(1);
    }
    // The opener's pending file and result are set directly, so the activity result below finds a
    // file to open and a Reply to answer.
    DartExecutor.Reply later = new DartExecutor.Reply();
    opener.pendingFile = file;
    opener.pendingResult = later;
    // With request code 10086 and RESULT_OK, the opener opens the pending file and answers true on
    // the waiting Reply.
    activity.onActivityResult(10086, Activity.RESULT_OK, null);
    assertEquals(true, later.value);
    Intent view = shadowOf(activity).getNextStartedActivity();
    assertNotNull(view.getData());
    // The view intent must grant read access to its URI; without it, the receiving app could not
    // read the file.
    assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    // A request code no registered plugin handles makes the engine return false.
    assertFalse(activity.engine.onActivityResult(1, Activity.RESULT_OK, null));
  }
}
