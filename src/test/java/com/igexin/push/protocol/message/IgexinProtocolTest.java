/*
 * Checks protocol messages' byte layouts, either by encoding fields and reading the bytes back
 * with PayloadCodec or by building bytes by hand and decoding them. Numbers and raw byte bodies
 * come through intact, while texts come back empty, or make encode answer null, because they pass
 * through a charset named by a hidden string.
 */
package com.igexin.push.protocol.message;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.igexin.base.common.codec.PayloadCodec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** The protocol messages that build without the core: their byte layouts both ways. */
@RunWith(RobolectricTestRunner.class)
public class IgexinProtocolTest {

    @Test
    public void bindResponseRoundTripsItsSequenceButNotItsTexts() {
        BindResponse out = new BindResponse();
        // Eight different byte values show the whole long comes back in order, not cut short or
        // reversed.
        out.sequence = 0x0102030405060708L;
        out.appId = "app";
        out.clientId = "cid";
        out.token = "tok";
        byte[] bytes = out.encode();
        assertEquals(8 + 3 + 3 + 3 + 3, bytes.length);
        // The bind response reports 9 as its command number.
        assertEquals(9, out.getCommand());

        BindResponse in = new BindResponse();
        in.decode(bytes);
        assertEquals(out.sequence, in.sequence);
        // the charset is a hidden string (""): readString (BindResponse.java:22) answers "" for every text
        assertEquals("", in.appId);
        assertEquals("", in.clientId);
    }

    @Test
    public void bindResponseWithoutTokenCarriesOnlyTheAppId() {
        BindResponse out = new BindResponse();
        out.appId = "app";
        out.clientId = "cid";
        assertEquals(9 + 3, out.encode().length);
    }

    @Test
    public void loginRequestWritesSessionKindCodeAttributesAndExtra() {
        LoginRequest out = new LoginRequest();
        out.sessionId = 77L;
        out.kind = 3;
        out.code = 0x00ABCDEF;
        out.extra = "x";
        out.attributes = new ArrayList<>();
        PacketAttribute a = new PacketAttribute();
        a.type = 1;
        a.value = "v";
        out.attributes.add(a);
        PacketAttribute b = new PacketAttribute();
        b.type = 4;
        out.attributes.add(b);

        byte[] bytes = out.encode();
        assertEquals(77L, PayloadCodec.readLong(bytes, 0));
        // The kind fills the top byte of the int and the code the lower three: kind 3 with
        // 0x00ABCDEF reads back as 0x03ABCDEF at offset 8.
        assertEquals(0x03ABCDEF, PayloadCodec.readInt(bytes, 8));
        // two attributes of type and length; their texts are empty as the charset is a hidden string ("")
        assertEquals(4, bytes[12]);
        assertEquals(1, bytes[13]);
        assertEquals(4, bytes[15]);
        assertEquals(1, bytes[17]);
        assertEquals('x', bytes[18]);
        // 8 bytes of session id, 4 of kind and code, 6 for the two attributes and 1 for "x" make
        // 19.
        assertEquals(19, bytes.length);
    }

    @Test
    public void jsonPacketDecodesVarintSizedBinaryBodies() {
        byte[] body = new byte[300];
        for (int i = 0; i < body.length; i++) {
            body[i] = (byte) i;
        }
        byte[] extra = {9, 8, 7};
        byte[] len1 = PayloadCodec.encodeVarint(body.length);
        byte[] len2 = PayloadCodec.encodeVarint(extra.length);
        // 300 is more than the 127 one varint byte holds, so its length takes two bytes.
        assertEquals(2, len1.length);
        // The 12-byte header holds a 2-byte serial number, a 1-byte format, an 8-byte message id
        // at offset 3 and a zero byte at offset 11.
        byte[] bytes = new byte[12 + len1.length + body.length + len2.length + extra.length];
        PayloadCodec.writeShort(5, bytes, 0);
        bytes[2] = (byte) BasePacket.FORMAT_BINARY;
        PayloadCodec.writeLong(123L, bytes, 3);
        bytes[11] = 0;
        int pos = 12;
        pos += PayloadCodec.copyBytes(len1, 0, bytes, pos, len1.length);
        pos += PayloadCodec.copyBytes(body, 0, bytes, pos, body.length);
        pos += PayloadCodec.copyBytes(len2, 0, bytes, pos, len2.length);
        PayloadCodec.copyBytes(extra, 0, bytes, pos, extra.length);

        JsonPacket in = new JsonPacket();
        in.decode(bytes);
        assertEquals(5, in.serialNumber);
        assertEquals(123L, in.messageId);
        // In the binary format the payload and the extra data stay byte arrays, each read after
        // its own varint length.
        assertArrayEquals(body, (byte[]) in.payload);
        assertArrayEquals(extra, (byte[]) in.extraData);
    }

    @Test
    public void messagePacketEncodeStopsOnTheHiddenCharset() {
        MessagePacket out = new PushMessagePacket();
        out.action = "a";
        out.payload = "p";
        // action.getBytes("") throws at MessagePacket.java:127; encode answers null
        assertNull(out.encode());
    }

    @Test
    public void dataRequestWritesFourLengthPrefixedTexts() {
        byte[] bytes = new DataRequest("one", "tw", "t", "").encode();
        // Each text gets a one-byte length before it: (1+3)+(1+2)+(1+1)+(1+0) is 10 bytes, 4 of
        // them lengths and 6 text.
        assertEquals(4 + 3 + 2 + 1, bytes.length);
        // in the order decode reads them: first, second, third, fourth
        assertEquals(3, bytes[0]);
        // Offset 4 is the second length, after the first length byte and the 3 bytes of "one".
        assertEquals(2, bytes[4]);
    }
}
