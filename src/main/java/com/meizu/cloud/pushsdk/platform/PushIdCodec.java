package com.meizu.cloud.pushsdk.platform;

import android.util.Base64;

/** A stored push id may be kept Base64-encoded; decode gives its plain form, or the id itself when it is not encoded. */
public class PushIdCodec {
    public static String decode(String pushId) {
        if (pushId == null) {
            return null;
        }
        try {
            return new String(Base64.decode(pushId, Base64.NO_WRAP), "UTF-8");
        } catch (Exception e) {
            return pushId;
        }
    }
}
