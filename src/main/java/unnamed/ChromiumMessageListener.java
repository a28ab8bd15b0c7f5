package unnamed;

import android.net.Uri;
import android.webkit.WebView;

import apkmanager.stringen.v1.StringDecoder;

import java.lang.reflect.InvocationHandler;

import org.chromium.support_lib_boundary.WebMessageBoundaryInterface;
import org.chromium.support_lib_boundary.WebMessageListenerBoundaryInterface;

public class ChromiumMessageListener implements WebMessageListenerBoundaryInterface {
    public ListenerHolder.MessageListener listener;

    public ChromiumMessageListener(ListenerHolder.MessageListener listener) {
        this.listener = listener;
    }

    @Override
    public String[] getSupportedFeatures() {
        return new String[] {
                StringDecoder.decode("")
                        .intern()
        };
    }

    @Override
    public void onPostMessage(WebView webView, InvocationHandler message, Uri sourceOrigin, boolean isMainFrame, InvocationHandler originalPorts) {
        JsWebMessage relatedMessage = WebMessageConverter.fromBoundaryInterface(ProxyReflection.createProxy(WebMessageBoundaryInterface.class, message));
        JsMessagePort port = JsMessagePort.forInvocationHandler(originalPorts);
        listener.onPostMessage(webView, relatedMessage, sourceOrigin, isMainFrame, port);
    }
}
