// Stand-in for the phone maker's push client library (not served by any registry): only the member the push SDK uses.
package com.xiaomi.mipush.sdk;

public class MiPushClient {
    public static final String COMMAND_REGISTER = "register";
}
