/*
 * Builds and sends signed HTTP requests to a push server through NetworkClient, with one public
 * method per server action. Each method puts its parameters into an insertion-ordered map and
 * copies that map. It then computes a signature over the original map with RequestSigner, appends
 * the signature to the copy, logs the copy, and hands it to a POST, GET or multipart upload
 * builder. The method returns whatever execute() yields. Endpoint addresses are instance fields
 * built from a shared prefix, and the constructor switches them to a second prefix on overseas
 * devices.
 */
package com.meizu.cloud.pushsdk.platform.request;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.networking.NetworkClient;
import com.meizu.cloud.pushsdk.networking.http.HttpRequest;
import com.meizu.cloud.pushsdk.platform.RequestSigner;
import com.meizu.cloud.pushsdk.util.MzSystemUtils;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Its only state is the endpoint addresses, which are private and assigned only by field
 * initializers and the constructor, so they stay fixed once construction returns.
 */
public class PushRequestBuilder {
    /**
     * Default prefix; each address below is concatenated from it during field initialization,
     * which runs before the constructor body.
     */
    private String urlPrefix = StringDecoder.decode("").intern();
    private String registerUrl = this.urlPrefix + StringDecoder.decode("").intern();
    private String unregisterUrl = this.urlPrefix + StringDecoder.decode("").intern();
    private String subscribeUrl = this.urlPrefix + StringDecoder.decode("").intern();
    private String unsubscribeUrl = this.urlPrefix + StringDecoder.decode("").intern();
    private String statisticsUrl = this.urlPrefix + StringDecoder.decode("").intern();
    private String toggleUrl = this.urlPrefix + StringDecoder.decode("").intern();
    private String reportUrl = this.urlPrefix + StringDecoder.decode("").intern();
    private String clickUrl = this.urlPrefix + StringDecoder.decode("").intern();
    private String tagUrl = this.urlPrefix + StringDecoder.decode("").intern();
    private String notifyUrl = this.urlPrefix + StringDecoder.decode("").intern();
    private String configUrl = this.urlPrefix + StringDecoder.decode("").intern();
    private String logUrl = this.urlPrefix + StringDecoder.decode("").intern();
    private String appUrl = this.urlPrefix + StringDecoder.decode("").intern();
    private String deviceUrl = this.urlPrefix + StringDecoder.decode("").intern();

    /**
     * Calls NetworkClient.initialize() on every construction, then replaces the prefix and the
     * addresses only when MzSystemUtils.isOverseas() returns true.
     */
    public PushRequestBuilder(Context context) {
        NetworkClient.initialize();
        // Overseas devices use a different URL prefix
        if (MzSystemUtils.isOverseas()) {
            this.urlPrefix = StringDecoder.decode("").intern();
            // Each address has to be rebuilt here because the field initializers already joined
            // the default prefix into it; assigning urlPrefix alone would leave every other field
            // on the default prefix.
            this.registerUrl = this.urlPrefix + StringDecoder.decode("").intern();
            this.unregisterUrl = this.urlPrefix + StringDecoder.decode("").intern();
            this.subscribeUrl = this.urlPrefix + StringDecoder.decode("").intern();
            this.unsubscribeUrl = this.urlPrefix + StringDecoder.decode("").intern();
            this.statisticsUrl = this.urlPrefix + StringDecoder.decode("").intern();
            this.toggleUrl = this.urlPrefix + StringDecoder.decode("").intern();
            this.reportUrl = this.urlPrefix + StringDecoder.decode("").intern();
            this.clickUrl = this.urlPrefix + StringDecoder.decode("").intern();
            this.tagUrl = this.urlPrefix + StringDecoder.decode("").intern();
            this.notifyUrl = this.urlPrefix + StringDecoder.decode("").intern();
            this.configUrl = this.urlPrefix + StringDecoder.decode("").intern();
            this.logUrl = this.urlPrefix + StringDecoder.decode("").intern();
            this.appUrl = this.urlPrefix + StringDecoder.decode("").intern();
            this.deviceUrl = this.urlPrefix + StringDecoder.decode("").intern();
        }
    }

    /**
     * Sends appId and pushId plus their signature to registerUrl.
     */
    public HttpRequest postRegister(String appId, String appSecret, String pushId) {
        // LinkedHashMap accepts null values, so a null appId or pushId is passed to RequestSigner
        // as is.
        Map<String, String> map = new LinkedHashMap();
        map.put(StringDecoder.decode("").intern(), appId);
        map.put(StringDecoder.decode("").intern(), pushId);
        // The copy is taken before the signature is added, so map still holds only the business
        // parameters when it is signed and the signature never signs itself. LinkedHashMap keeps
        // put order for both the request and the log line.
        HashMap<String, String> all = new LinkedHashMap<>(map);
        String sign = RequestSigner.sign(map, appSecret);
        all.put(StringDecoder.decode("").intern(), sign);
        // Logs the complete parameter set, signature included.
        DebugLogger.i(StringDecoder.decode("").intern(), StringDecoder.decode("").intern() + all);
        return NetworkClient.post(this.registerUrl).addParams(all).build().execute();
    }

    public HttpRequest postStatistics(String appId, String appSecret, String pushId, int newSubscribe, boolean isDaily) {
        Map<String, String> map = new LinkedHashMap<>();
        map.put(StringDecoder.decode("").intern(), appId);
        map.put(StringDecoder.decode("").intern(), pushId);
        // newSubscribe is sent as its decimal text, for example 3 becomes "3" and -1 becomes "-1".
        String newSubscribeStr = String.valueOf(newSubscribe);
        map.put(StringDecoder.decode("").intern(), newSubscribeStr);
        // isDaily becomes one of two decoded constants, which is then signed like any other
        // parameter.
        String isDailyStr = isDaily ? StringDecoder.decode("").intern() : StringDecoder.decode("").intern();
        map.put(StringDecoder.decode("").intern(), isDailyStr);
        HashMap<String, String> all = new LinkedHashMap<>(map);
        String sign = RequestSigner.sign(map, appSecret);
        all.put(StringDecoder.decode("").intern(), sign);
        // Unlike most methods here, the log line starts with the target address.
        DebugLogger.i(StringDecoder.decode("").intern(), this.statisticsUrl + StringDecoder.decode("").intern() + all);
        return NetworkClient.post(this.statisticsUrl).addParams(all).build().execute();
    }

    /**
     * Takes pushId before appSecret, the reverse of the log overload below, so callers must pass
     * arguments in this order. The signature is keyed with a decoded constant rather than
     * appSecret, and the request goes to a decoded address through a multipart upload instead of
     * to reportUrl.
     */
    public HttpRequest<String> postReport(String appId, String pushId, String appSecret, File file) {
        Map<String, String> map = new LinkedHashMap<>();
        map.put(StringDecoder.decode("").intern(), appId);
        map.put(StringDecoder.decode("").intern(), pushId);
        HashMap<String, String> all = new LinkedHashMap<>(map);
        String sign = RequestSigner.sign(map, StringDecoder.decode("").intern());
        all.put(StringDecoder.decode("").intern(), sign);
        // appSecret is added after signing, so it is sent but not covered by the signature;
        // TextUtils.isEmpty leaves it out for both null and "".
        if (!TextUtils.isEmpty(appSecret)) {
            all.put(StringDecoder.decode("").intern(), appSecret);
        }
        DebugLogger.i(StringDecoder.decode("").intern(), StringDecoder.decode("").intern() + all);
        // Attaches file under a decoded field name next to the string parameters.
        return NetworkClient.upload(StringDecoder.decode("").intern()).addParams(all).addFile(StringDecoder.decode("").intern(), file).build().execute();
    }

    /**
     * Sends the log text to reportUrl as a signed form parameter, so appId, pushId and log all
     * enter the signature.
     */
    public HttpRequest postReport(String appId, String appSecret, String pushId, String log) {
        Map<String, String> map = new LinkedHashMap<>();
        map.put(StringDecoder.decode("").intern(), appId);
        map.put(StringDecoder.decode("").intern(), pushId);
        map.put(StringDecoder.decode("").intern(), log);
        HashMap<String, String> all = new LinkedHashMap<>(map);
        String sign = RequestSigner.sign(map, appSecret);
        all.put(StringDecoder.decode("").intern(), sign);
        DebugLogger.i(StringDecoder.decode("").intern(), StringDecoder.decode("").intern() + all);
        return NetworkClient.post(this.reportUrl).addParams(all).build().execute();
    }

    /**
     * Signs appId, pushId and the toggle state and posts them to toggleUrl.
     */
    public HttpRequest postToggle(String appId, String appSecret, String pushId, boolean toggle) {
        Map<String, String> map = new LinkedHashMap<>();
        map.put(StringDecoder.decode("").intern(), appId);
        map.put(StringDecoder.decode("").intern(), pushId);
        // toggle is mapped to one of two decoded constants before signing.
        String toggleStr = toggle ? StringDecoder.decode("").intern() : StringDecoder.decode("").intern();
        map.put(StringDecoder.decode("").intern(), toggleStr);
        HashMap<String, String> all = new LinkedHashMap<>(map);
        String sign = RequestSigner.sign(map, appSecret);
        all.put(StringDecoder.decode("").intern(), sign);
        DebugLogger.i(StringDecoder.decode("").intern(), this.toggleUrl + StringDecoder.decode("").intern() + all);
        return NetworkClient.post(this.toggleUrl).addParams(all).build().execute();
    }

    /**
     * Built with NetworkClient.get rather than post despite its name; the parameters and signature
     * have the same shape as in postRegister.
     */
    public HttpRequest postUnregister(String appId, String appSecret, String pushId) {
        Map<String, String> map = new LinkedHashMap<>();
        map.put(StringDecoder.decode("").intern(), appId);
        map.put(StringDecoder.decode("").intern(), pushId);
        HashMap<String, String> all = new LinkedHashMap<>(map);
        String sign = RequestSigner.sign(map, appSecret);
        all.put(StringDecoder.decode("").intern(), sign);
        DebugLogger.i(StringDecoder.decode("").intern(), StringDecoder.decode("").intern() + all);
        return NetworkClient.get(this.unregisterUrl).addParams(all).build().execute();
    }

    /**
     * msgId is signed together with appId and pushId and posted to clickUrl.
     */
    public HttpRequest postClick(String appId, String appSecret, String pushId, String msgId) {
        Map<String, String> map = new LinkedHashMap<>();
        map.put(StringDecoder.decode("").intern(), appId);
        map.put(StringDecoder.decode("").intern(), pushId);
        map.put(StringDecoder.decode("").intern(), msgId);
        HashMap<String, String> all = new LinkedHashMap<>(map);
        String sign = RequestSigner.sign(map, appSecret);
        all.put(StringDecoder.decode("").intern(), sign);
        DebugLogger.i(StringDecoder.decode("").intern(), StringDecoder.decode("").intern() + all);
        return NetworkClient.post(this.clickUrl).addParams(all).build().execute();
    }

    /**
     * Takes a token where other methods take pushId and is sent through NetworkClient.get to
     * unsubscribeUrl.
     */
    public HttpRequest postUnsubscribe(String appId, String appSecret, String token) {
        Map<String, String> map = new LinkedHashMap<>();
        map.put(StringDecoder.decode("").intern(), appId);
        map.put(StringDecoder.decode("").intern(), token);
        HashMap<String, String> all = new LinkedHashMap<>(map);
        String sign = RequestSigner.sign(map, appSecret);
        all.put(StringDecoder.decode("").intern(), sign);
        DebugLogger.i(StringDecoder.decode("").intern(), StringDecoder.decode("").intern() + all);
        return NetworkClient.get(this.unsubscribeUrl).addParams(all).build().execute();
    }

    /**
     * Posts the config text to configUrl with four signed parameters.
     */
    public HttpRequest postConfig(String appId, String appSecret, String pushId, String config) {
        Map<String, String> map = new LinkedHashMap<>();
        map.put(StringDecoder.decode("").intern(), appId);
        // appSecret goes into the signed map as a parameter and is also the signing key, so it is
        // both sent in the request and covered by the signature.
        map.put(StringDecoder.decode("").intern(), appSecret);
        map.put(StringDecoder.decode("").intern(), pushId);
        map.put(StringDecoder.decode("").intern(), config);
        HashMap<String, String> all = new LinkedHashMap<>(map);
        String sign = RequestSigner.sign(map, appSecret);
        all.put(StringDecoder.decode("").intern(), sign);
        DebugLogger.i(StringDecoder.decode("").intern(), StringDecoder.decode("").intern() + all);
        return NetworkClient.post(this.configUrl).addParams(all).build().execute();
    }

    /**
     * Same two-parameter shape as postRegister, posted to tagUrl.
     */
    public HttpRequest postTag(String appId, String appSecret, String pushId) {
        Map<String, String> map = new LinkedHashMap<>();
        map.put(StringDecoder.decode("").intern(), appId);
        map.put(StringDecoder.decode("").intern(), pushId);
        HashMap<String, String> all = new LinkedHashMap<>(map);
        String sign = RequestSigner.sign(map, appSecret);
        all.put(StringDecoder.decode("").intern(), sign);
        DebugLogger.i(StringDecoder.decode("").intern(), StringDecoder.decode("").intern() + all);
        return NetworkClient.post(this.tagUrl).addParams(all).build().execute();
    }

    /**
     * Same three parameters as the log overload of postReport, but posted to logUrl instead of
     * reportUrl.
     */
    public HttpRequest postLog(String appId, String appSecret, String pushId, String log) {
        Map<String, String> map = new LinkedHashMap<>();
        map.put(StringDecoder.decode("").intern(), appId);
        map.put(StringDecoder.decode("").intern(), pushId);
        map.put(StringDecoder.decode("").intern(), log);
        HashMap<String, String> all = new LinkedHashMap<>(map);
        String sign = RequestSigner.sign(map, appSecret);
        all.put(StringDecoder.decode("").intern(), sign);
        DebugLogger.i(StringDecoder.decode("").intern(), StringDecoder.decode("").intern() + all);
        return NetworkClient.post(this.logUrl).addParams(all).build().execute();
    }

    /**
     * Token-based like postUnsubscribe and likewise sent through NetworkClient.get, here to
     * notifyUrl.
     */
    public HttpRequest postNotify(String appId, String appSecret, String token) {
        Map<String, String> map = new LinkedHashMap<>();
        map.put(StringDecoder.decode("").intern(), appId);
        map.put(StringDecoder.decode("").intern(), token);
        HashMap<String, String> all = new LinkedHashMap<>(map);
        String sign = RequestSigner.sign(map, appSecret);
        all.put(StringDecoder.decode("").intern(), sign);
        DebugLogger.i(StringDecoder.decode("").intern(), StringDecoder.decode("").intern() + all);
        return NetworkClient.get(this.notifyUrl).addParams(all).build().execute();
    }
}
