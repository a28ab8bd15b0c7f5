/*
 * Builds an MD5 signature over request parameters and a secret, so the same parameters and secret
 * give the same text on both ends.
 */
package com.meizu.cloud.pushsdk.platform;

import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

/** Signs request parameters: MD5 hex of the key=value pairs in key order followed by the secret. */
public class RequestSigner {
    public static String sign(Map<String, String> params, String secret) {
        StringBuilder builder = new StringBuilder();
        // TreeMap sorts by key, so insertion order is irrelevant: {b=2, a=1} with secret s hashes
        // the text a=1b=2s, with no separator between pairs.
        for (Map.Entry<String, String> param : new TreeMap<>(params).entrySet()) {
            builder.append(param.getKey()).append('=').append(param.getValue());
        }
        builder.append(secret);
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(builder.toString().getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // The mask gives 0..255 and %02x pads, so the 16-byte digest becomes 32 lowercase
                // hex characters.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
