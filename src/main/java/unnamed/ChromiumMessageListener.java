/*
 * Adapts WebView's low-level message callback to an androidx WebMessageListener. Each incoming
 * message and its reply channel arrive as raw invocation handlers. They are wrapped into
 * support-library objects and handed to the stored listener, along with the view, source origin
 * and main-frame flag, which pass through unchanged.
 */
package unnamed;

import android.net.Uri;
import android.webkit.WebView;

import apkmanager.stringen.v1.StringDecoder;

import java.lang.reflect.InvocationHandler;

import androidx.webkit.JavaScriptReplyProxy;
import androidx.webkit.WebMessageCompat;
import androidx.webkit.WebViewCompat;
import androidx.webkit.internal.JavaScriptReplyProxyImpl;
import androidx.webkit.internal.WebMessageAdapter;
import org.chromium.support_lib_boundary.util.BoundaryInterfaceReflectionUtil;

import org.chromium.support_lib_boundary.WebMessageBoundaryInterface;
import org.chromium.support_lib_boundary.WebMessageListenerBoundaryInterface;

public class ChromiumMessageListener implements WebMessageListenerBoundaryInterface {
    public WebViewCompat.WebMessageListener listener;

    public ChromiumMessageListener(WebViewCompat.WebMessageListener listener) {
        this.listener = listener;
    }

    @Override
    public String[] getSupportedFeatures() {
        // Reports exactly one feature name, decoded at runtime and interned.
        return new String[] {
                StringDecoder.decode("")
                        .intern()
        };
    }

    @Override
    public void onPostMessage(WebView webView, InvocationHandler message, Uri sourceOrigin, boolean isMainFrame, InvocationHandler originalPorts) {
        // The raw handler is first cast to the message boundary interface, then converted into a
        // WebMessageCompat the app listener understands.
        WebMessageCompat relatedMessage = WebMessageAdapter.webMessageCompatFromBoundaryInterface(BoundaryInterfaceReflectionUtil.castToSuppLibClass(WebMessageBoundaryInterface.class, message));
        // The second handler becomes a JavaScriptReplyProxy, so the listener can answer the page
        // that posted the message.
        JavaScriptReplyProxy port = JavaScriptReplyProxyImpl.forInvocationHandler(originalPorts);
        listener.onPostMessage(webView, relatedMessage, sourceOrigin, isMainFrame, port);
    }
}
