/*
 * Contract for turning a received Intent of a given receiver type into a BaseMode.
 */
package com.heytap.mcssdk.parser;

import android.content.Context;
import android.content.Intent;

import com.heytap.msp.push.mode.BaseMode;

public interface ModeParser {
    BaseMode parse(Context context, int receiverType, Intent intent);
}
