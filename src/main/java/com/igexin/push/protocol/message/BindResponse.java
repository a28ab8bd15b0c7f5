/*
 * Wire form of the bind reply, command 9: decode fills the fields from a byte array and encode
 * builds one, both using an 8-byte sequence followed by one-byte length-prefixed strings. Decode
 * leaves fields missing from short input as empty strings, and encode drops client id and token
 * unless both are present.
 */
package com.igexin.push.protocol.message;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.base.common.codec.PayloadCodec;

public final class BindResponse extends BasePacket {
    public static final int TYPE = 9;
    public long sequence;
    public String appId = "";
    public String clientId = "";
    public String token = "";

    public BindResponse() {
        this.command = 9;
    }

    /**
     * Any exception from the String constructor, such as a length that runs past the array, yields
     * an empty string instead.
     */
    private static String readString(byte[] bytes, int offset, int length) {
        try {
            return new String(bytes, offset, length, StringDecoder.decode("").intern());
        } catch (Exception e) {
            return "";
        }
    }

    // Layout: 8-byte sequence, then appId, clientId and token, each prefixed by a one-byte length.
    @Override
    public final void decode(byte[] bytes) {
        this.sequence = PayloadCodec.readLong(bytes, 0);
        // offset is where the client id length byte sits; it stays 8 when the array holds only the
        // sequence, so both later length checks fail and all strings stay empty.
        int offset = 8;
        int pos = 9;
        if (bytes.length > 8) {
            int length = bytes[8] & 255;
            if (length > 0) {
                this.appId = readString(bytes, 9, length);
                pos = 9 + length;
            }

            offset = pos;
        }

        int length1;
        int length2;
        if (bytes.length > offset) {
            // Lengths are read unsigned, 0 to 255; a zero length consumes only its length byte.
            length1 = bytes[offset] & 255;
            ++offset;
            if (length1 > 0) {
                this.clientId = readString(bytes, offset, length1);
                offset += length1;
            }
        }

        if (bytes.length > offset) {
            length2 = bytes[offset] & 255;
            ++offset;
            if (length2 > 0) {
                this.token = readString(bytes, offset, length2);
            }
        }

    }

    @Override
    public final byte[] encode() {
        byte[] result = null;
        byte[] appIdBytes;
        int appIdLength;
        if (TextUtils.isEmpty(this.clientId) || TextUtils.isEmpty(this.token)) {
            appIdBytes = this.appId.getBytes();
            appIdLength = appIdBytes.length;
            result = new byte[9 + appIdLength];
            PayloadCodec.writeLong(this.sequence, result, 0);
            result[8] = (byte) appIdLength;
            System.arraycopy(appIdBytes, 0, result, 9, appIdLength);
        } else {
            appIdBytes = this.appId.getBytes();
            byte[] clientIdBytes = this.clientId.getBytes();
            byte[] tokenBytes = this.token.getBytes();
            // Three length bytes plus the 8-byte sequence give the 11; for appId "ab", clientId
            // "c" and token "de" the array is 16 bytes, with length bytes at indexes 8, 11 and 13.
            result = new byte[11 + appIdBytes.length + clientIdBytes.length + tokenBytes.length];
            PayloadCodec.writeLong(this.sequence, result, 0);
            result[8] = (byte) appIdBytes.length;
            System.arraycopy(appIdBytes, 0, result, 9, appIdBytes.length);
            result[9 + appIdBytes.length] = (byte) clientIdBytes.length;
            System.arraycopy(clientIdBytes, 0, result, 10 + appIdBytes.length, clientIdBytes.length);
            result[10 + appIdBytes.length + clientIdBytes.length] = (byte) tokenBytes.length;
            System.arraycopy(tokenBytes, 0, result, 11 + appIdBytes.length + clientIdBytes.length, tokenBytes.length);
        }

        return result;
    }
}
