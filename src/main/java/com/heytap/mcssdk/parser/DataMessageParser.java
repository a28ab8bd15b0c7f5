/*
 * For receiver types 4103, 4098 and 4108, builds a DataMessage from intent extras. It passes the
 * message to MessageHandler.handle with a decoded key and then returns it to parseAll. Most fields
 * are copied as decoded strings. The notify id and the message command are parsed as integers. The
 * message command is read from a field inside the data extra JSON through extractMsgCommand.
 */
package com.heytap.mcssdk.parser;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.heytap.mcssdk.message.MessageHandler;
import com.heytap.mcssdk.utils.IntentExtraReader;
import com.heytap.mcssdk.utils.Logger2;
import com.heytap.msp.push.mode.BaseMode;
import com.heytap.msp.push.mode.DataMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class DataMessageParser extends AbstractModeParser {

    @Override
    public BaseMode parse(Context context, int receiverType, Intent intent) {
        BaseMode model = null;
        if (4103 == receiverType || 4098 == receiverType || 4108 == receiverType) {
            model = parseIntent(intent, receiverType);
            // The model is handed on even when parseIntent returned null after a failed
            // extraction.
            MessageHandler.handle(context,
                    StringDecoder._se_v1("").intern(), (DataMessage) model);
        }
        return model;
    }

    @Override
    public BaseMode parseIntent(Intent intent, int receiverType) {
        DataMessage model;
        try {
            model = new DataMessage();
            model.setMessageID(IntentExtraReader.decode(intent.getStringExtra(StringDecoder._se_v1("").intern())));
            model.setTaskID(IntentExtraReader.decode(intent.getStringExtra(StringDecoder._se_v1("").intern())));
            model.setGlobalId(IntentExtraReader.decode(intent.getStringExtra(StringDecoder._se_v1("").intern())));
            model.setAppPackage(IntentExtraReader.decode(intent.getStringExtra(StringDecoder._se_v1("").intern())));
            model.setTitle(IntentExtraReader.decode(intent.getStringExtra(StringDecoder._se_v1("").intern())));
            model.setContent(IntentExtraReader.decode(intent.getStringExtra(StringDecoder._se_v1("").intern())));
            model.setDescription(IntentExtraReader.decode(intent.getStringExtra(StringDecoder._se_v1("").intern())));
            String notifyId = IntentExtraReader.decode(intent.getStringExtra(StringDecoder._se_v1("").intern()));
            // An empty notify id becomes 0; a non-numeric one throws and drops the whole message.
            model.setNotifyID(TextUtils.isEmpty(notifyId) ? 0 : Integer.parseInt(notifyId));
            model.setMiniProgramPkg(IntentExtraReader.decode(intent.getStringExtra(StringDecoder._se_v1("").intern())));
            // Records which of the three accepted receiver types delivered this message.
            model.setMessageType(receiverType);
            model.setEventId(IntentExtraReader.decode(intent.getStringExtra(StringDecoder._se_v1("").intern())));
            model.setStatisticsExtra(IntentExtraReader.decode(intent.getStringExtra(StringDecoder._se_v1("").intern())));
            String dataExtra = IntentExtraReader.decode(intent.getStringExtra(StringDecoder._se_v1("").intern()));
            model.setDataExtra(dataExtra);
            // The command comes from inside the data extra JSON rather than from its own extra.
            // For example, a field value of 12 sets 12. An absent field or unparsable JSON gives
            // an empty string and therefore 0. A non-numeric value throws and drops the message.
            String msgCommand = extractMsgCommand(dataExtra);
            model.setMsgCommand(!TextUtils.isEmpty(msgCommand) ? Integer.parseInt(msgCommand) : 0);
            model.setBalanceTime(IntentExtraReader.decode(intent.getStringExtra(StringDecoder._se_v1("").intern())));
            model.setStartDate(IntentExtraReader.decode(intent.getStringExtra(StringDecoder._se_v1("").intern())));
            model.setEndDate(IntentExtraReader.decode(intent.getStringExtra(StringDecoder._se_v1("").intern())));
            model.setTimeRanges(IntentExtraReader.decode(intent.getStringExtra(StringDecoder._se_v1("").intern())));
            model.setRule(IntentExtraReader.decode(intent.getStringExtra(StringDecoder._se_v1("").intern())));
            model.setForcedDelivery(IntentExtraReader.decode(intent.getStringExtra(StringDecoder._se_v1("").intern())));
            model.setDistinctContent(IntentExtraReader.decode(intent.getStringExtra(StringDecoder._se_v1("").intern())));
            model.setAppId(IntentExtraReader.decode(intent.getStringExtra(StringDecoder._se_v1("").intern())));
        } catch (Exception e) {
            // Any exception discards the partly filled model, so the caller receives null.
            model = null;
            Logger2.log(StringDecoder._se_v1("").intern() + e.getMessage());
        }

        return model;
    }

    /**
     * Returns an empty string for empty input, and also for malformed JSON after logging the
     * error. optString likewise yields an empty string when the field is absent.
     */
    public String extractMsgCommand(String dataExtra) {
        String result = "";
        if (TextUtils.isEmpty(dataExtra)) {
            return result;
        }
        try {
            JSONObject dataExtraJsonObject = new JSONObject(dataExtra);
            result = dataExtraJsonObject.optString(StringDecoder._se_v1("").intern());
        } catch (JSONException e) {
            Logger2.log(e.getMessage());
        }
        return result;
    }
}
