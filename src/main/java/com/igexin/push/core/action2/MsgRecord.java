package com.igexin.push.core.action2;

/** A message kept for resending: its id, JSON data, type, last send time and send count. */
public class MsgRecord {
    public long id;
    public String data;
    public byte type;
    public long time;
    public int count;

    public MsgRecord(long id, String data, byte type, long time) {
        this.id = id;
        this.data = data;
        this.type = type;
        this.time = time;
    }
}
