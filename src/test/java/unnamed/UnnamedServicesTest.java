package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Context;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UnnamedServicesTest {
  private final Context context = RuntimeEnvironment.getApplication();

  @Test
  public void secondInitializeFindsTheDefaultInstance() {
    InstanceRegistry.initialize(context);
    ConfigInstance instance = InstanceRegistry.getDefaultInstance();
    assertNotNull(instance);
    assertSame(context, AppContextHolder.getContext());
    assertNotNull(InstanceRegistry.pluginList);
    // the default options are kept under the name the registry looks up: the second call keeps the instance
    InstanceRegistry.initialize(context);
    assertSame(instance, InstanceRegistry.getDefaultInstance());
  }

  @Test
  public void optionsReadPathsAndRegisteredDecodersTakeOver() throws Exception {
    JSONObject json = new JSONObject().put("channel", "tertiary")
        .put("client", new JSONObject().put("app_id", "42"));
    ConfigOptions options = new OptionsFactory.JsonOptions("k", json);
    assertEquals(ChannelType.TERTIARY, options.getChannelType());
    assertEquals("42", options.getString("client/app_id"));
    assertNull(options.getString("client/absent"));
    InstanceRegistry.registerDecoders();
    // both decoders are registered under the hidden path "" (and would read the hidden key "" again)
    assertNotNull(DecoderRegistry.get(""));
    ConfigInstance first = InstanceRegistry.getOrCreateInstance(options, false);
    assertSame(first, InstanceRegistry.getOrCreateInstance(options, false));
    assertSame(options, InstanceRegistry.getOrCreateInstance(options, true).getOptions());
  }

  @Test
  public void signedStreamLoaderStopsAtTheHiddenProviderPackages() throws Exception {
    // the provider app's package names are hidden (""): no version, so nothing is pulled
    assertNull(SignedStreamLoader.openVerifiedStream(context));
    SignedStreamLoader.saveStreamToCache(new ByteArrayInputStream(new byte[] {7, 8, 9}), context);
    InputStream cached = SignedStreamLoader.openCachedStream(context);
    assertArrayEquals(new byte[] {7, 8, 9}, BinaryStreams.readFully(cached, 3));
    cached.close();
    // a copy that fails partway leaves no part of the stream to be served as the cache
    InputStream failing = new java.io.SequenceInputStream(new ByteArrayInputStream(new byte[] {1, 2}),
        new InputStream() {
          @Override
          public int read() throws java.io.IOException {
            throw new java.io.IOException("storage");
          }
        });
    SignedStreamLoader.saveStreamToCache(failing, context);
    assertNull(SignedStreamLoader.openCachedStream(context));
    assertEquals("0a0b", SignedStreamLoader.toHexString(new byte[] {10, 11}));
  }
}
