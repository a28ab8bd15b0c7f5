/*
 * Turns one incoming push intent into models. parseAll reads the receiver type from an intent
 * extra and offers the intent to every parser registered with PushService. Each parser returns a
 * model only for the types it handles.
 */
package com.heytap.mcssdk.parser;

import android.content.Context;
import android.content.Intent;

import apkmanager.stringen.v1.StringDecoder;

import com.heytap.mcssdk.PushService;
import com.heytap.mcssdk.utils.IntentExtraReader;
import com.heytap.mcssdk.utils.Logger2;
import com.heytap.msp.push.mode.BaseMode;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractModeParser implements ModeParser {
    public abstract BaseMode parseIntent(Intent intent, int receiverType);

    public static List<BaseMode> parseAll(Context context, Intent intent) {
        // A null intent yields null, whereas an intent no parser accepts yields an empty list.
        if (intent == null) {
            return null;
        }
        // default type, kept when the extra is missing or not a number
        int receiverType = 4096;
        try {
            // A decoded value that is not an integer makes parseInt throw; the error is logged and
            // 4096 is kept.
            receiverType = Integer.parseInt(IntentExtraReader.decode(intent.getStringExtra(StringDecoder._se_v1("").intern())));
        } catch (Exception e) {
            Logger2.logError(StringDecoder._se_v1("").intern() + e.getMessage());
        }
        Logger2.log(StringDecoder._se_v1("").intern() + receiverType);
        List<BaseMode> modes = new ArrayList<>();
        // Null parsers and null results are skipped, so the list holds only models a parser
        // actually built.
        for (ModeParser parser : PushService.getInstance().getParsers()) {
            if (parser != null) {
                BaseMode model = parser.parse(context, receiverType, intent);
                if (model != null) {
                    modes.add(model);
                }
            }
        }
        return modes;
    }
}
