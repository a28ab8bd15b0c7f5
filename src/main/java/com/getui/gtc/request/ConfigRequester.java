/*
 * Builds configuration HTTP requests, attaches a callback adapter, and runs them through
 * RequestExecutor with the provider context, returning its result map. requestWithInfo takes URL,
 * module, cid, version and app id from an SdkInfo and passes only one response case to a
 * ResultCallback. requestWithRetry uses ClientIdManager's identity and ServerManager's current
 * server. It confirms that server on a response and, after an IOException, asks ServerManager to
 * switch before reissuing the request.
 */
package com.getui.gtc.request;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.getui.gtc.api.SdkInfo;
import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.constants.ClientIdManager;
import com.getui.gtc.util.log.Logger2;
import com.getui.gtc.server.ServerManager;

import java.io.IOException;
import java.util.Map;

/**
 * 获取配置信息数据请求器
 */
public final class ConfigRequester {

  /**
   * Receives the second response map from requestWithInfo.
   */
  public interface ResultCallback {
    public void onResult(Map<String, String> t);
  }

  /**
   * 使用 SdkInfo 中的信息发起请求
   * @param sdkInfo 请求所用的 SDK 信息，未设置 psUrl 时使用默认服务器地址
   * @param callback 结果回调对象
   * @return 服务器响应报文
   */
  public static Map<String, String> requestWithInfo(SdkInfo sdkInfo, final ResultCallback callback) {
    // Resolved once, so the default URL uses the server current at call time.
    final String server = ServerManager.getServer(StringDecoder.decode("").intern());
    // A non-empty psUrl wins; otherwise the server is substituted into a format template.
    HttpRequest httpRequest = new HttpRequest.HttpRequestBuilder()
        .url(TextUtils.isEmpty(sdkInfo.getPsUrl()) ? String.format(StringDecoder.decode("").intern(), server) : sdkInfo.getPsUrl())
        .moduleName(sdkInfo.getModuleName()).cid(sdkInfo.getCid()).version(sdkInfo.getVersion())
        .appId(sdkInfo.getAppid()).build().callback(new ConfigCallback() {
          @Override
          public final void onResponse(Map<String, String> t, Map<String, String> map) {
            // The caller is notified only when the first map is null and the second is present.
            // Every other outcome, including errors and exceptions, ends with at most a log entry.
            if (t == null) {
              if (map == null) {
                return;
              }
              if (callback != null) {
                callback.onResult(map);
              }
            }
          }

          @Override
          public final void onError(String error) {
            Logger2.debug(StringDecoder.decode("").intern() + error);
          }

          @Override
          public final void onException(Exception e) {

          }
        }).prepare();
    return RequestExecutor.execute(GtcProvider.context(), httpRequest);
  }

  /**
   * 请求出现 IOException 时切换服务器后重试
   * @param callback 请求回调对象
   * @return 服务器响应报文
   */
  public static Map<String, String> requestWithRetry(final ConfigCallback callback) {
    // Captured per attempt, so switchServer and confirmServer refer to the server this request
    // actually used.
    final String server = ServerManager.getServer(StringDecoder.decode("").intern());
    HttpRequest httpRequest = new HttpRequest.HttpRequestBuilder().moduleName(StringDecoder.decode("").intern())
        .url(String.format(StringDecoder.decode("").intern(), server)).appId(ClientIdManager.appId).cid(ClientIdManager.clientId)
        .version(StringDecoder.decode("").intern())
        .build().callback(new ConfigCallback() {
          @Override
          public final void onError(String error) {
            Logger2.debug(StringDecoder.decode("").intern() + error);
            if (callback != null) {
              callback.onError(error);
            }
          }

          @Override
          public final void onException(Exception e) {
            // Only IOExceptions lead to a retry, and other exceptions are not reported to the
            // callback.
            if (e instanceof IOException) {
              if (ServerManager.switchServer(StringDecoder.decode("").intern(), server)) {
                Logger2.debug(StringDecoder.decode("").intern()
                    + server + StringDecoder.decode("").intern() + ServerManager.getServer(StringDecoder.decode("").intern()));
                // The retry reads the newly selected server through getServer, and its returned
                // map is discarded. Retrying stops once switchServer returns false.
                requestWithRetry(callback);
              }
            }
          }

          @Override
          public final void onResponse(Map<String, String> t, Map<String, String> map) {
            // Marks the server that answered before forwarding both maps.
            ServerManager.confirmServer(StringDecoder.decode("").intern(), server);
            if (callback != null) {
              callback.onResponse(t, map);
            }
          }
        }).prepare();
    return RequestExecutor.execute(GtcProvider.context(), httpRequest);
  }

}
