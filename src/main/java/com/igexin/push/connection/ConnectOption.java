package com.igexin.push.connection;

/** Options of a packet sent with a timeout: whether the reply is awaited. */
public class ConnectOption {
    public boolean awaitReply = true;
}
