package com.getui.gtc.util.crypto;

/** The same codec as {@link com.getui.gtc.util.codec.Codec}, under the name the storage classes import. */
public class Codec extends com.getui.gtc.util.codec.Codec {
    private Codec() {
    }
}
