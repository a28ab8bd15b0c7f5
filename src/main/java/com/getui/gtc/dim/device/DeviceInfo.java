package com.getui.gtc.dim.device;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.getui.gtc.dim.DimManager;

import java.util.HashMap;
import java.util.Map;

/** Device settings read from the dim config, and the receiver that drops the cached device facts on a change. */
public final class DeviceInfo {
    public static final Map<String, String> primaryPackageMap = new HashMap<>();
    public static final Map<String, String> romOverrides = new HashMap<>();

    public static BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            DimManager.getInstance().clearMemory();
        }
    };
}
