/*
 * Lazily made singleton route manager built from PushConfig.payload and pullData. It reports the
 * LOCAL channel and gives each caller a new RouteUpdater tied to itself.
 */
package com.igexin.push.xfr;

import com.igexin.push.core.PushConfig;

/** The routes XfrManager uses on Wi-Fi, whose channel it records as LOCAL. */
public final class XfrRemoteHandler extends XfrRouteManager {
    private static XfrRemoteHandler instance;

    private XfrRemoteHandler() {
        // Both PushConfig fields are taken once, when the singleton is first built, so reassigning
        // those fields later does not affect it.
        super(PushConfig.payload, PushConfig.pullData);
    }

    public static synchronized XfrRemoteHandler getInstance() {
        if (instance == null) {
            instance = new XfrRemoteHandler();
        }
        return instance;
    }

    @Override
    public int getChannelType() {
        return RouteConfig.ChannelType.LOCAL;
    }

    @Override
    public RouteCallback getCallback() {
        return new RouteCallback.RouteUpdater(this);
    }
}
