package com.igexin.push.http;

/**
 * A request for HttpRequestTask / PlainHttpTask: where it goes, what it sends, and the hooks that get the answer.
 */
public abstract class NetTask {
    public String url;
    /** Request body; null sends a GET. */
    public byte[] body;
    public boolean usePost = true;
    /** Whether the response headers are checked before the body is handed on. */
    public boolean checkEnabled;
    public boolean succeeded;

    public NetTask(String url) {
        this.url = url;
    }

    public abstract void onResponse(byte[] data) throws Exception;

    public void onError(Exception e) {
    }

    public abstract int getType();
}
