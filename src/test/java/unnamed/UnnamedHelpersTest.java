/*
 * Runs a set of standalone helpers under Robolectric, one test per helper, and checks either the
 * result or the exception type each one throws. Covered are date parsing, URL host matching,
 * unsigned and deflated stream data, stack-trace text, a bounded smallest-N collector, an ordered
 * map and a candidate picker. It also covers platform compat wrappers, reflective ViewModel
 * construction, crypto and random helpers, a Glide file loader and a WebView message listener.
 * Each test builds its own inputs inline. Static settings that a test changes carry over to later
 * tests: DebugLog stays enabled and the StackTraceFormatter logger is left null. The one setting
 * that is put back is the ignored package prefix, which a finally block removes.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.database.MatrixCursor;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContentInfo;
import android.view.View;
import android.widget.FrameLayout;
import androidx.activity.result.ActivityResult;
import androidx.core.util.Pools;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.signature.ObjectKey;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.ParsePosition;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The Robolectric runner supplies JVM versions of framework classes such as Context, MatrixCursor,
 * Rect and View, so these tests need no device.
 */
@RunWith(RobolectricTestRunner.class)
public class UnnamedHelpersTest {

  @Test
  public void iso8601ParsesUtcAndRejectsOffsets() throws Exception {
    // Midnight UTC on 2024-03-05 is 1709596800000 ms. Adding 10 h 20 m 30.25 s (37230250 ms) gives
    // the expected 1709634030250.
    Date date = Iso8601Utils.parse("2024-03-05T10:20:30.250Z", new ParsePosition(0));
    assertEquals(1709634030250L, date.getTime());
    // A date with no time part is read as local midnight, so the expected value is UTC midnight
    // minus the default zone's offset at that instant. Under a UTC default the two values are
    // equal.
    assertEquals(1709596800000L - java.util.TimeZone.getDefault().getOffset(1709596800000L),
        Iso8601Utils.parse("2024-03-05", new ParsePosition(0)).getTime());
    try {
      // the offset's zone id is built from a hidden prefix (""), so "+01:00" names no zone
      Iso8601Utils.parse("2024-03-05T10:20:30+01:00", new ParsePosition(0));
      fail();
    } catch (ParseException expected) {
    }
    try {
      // A non-numeric month must come back as a ParseException whose cause is the
      // NumberFormatException, not as the raw unchecked exception.
      Iso8601Utils.parse("2024-xx-05", new ParsePosition(0));
      fail();
    } catch (ParseException expected) {
      assertTrue(expected.getCause() instanceof NumberFormatException);
    }
  }

  @Test
  public void urlHostsCompareHosts() {
    // Only the paths differ here, so the URLs match.
    assertTrue(UrlHosts.matchesHost("https://api.example.com/a", "https://api.example.com/b"));
    assertFalse(UrlHosts.matchesHost("https://api.example.com/a", "https://other.example.org/"));
    // The host is the same but the scheme differs, and the match still fails, so the scheme is
    // part of the comparison.
    assertFalse(UrlHosts.matchesHost("ftp://api.example.com/a", "https://api.example.com/"));
    // The port, path and query are all dropped, leaving just the host name.
    assertEquals("api.example.com", UrlHosts.getHost2("https://api.example.com:8443/x?y=1"));
  }

  @Test
  public void uriPathResolverStopsAtTheHiddenTempFilePrefix() throws Exception {
    Context context = RuntimeEnvironment.getApplication();
    // A real three-byte file in the app cache gives the resolver something on disk to open.
    File file = new File(context.getCacheDir(), "in.txt");
    java.nio.file.Files.write(file.toPath(), new byte[] {1, 2, 3});
    try {
      // the scheme names are hidden, so the file is copied; File.createTempFile("", "") rejects the prefix
      new UriPathResolver().getFilePath(context, Uri.fromFile(file));
      fail();
    } catch (IllegalArgumentException expected) {
    }
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    // copy must move every byte of the input to the output. The two-byte case checks both the
    // content and the order.
    UriPathResolver.copy(new ByteArrayInputStream(new byte[] {4, 5}), out);
    assertArrayEquals(new byte[] {4, 5}, out.toByteArray());
  }

  @Test
  public void binaryStreamsRoundTrip() throws Exception {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    // 0xBEEF is above Short.MAX_VALUE and 0xCAFEBABE is above Integer.MAX_VALUE. Reading both back
    // unchanged shows they are stored and read as unsigned values rather than sign-extended.
    BinaryStreams.writeUnsignedShort(out, 0xBEEF);
    BinaryStreams.writeUnsignedInt(out, 0xCAFEBABEL);
    byte[] text = "hello hello hello".getBytes("UTF-8");
    BinaryStreams.writeDeflated(out, text);
    ByteArrayInputStream in = new ByteArrayInputStream(out.toByteArray());
    assertEquals(0xBEEF, BinaryStreams.readUnsignedShort(in));
    assertEquals(0xCAFEBABEL, BinaryStreams.readUnsignedInt(in));
    // The standalone deflate output supplies the compressed length that inflateExact is told to
    // consume.
    byte[] deflated = BinaryStreams.deflate(text);
    // the block is followed by more data, which the inflater leaves in the stream
    ByteArrayOutputStream followed = new ByteArrayOutputStream();
    followed.write(deflated);
    followed.write(42);
    ByteArrayInputStream din = new ByteArrayInputStream(followed.toByteArray());
    // inflateExact receives both the compressed length and the expected uncompressed length, and
    // must return the original text.
    assertArrayEquals(text, BinaryStreams.inflateExact(din, deflated.length, text.length));
    // The trailing marker byte is still unread, which shows the inflater took no more than the
    // compressed length from the stream.
    assertEquals(42, din.read());
    try {
      // Asking for three bytes from a two-byte stream must fail rather than return a short array.
      // The catch accepts either an unchecked exception or an IOException.
      BinaryStreams.readFully(new ByteArrayInputStream(new byte[2]), 3);
      fail();
    } catch (RuntimeException | java.io.IOException expected) {
    }
  }

  @Test
  public void stackTraceFormatterFoldsFramesAndFollowsCauses() {
    // A logger is set before formatting. At the end of the test it is cleared to show that
    // formatTrace then refuses to run.
    StackTraceFormatter.setLogger(new Logger3());
    Exception cause = new IllegalStateException("inner");
    Exception top = new RuntimeException("outer", cause);
    // A suppressed exception is added so the output has to cover suppressed exceptions as well as
    // the cause chain.
    top.addSuppressed(new IllegalArgumentException("side"));
    String text = StackTraceFormatter.formatTrace(new ThrowableInfo(top));
    assertTrue(text.startsWith("java.lang.RuntimeException"));
    assertTrue(text.contains("outer"));
    assertTrue(text.contains("java.lang.IllegalStateException"));
    assertTrue(text.contains("java.lang.IllegalArgumentException"));
    // The test method's own name shows up because stack frames are included in the text.
    assertTrue(text.contains("stackTraceFormatterFoldsFramesAndFollowsCauses"));
    // an ignored package's frames are left out
    StackTraceFormatter.ignorePackage(getClass().getName());
    try {
      assertFalse(StackTraceFormatter.formatTrace(new ThrowableInfo(top))
          .contains("stackTraceFormatterFoldsFramesAndFollowsCauses"));
    } finally {
      StackTraceFormatter.ignoredPrefixes.remove(getClass().getName());
    }
    // With the logger cleared to null, formatTrace throws IllegalArgumentException.
    StackTraceFormatter.setLogger(null);
    try {
      StackTraceFormatter.formatTrace(new ThrowableInfo(top));
      fail();
    } catch (IllegalArgumentException expected) {
    }
  }

  @Test
  public void topNCollectorKeepsTheSmallest() {
    // With capacity 3 and natural order, only the three smallest of the ten offered values are
    // kept, and toSortedList returns them in ascending order.
    TopNCollector<Integer> collector = TopNCollector.create(3, Comparator.<Integer>naturalOrder());
    collector.offerAll(Arrays.asList(9, 4, 7, 1, 8, 3, 6, 2, 5, 0).iterator());
    assertEquals(Arrays.asList(0, 1, 2), collector.toSortedList());
    try {
      // A negative capacity is refused when the collector is created.
      TopNCollector.create(-1, Comparator.<Integer>naturalOrder());
      fail();
    } catch (IllegalArgumentException expected) {
    }
  }

  @Test
  public void iterableLinkedMapKeepsOrderWhileRemoving() {
    IterableLinkedMap<String, Integer> map = new IterableLinkedMap<>();
    map.putIfAbsent("a", 1);
    map.putIfAbsent("b", 2);
    map.putIfAbsent("c", 3);
    // putIfAbsent on a key that is already present returns the value held (2) and leaves it
    // unchanged.
    assertEquals(Integer.valueOf(2), map.putIfAbsent("b", 9));
    java.util.Iterator<Map.Entry<String, Integer>> it = map.iterator();
    assertEquals("a", it.next().getKey());
    // This removal happens while an iterator is open. The next call still moves on to "c" without
    // throwing and skips the removed "b".
    map.remove("b");
    assertEquals("c", it.next().getKey());
    assertFalse(it.hasNext());
    // newest returns the most recently inserted entry that is still present.
    assertEquals("c", map.newest().getKey());
    // The descending iterator must start at "c". The ternary turns a correct start into "a" and a
    // wrong one into "x", so the assertion compares fixed strings.
    assertEquals("a", map.descendingIterator().next().getKey().equals("c") ? "a" : "x");
    assertEquals(2, map.size());
  }

  @Test
  public void featureFlagsParseTheHiddenKeys() {
    // Both null and blank input give null rather than an empty flags object.
    assertNull(FeatureFlags.parse(null));
    assertNull(FeatureFlags.parse("   "));
    // the flag names are hidden (""): no key matches a known flag's hash, whatever the input
    FeatureFlags flags = FeatureFlags.parse("Ssai,Cobalt");
    // With no recognised key, the three player fields hold -1, 0 and 1.
    assertEquals(-1, flags.primaryPlayer);
    assertEquals(0, flags.secondaryPlayer);
    assertEquals(1, flags.tertiaryPlayer);
  }

  @Test
  public void candidateSelectorPrefersVendorWhitelistTrustAndRules() {
    // "best" is (200, 0, 1, 1, 5). Every other item has a larger or smaller second argument but
    // differs from "best" in one of the later arguments: the fourth for wrong.vendor and old, the
    // third for hash.only, the fifth for unlisted and the sixth for fewer.rules. So a high second
    // argument alone does not win.
    List<CandidateName> items = new ArrayList<>();
    items.add(new VerifyResult("wrong.vendor", 900, 0, -1, 1, 5));
    items.add(new VerifyResult("hash.only", 800, 1, 1, 1, 5));
    items.add(new VerifyResult("fewer.rules", 700, 0, 1, 1, 1));
    items.add(new VerifyResult("old", 100, 0, 0, 1, 5));
    items.add(new VerifyResult("best", 200, 0, 1, 1, 5));
    items.add(new VerifyResult("unlisted", 990, 0, 1, 0, 5));
    assertEquals("best", new CandidateSelector().selectBestName(items));
    // An empty candidate list gives an empty string, not null.
    assertEquals("", new CandidateSelector().selectBestName(new ArrayList<>()));
  }

  @Test
  public void debugLogDumpsACursor() {
    MatrixCursor cursor = new MatrixCursor(new String[] {"id", "name"});
    cursor.addRow(new Object[] {1, "one"});
    // Enabling DebugLog changes a singleton that stays enabled for later tests.
    DebugLog.INSTANCE.setEnabled(true);
    DebugLog.dumpCursor(cursor, "id");
    // A new MatrixCursor starts at -1, and it is back at -1 after the dump, so dumping leaves the
    // caller's cursor position where it was.
    assertEquals(-1, cursor.getPosition());
    // A null cursor is accepted without an exception.
    DebugLog.dumpCursor(null, "id");
  }

  @Test
  public void compatClassesWrapThePlatform() {
    ClipData clip = ClipData.newPlainText("l", "t");
    ContentInfoCompat legacy = new ContentInfoCompat.LegacyBuilder(clip, 2).build();
    // The legacy builder keeps the very same ClipData instance as well as the source value.
    assertSame(clip, legacy.getClip());
    assertEquals(2, legacy.getSource());
    try {
      // A source value of 9 is outside what the legacy builder accepts, so build throws.
      new ContentInfoCompat.LegacyBuilder(clip, 9).build();
      fail();
    } catch (IllegalArgumentException expected) {
    }
    ContentInfoCompat platform = new ContentInfoCompat.ApiBuilder(clip, ContentInfo.SOURCE_CLIPBOARD).build();
    // The API builder's result can be turned back into a platform ContentInfo that carries the
    // same source.
    assertEquals(ContentInfo.SOURCE_CLIPBOARD, platform.toContentInfo().getSource());

    // fromRect reads the Rect's left, top, right and bottom as the four insets. max takes each
    // side separately: left max(1,3)=3, top max(5,1)=5, right max(0,4)=4, bottom max(2,0)=2.
    InsetsCompat max = InsetsCompat.max(InsetsCompat.create(1, 5, 0, 2), InsetsCompat.fromRect(new Rect(3, 1, 4, 0)));
    assertEquals(new InsetsCompat(3, 5, 4, 2), max);
    // Creating all-zero insets returns the shared EMPTY instance rather than a new object.
    assertSame(InsetsCompat.EMPTY, InsetsCompat.create(0, 0, 0, 0));

    // A plain ColorDrawable yields an empty Rect of optical insets.
    assertEquals(new Rect(), DrawableUtils.getOpticalInsetsRect(new android.graphics.drawable.ColorDrawable()));
  }

  @Test
  public void actionSpanHandsTheClickToItsListener() {
    final int[] seen = new int[2];
    // The span is built as (7, listener, 16). A click passes the third constructor argument as the
    // action and the first inside the Bundle, so the array ends up as {16, 7}.
    ActionSpan span = new ActionSpan(7, (action, args) -> {
      seen[0] = action;
      seen[1] = args.getInt("");
      return true;
    }, 16);
    span.onClick(new View(RuntimeEnvironment.getApplication()));
    assertArrayEquals(new int[] {16, 7}, seen);
  }

  @Test
  public void inflatingCursorAdapterStopsAtTheHiddenInflaterName() {
    try {
      // getSystemService("") is null: newView has no inflater
      InflatingCursorAdapter adapter = new InflatingCursorAdapter(RuntimeEnvironment.getApplication(),
          android.R.layout.simple_list_item_1, new MatrixCursor(new String[] {"_id"}), false) {
        // bindView is abstract in the adapter, so it is given an empty body. This test never binds
        // a row.
        @Override
        public void bindView(View view, Context context, android.database.Cursor cursor) {
        }
      };
      // The inflater is already null right after construction, which is why newView fails with a
      // NullPointerException.
      assertNull(adapter.inflater);
      adapter.newView(RuntimeEnvironment.getApplication(), null, new FrameLayout(RuntimeEnvironment.getApplication()));
      fail();
    } catch (NullPointerException expected) {
    }
  }

  /**
   * Its only constructor takes a single SavedStateHandle. It matches viewModelParamTypes but not
   * applicationParamTypes.
   */
  public static class ExampleViewModel extends ViewModel {
    public final SavedStateHandle handle;

    public ExampleViewModel(SavedStateHandle handle) {
      this.handle = handle;
    }
  }

  @Test
  public void viewModelConstructorsFindAndCallTheMatchingConstructor() throws Exception {
    java.lang.reflect.Constructor<ExampleViewModel> constructor =
        ViewModelConstructors.findConstructor(ExampleViewModel.class, ViewModelConstructors.viewModelParamTypes);
    assertNotNull(constructor);
    SavedStateHandle handle = new SavedStateHandle();
    // newInstance passes the handle through to the constructor, so the model holds that same
    // instance.
    assertSame(handle, ViewModelConstructors.newInstance(ExampleViewModel.class, constructor, handle).handle);
    // A class with no constructor matching the requested types gives null, not an exception.
    assertNull(ViewModelConstructors.findConstructor(ExampleViewModel.class, ViewModelConstructors.applicationParamTypes));
    try {
      // the right parameter types in another order are refused
      ViewModelConstructors.findConstructor(SwappedViewModel.class, ViewModelConstructors.applicationParamTypes);
      fail();
    } catch (UnsupportedOperationException expected) {
    }
  }

  /**
   * It takes the same two parameter types as applicationParamTypes, in the other order.
   */
  public static class SwappedViewModel extends ViewModel {
    public SwappedViewModel(SavedStateHandle handle, Application application) {
    }
  }

  @Test
  public void activityCallbacksRegistrationUnregisters() {
    Application app = RuntimeEnvironment.getApplication();
    final int[] created = new int[1];
    // The observer counts onActivityCreated calls. It is registered on the application directly,
    // and the registration object is given the same application and observer.
    ActivityLifecycleObserver observer = new ActivityLifecycleObserver() {
      @Override
      public void onActivityCreated(Activity activity, Bundle state) {
        super.onActivityCreated(activity, state);
        created[0]++;
      }
    };
    app.registerActivityLifecycleCallbacks(observer);
    ActivityCallbacksRegistration registration = new ActivityCallbacksRegistration(app, observer);
    Robolectric.buildActivity(Activity.class).create();
    // After unregister, the second activity's creation is not seen, so the count stays at 1.
    registration.unregister();
    Robolectric.buildActivity(Activity.class).create();
    assertEquals(1, created[0]);
  }

  @Test
  public void settingsWithHiddenPropertyNamesFailAtClassInit() {
    // System.getProperty("") throws: CacheDefaults and Ranged read their settings under hidden names
    try {
      // Reading the static field triggers class initialisation. The IllegalArgumentException
      // thrown in the static initialiser reaches the test wrapped in ExceptionInInitializerError.
      CacheDefaults.provider.nanoTime();
      fail();
    } catch (ExceptionInInitializerError expected) {
      assertTrue(expected.getCause() instanceof IllegalArgumentException);
    }
  }

  @Test
  public void cryptoHelpers() throws Exception {
    assertEquals("", Digests.hash("abc"));
    // Encoding and then decoding with flags 0 must return the original three bytes.
    assertArrayEquals(new byte[] {1, 2, 3}, Base64Helper.decode(Base64Helper.encode(new byte[] {1, 2, 3}, 0), 0));
    // Input with no valid Base64 characters decodes to zero bytes rather than throwing.
    assertEquals(0, Base64Helper.decode("***", 0).length);
    byte[] key = new byte[16];
    Arrays.fill(key, (byte) 0x11);
    // Clones are passed so that nothing mixKeys does to its arguments can change key, which the
    // later calls reuse.
    byte[] mixed = KeyDerivation.mixKeys(key.clone(), key.clone(), key.clone());
    assertEquals(16, mixed.length);
    try {
      // A 15-byte first argument is refused with IllegalArgumentException before the key factory
      // is reached.
      KeyDerivation.deriveSecretKey(new byte[15], key, key, new byte[8]);
      fail();
    } catch (IllegalArgumentException expected) {
    }
    try {
      // the key factory's algorithm name is hidden ("")
      KeyDerivation.deriveSecretKey(key.clone(), key.clone(), key.clone(), new byte[8]);
      fail();
    } catch (java.security.NoSuchAlgorithmException expected) {
    }
    byte[] random = SecureRandomUtils.generateSecureBytes(24);
    assertEquals(24, random.length);
    // Each random byte becomes two hex digits, so 24 bytes give 48 characters.
    assertEquals(48, SecureRandomUtils.randomHexString(24).length());
    // no Android key store under Robolectric, and the cipher names are hidden: nothing is encrypted
    assertEquals(0, EncryptedPayload.createFromBytes("k", "", "", new byte[] {1}).getBytes().length);
    assertEquals(0, EncryptedPayload.createFromEncoded("k", "", "", "0a0B").getBytes().length);
    try {
      // The first use of BigMath fails in its static initialiser.
      BigMath.divideRounded(BigInteger.TEN, BigInteger.ONE, RoundingMode.UP);
      fail();
    } catch (ExceptionInInitializerError expected) {
    }
  }
  @Test
  public void fileByteBufferLoaderFetchesAFile() throws Exception {
    File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "buf.bin");
    java.nio.file.Files.write(file.toPath(), new byte[] {5, 6, 7});
    // The factory's build is given a MultiModelLoaderFactory backed by a one-slot pool.
    ModelLoader<File, java.nio.ByteBuffer> loader = new FileByteBufferLoader.FileByteBufferFactory()
        .build(new MultiModelLoaderFactory(new Pools.SimplePool<>(1)));
    assertTrue(loader.handles(file));
    ModelLoader.LoadData<java.nio.ByteBuffer> load = loader.buildLoadData(file, 1, 1, null);
    // The source key is an ObjectKey over the File itself, so cache entries are keyed by the file.
    assertEquals(new ObjectKey(file), load.sourceKey);
    final Object[] got = new Object[2];
    // The callback stores the delivered buffer in slot 0 and any failure in slot 1.
    DataFetcher.DataCallback<java.nio.ByteBuffer> callback = new DataFetcher.DataCallback<java.nio.ByteBuffer>() {
      @Override
      public void onDataReady(java.nio.ByteBuffer data) {
        got[0] = data;
      }

      @Override
      public void onLoadFailed(Exception e) {
        got[1] = e;
      }
    };
    // The result is read right after loadData returns, so delivery here must be synchronous.
    load.fetcher.loadData(com.bumptech.glide.Priority.NORMAL, callback);
    java.nio.ByteBuffer buffer = (java.nio.ByteBuffer) got[0];
    // The buffer holds the file's three bytes, and index 2 is the last one, 7.
    assertEquals(3, buffer.remaining());
    assertEquals(7, buffer.get(2));
    // A file that does not exist is reported through onLoadFailed as an IOException instead of
    // being thrown.
    loader.buildLoadData(new File(file.getParent(), "absent.bin"), 1, 1, null).fetcher
        .loadData(com.bumptech.glide.Priority.LOW, callback);
    assertTrue(got[1] instanceof java.io.IOException);
  }

  @Test
  public void chromiumMessageListenerHandsTheMessageOn() {
    final Object[] got = new Object[3];
    // The inner listener records the message data, the origin and the reply proxy it is handed.
    ChromiumMessageListener listener = new ChromiumMessageListener((view, message, origin, mainFrame, reply) -> {
      got[0] = message.getData();
      got[1] = origin;
      got[2] = reply;
    });
    // The fake message answers by method name: data "hi", no ports and no features. Any other
    // method returns null.
    java.lang.reflect.InvocationHandler message = (proxy, method, args) -> {
      switch (method.getName()) {
        case "getData":
          return "hi";
        case "getPorts":
          return new java.lang.reflect.InvocationHandler[0];
        case "getSupportedFeatures":
          return new String[0];
        default:
          return null;
      }
    };
    // the WebView side creates the reply proxy's peer once: here by calling the factory it is handed
    java.lang.reflect.InvocationHandler replyHandler = (proxy, method, args) ->
        "getOrCreatePeer".equals(method.getName()) ? ((java.util.concurrent.Callable<?>) args[0]).call() : null;
    Uri origin = Uri.parse("https://example.com");
    // The call passes a null view and marks the message as coming from the main frame.
    listener.onPostMessage(null, message, origin, true, replyHandler);
    assertEquals("hi", got[0]);
    assertEquals(origin, got[1]);
    assertNotNull(got[2]);
    // The listener reports exactly one supported feature.
    assertEquals(1, listener.getSupportedFeatures().length);
  }
}
