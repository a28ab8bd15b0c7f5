/*
 * Holds the fields of one config request, filled through HttpRequestBuilder. The caller then
 * attaches a ConfigCallback and calls prepare, which turns module, cid, version and app id into
 * the JSON text that RequestExecutor posts to url. The order of calls matters, because body stays
 * null until prepare runs.
 */
package com.getui.gtc.request;

import org.json.JSONException;
import org.json.JSONObject;

/** A module config request: who asks (module, cid, version, app id), where, and who gets the answer. */
public final class HttpRequest {
    public final String url;
    public final String moduleName;
    public final String cid;
    public final String version;
    public final String appId;
    /**
     * This field is not final because it is set after build through callback, which returns this
     * so the call can be chained before prepare.
     */
    public ConfigCallback callback;
    public String body;

    private HttpRequest(HttpRequestBuilder b) {
        url = b.url;
        moduleName = b.moduleName;
        cid = b.cid;
        version = b.version;
        appId = b.appId;
    }

    public HttpRequest callback(ConfigCallback callback) {
        this.callback = callback;
        return this;
    }

    /** Builds the JSON body that is posted. */
    public HttpRequest prepare() {
        try {
            // A null field is left out, since JSONObject.put with a null value removes the key.
            // For example, with no cid set, the body holds only module, version and appid.
            body = new JSONObject().put("module", moduleName).put("cid", cid).put("version", version)
                    .put("appid", appId).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return this;
    }

    public static final class HttpRequestBuilder {
        private String url;
        private String moduleName;
        private String cid;
        private String version;
        private String appId;

        public HttpRequestBuilder url(String url) {
            this.url = url;
            return this;
        }

        public HttpRequestBuilder moduleName(String moduleName) {
            this.moduleName = moduleName;
            return this;
        }

        public HttpRequestBuilder cid(String cid) {
            this.cid = cid;
            return this;
        }

        public HttpRequestBuilder version(String version) {
            this.version = version;
            return this;
        }

        public HttpRequestBuilder appId(String appId) {
            this.appId = appId;
            return this;
        }

        public HttpRequest build() {
            return new HttpRequest(this);
        }
    }
}
