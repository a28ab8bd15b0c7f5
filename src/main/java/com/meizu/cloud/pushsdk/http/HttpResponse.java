/*
 * Immutable pair of an HTTP status code and the reply text, built by HttpSender, with a JSON-based
 * string form used for logging.
 */
package com.meizu.cloud.pushsdk.http;

import apkmanager.stringen.v1.StringDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpResponse {

    private final int responseCode;
    private final String body;

    public HttpResponse(int code, String body) {
        this.responseCode = code;
        this.body = body;
    }

    /**
     * Any JSONException is only printed. Because org.json drops a key that is put with a null
     * value, a null body leaves its field out of the text.
     */
    @Override
    public String toString() {
        JSONObject result = new JSONObject();
        try {
            result.put(StringDecoder._se_v1("").intern(), responseCode);
            result.put(StringDecoder._se_v1("").intern(), body);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return  StringDecoder._se_v1("").intern() + result.toString();
    }
}
