package com.igexin.push.connect.state;

/** The connection's last state; -1 when it was reset. */
public class ConnectState {
    public static volatile int current = -1;
}
