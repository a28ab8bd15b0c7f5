package com.getui.gtc.api;

import com.getui.gtc.control.SdkController;

/** The GTC core's public entry: its first use starts the controller (client id, dim config, reports). */
public final class GtcManager {
    private static final GtcManager INSTANCE = new GtcManager();

    public static GtcManager getInstance() {
        return INSTANCE;
    }

    public String requestClientId(GtcIdCallback callback) {
        return SdkController.Holder.getInstance().requestClientId(callback);
    }

    public void loadSdk(SdkInfo info) {
        SdkController.Holder.getInstance().initSdk(info);
    }

    /** Removes the config items with these ids; the caller names itself in the first argument. */
    public void removeExt(String caller, int[] ids) {
        SdkController.Holder.getInstance().deleteEntries(ids);
    }
}
