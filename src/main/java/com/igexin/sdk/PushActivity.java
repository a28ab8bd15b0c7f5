package com.igexin.sdk;

import android.app.Activity;
import android.os.Bundle;

/** The transparent activity WakeupTaskManager starts to wake the app's push process: it only finishes. */
public class PushActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
