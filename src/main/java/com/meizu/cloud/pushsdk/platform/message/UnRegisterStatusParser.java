/*
 * Static factories, each wrapping the JSON constructor of one status class. None throws on bad
 * JSON: the constructors put text they cannot parse into the message.
 */
package com.meizu.cloud.pushsdk.platform.message;

/** Reads the status classes from the JSON text a command result carries. */
public class UnRegisterStatusParser {
    public static RegisterStatus parseRegisterStatus(String json) {
        return new RegisterStatus(json);
    }

    public static UnRegisterStatus parseUnRegisterStatus(String json) {
        return new UnRegisterStatus(json);
    }

    public static PushSwitchStatus parsePushSwitchStatus(String json) {
        return new PushSwitchStatus(json);
    }

    public static SubTagsStatus parseSubTagsStatus(String json) {
        return new SubTagsStatus(json);
    }

    public static SubAliasStatus parseSubAliasStatus(String json) {
        return new SubAliasStatus(json);
    }
}
