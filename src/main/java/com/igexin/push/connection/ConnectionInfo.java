package com.igexin.push.connection;

import com.igexin.push.xfr.XfrManager;

/** The connection's address routing, as the connection manager hands it out: the XfrManager's routes. */
public class ConnectionInfo {
    public final void startXfr() {
        XfrManager.startXfr();
    }

    public final void reset() {
        XfrManager.getInstance().resetXfr();
    }

    public final void refresh() {
        XfrManager.getInstance().refresh();
    }
}
