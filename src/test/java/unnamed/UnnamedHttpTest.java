/*
 * Tests the HTTP client and BridgeInterceptor against a MockWebServer that is started for each
 * test and shut down after it. One test runs a full call through a user interceptor, which records
 * the path and then lets the chain continue into the bridge. The other tests call
 * BridgeInterceptor directly, with a hand-built chain or with a list of cookies.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UnnamedHttpTest {
  private MockWebServer server;

  @Before
  public void setUp() throws Exception {
    server = new MockWebServer();
    server.start();
  }

  @After
  public void tearDown() throws Exception {
    server.shutdown();
  }

  @Test
  public void callReachesTheBridgeWhichStopsAtTheHiddenHostHeaderName() throws Exception {
    server.enqueue(new MockResponse().setBody("ok"));
    final List<String> seen = new ArrayList<>();
    HttpClient.Builder builder = new HttpClient.Builder();
    // The application interceptor records the path and then proceeds, so the list shows whether
    // the call got this far.
    builder.interceptors.add(chain -> {
      seen.add(chain.request().url().encodedPath());
      return chain.proceed(chain.request());
    });
    HttpClient client = builder.build();
    Request2 request = new Request2(new Request.Builder().url(server.url("/path")).build());
    try {
      // every header name is hidden (""): OkHttp refuses the Host header that BridgeInterceptor sets
      client.newCall(request).execute();
      fail();
    } catch (IllegalArgumentException expected) {
      assertTrue(expected.getMessage().contains("name is empty"));
    }
    // The path was recorded exactly once, so the user interceptor ran before the step that threw.
    assertEquals(Arrays.asList("/path"), seen);
  }

  @Test
  public void bridgeStopsAtTheContentTypeOfABody() throws Exception {
    Request2 request = new Request2(new Request.Builder().url(server.url("/"))
        .post(RequestBody.create(MediaType.get("text/plain"), "x")).build());
    // proceed throws AssertionError, so any failure must come from intercept itself, before it
    // hands the request on.
    Interceptor2.Chain chain = new Interceptor2.Chain() {
      @Override
      public Request2 request() {
        return request;
      }

      @Override
      public Response2 proceed(Request2 r) {
        throw new AssertionError();
      }
    };
    try {
      new BridgeInterceptor(CookieJar.NO_COOKIES).intercept(chain);
      fail();
    } catch (IllegalArgumentException expected) {
    }
  }

  @Test
  public void bridgeJoinsTheJarsCookies() {
    HttpUrl url = HttpUrl.get("https://example.com/");
    // Each cookie is parsed against the same URL, so both are valid for it.
    List<Cookie> cookies = Arrays.asList(Cookie.parse(url, "a=1"), Cookie.parse(url, "b=2"));
    // the separator is hidden ("")
    assertEquals("a=1b=2", new BridgeInterceptor(CookieJar.NO_COOKIES).buildCookieHeader(cookies));
  }
}
