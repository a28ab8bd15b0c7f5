package com.igexin.push.core;

/** The server the controller sends its packets to. */
public class PushData {
    public volatile String serverAddress;

    public static class Holder {
        private static final PushData INSTANCE = new PushData();

        public static PushData get() {
            return INSTANCE;
        }
    }
}
