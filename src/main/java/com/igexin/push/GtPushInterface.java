package com.igexin.push;

import android.os.Bundle;

/** The push SDK's entry that the GTC core hands a load request to. */
public interface GtPushInterface {
    boolean loadSdk(Bundle data);
}
