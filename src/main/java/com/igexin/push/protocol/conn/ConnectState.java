package com.igexin.push.protocol.conn;

/** Another name of {@link com.igexin.push.connect.state.ConnectState}; PushDispatcher.java:892 must read current, not lastState. */
public class ConnectState extends com.igexin.push.connect.state.ConnectState {
}
