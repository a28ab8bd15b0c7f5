package com.igexin.push.protocol.event;

/** The connection failed: ConnectionManager.requestDispatch hands it to the dispatcher. */
public class SocketErrorEvent {
}
