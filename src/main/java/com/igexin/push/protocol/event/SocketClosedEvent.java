package com.igexin.push.protocol.event;

/** The connection was closed. */
public class SocketClosedEvent {
}
