/*
 * Holds a content type string exactly as given. parse only wraps it and does not check the text.
 */
package com.getui.gtc.base.http;

public final class MediaType {
    public final String value;

    private MediaType(String value) {
        this.value = value;
    }

    public static MediaType parse(String value) {
        return new MediaType(value);
    }
}
