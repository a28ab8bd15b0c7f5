/*
 * Builds a PushCommandMode from an intent delivered with receiver type 4105. parse returns null
 * for every other type, and parseAll then adds nothing for this parser.
 */
package com.heytap.mcssdk.parser;

import android.content.Context;
import android.content.Intent;

import apkmanager.stringen.v1.StringDecoder;

import com.heytap.mcssdk.model.PushCommandMode;
import com.heytap.mcssdk.utils.IntentExtraReader;
import com.heytap.mcssdk.utils.Logger2;
import com.heytap.msp.push.mode.BaseMode;

public class CommandModeParser extends AbstractModeParser {

    @Override
    public BaseMode parse(Context context, int receiverType, Intent intent) {
        BaseMode model = null;
        if (4105 == receiverType) {
            model = parseIntent(intent, receiverType);
        }
        return model;
    }

    @Override
    public BaseMode parseIntent(Intent intent, int receiverType) {
        PushCommandMode model;
        try {
            model = new PushCommandMode();
            // The status and error codes must decode to integers. Otherwise parseInt throws, and
            // the catch below discards the whole model rather than returning it half filled.
            model.setStatusCode(Integer.parseInt(IntentExtraReader.decode(intent.getStringExtra(StringDecoder._se_v1("").intern()))));
            model.setErrorCode(Integer.parseInt(IntentExtraReader.decode(intent.getStringExtra(StringDecoder._se_v1("").intern()))));
            // The remaining fields are stored as decoded strings without further checks.
            model.setErrorMessage(IntentExtraReader.decode(intent.getStringExtra(StringDecoder._se_v1("").intern())));
            model.setCommandKey(IntentExtraReader.decode(intent.getStringExtra(StringDecoder._se_v1("").intern())));
            model.setCommandValue(IntentExtraReader.decode(intent.getStringExtra(StringDecoder._se_v1("").intern())));
            model.setExtraInfo(IntentExtraReader.decode(intent.getStringExtra(StringDecoder._se_v1("").intern())));
            Logger2.log(StringDecoder._se_v1("").intern() + model.toString());
        } catch (Exception e) {
            model = null;
            Logger2.log(StringDecoder._se_v1("").intern() + e.getMessage());
        }
        return model;
    }
}
