package com.igexin.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.getui.gtc.base.GtcProvider;
import com.igexin.push.core.PushConfig;

import org.robolectric.Robolectric;

/** Starts the push SDK in a new process as the app does: its manifest's GTC provider, initialize, the push service. */
public final class PushStart {
    private PushStart() {
    }

    /** The manifest's provider, and a client id an earlier install left in the old preferences (hidden names ""). */
    public static void installed(Application app) {
        Robolectric.setupContentProvider(GtcProvider.class, "app.push.gtc.provider");
        // with no stored id the GTC core's start, which the push core asks for the id, ends at DatabaseCache:34
        app.getSharedPreferences("", 0).edit().putString("", "legacy-device-id").commit();
        PushConfig.connectLoaded = false; // a new process: the push core is not up yet
    }

    public static PushService start(Application app) {
        installed(app);
        PushManager.getInstance().initialize(app);
        return Robolectric.buildService(PushService.class, shadowOf(app).getNextStartedService()).create().get();
    }
}
