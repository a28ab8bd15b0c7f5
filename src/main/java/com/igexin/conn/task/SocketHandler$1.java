package com.igexin.conn.task;

/** SocketHandler's table from an event's number to its case. */
final class SocketHandler$1 {
    static final int[] switchMap = {1, 2, 3, 4, 5, 6, 7};

    private SocketHandler$1() {
    }
}
