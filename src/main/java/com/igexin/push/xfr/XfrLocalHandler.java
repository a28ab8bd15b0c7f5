/*
 * Lazily made singleton route manager fed by PushConfig.remindPayload and remindPullData. It
 * reports the REMOTE channel and hands out a fresh RouteUpdater bound to itself.
 */
package com.igexin.push.xfr;

import com.igexin.push.core.PushConfig;

/** The routes XfrManager uses off Wi-Fi, whose channel it records as REMOTE. */
public final class XfrLocalHandler extends XfrRouteManager {
    private static XfrLocalHandler instance;

    private XfrLocalHandler() {
        // The two PushConfig fields are read only once, on first creation, so later reassignments
        // of those fields do not reach this instance.
        super(PushConfig.remindPayload, PushConfig.remindPullData);
    }

    public static synchronized XfrLocalHandler getInstance() {
        if (instance == null) {
            instance = new XfrLocalHandler();
        }
        return instance;
    }

    @Override
    public int getChannelType() {
        return RouteConfig.ChannelType.REMOTE;
    }

    @Override
    public RouteCallback getCallback() {
        return new RouteCallback.RouteUpdater(this);
    }
}
