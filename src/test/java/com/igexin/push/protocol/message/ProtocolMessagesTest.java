package com.igexin.push.protocol.message;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.igexin.base.common.codec.PayloadCodec;
import com.igexin.push.config.PushConfig;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The protocol's messages: encode of the requests, decode of the server's answers. */
@RunWith(RobolectricTestRunner.class)
public class ProtocolMessagesTest {

    @Test
    public void loginRequestEncodesSessionKindCodeAttributesAndExtra() {
        LoginRequest request = new LoginRequest();
        request.sessionId = 0x0102030405060708L;
        request.kind = 3;
        request.code = 0x0A0B0C;
        request.extra = "xy";
        request.attributes = new ArrayList<>();
        PacketAttribute attribute = new PacketAttribute();
        attribute.type = 1;
        attribute.value = "v";
        request.attributes.add(attribute);
        byte[] out = request.encode();
        assertEquals(0x0102030405060708L, PayloadCodec.readLong(out, 0));
        assertEquals((3 << 24) | 0x0A0B0C, PayloadCodec.readInt(out, 8));
        // the attribute's value charset is hidden (""), so it encodes as type and an empty value
        assertEquals(2, out[12]);
        assertArrayEquals(new byte[] {1, 0}, Arrays.copyOfRange(out, 13, 15));
        assertEquals(2, out[15]);
        assertEquals("xy", new String(out, 16, 2));
        assertEquals(18, out.length);
    }

    @Test
    public void dataRequestEncodesFourLengthPrefixedValues() {
        byte[] out = new DataRequest("a", "bc", null, "d").encode();
        assertArrayEquals(new byte[] {2, 'b', 'c', 1, 'a', 0, 1, 'd'}, out);
        // decode reads with a hidden charset (""): DataRequest.java:48 throws, caught, values stay empty
        DataRequest back = new DataRequest();
        back.decode(out);
        assertEquals("", back.firstValue);
    }

    @Test
    public void bindResponseDecodesTheSequenceAndStopsAtTheHiddenCharset() {
        BindResponse response = new BindResponse();
        response.sequence = 77;
        response.appId = "app";
        response.clientId = "cid";
        response.token = "tok";
        byte[] out = response.encode();
        assertEquals(3, out[8]);
        assertEquals(3, out[12]);
        assertEquals(3, out[16]);
        BindResponse back = new BindResponse();
        back.decode(out);
        assertEquals(77, back.sequence);
        // BindResponse.java:22 reads with a hidden charset (""): the strings stay empty
        assertEquals("", back.appId);
        assertEquals("", back.token);
    }

    @Test
    public void messagePacketWithTheHiddenCharsetDoesNotEncode() {
        MessagePacket packet = new MessagePacket();
        packet.action = "a";
        packet.payload = "p";
        // MessagePacket.java:127 getBytes("") throws, caught: nothing to send
        assertNull(packet.encode());
        JsonPacket json = new JsonPacket();
        json.action = "a";
        json.trailer = "";
        assertNull(json.encode());
    }

    @Test
    public void messagePacketRoundTripsABinaryPayloadAndExtraData() {
        byte[] payload = new byte[300];
        for (int i = 0; i < payload.length; i++) {
            payload[i] = (byte) i;
        }
        MessagePacket packet = new MessagePacket();
        packet.charset = "UTF-8";
        packet.serialNumber = 5;
        packet.messageId = 123456789L;
        packet.format = BasePacket.FORMAT_BINARY;
        packet.action = "act";
        packet.payload = payload;
        packet.extraData = new byte[] {9, 8};
        packet.trailer = "t";
        byte[] out = packet.encode();

        MessagePacket back = new MessagePacket();
        back.decode(out);
        assertEquals(5, back.serialNumber);
        assertEquals(123456789L, back.messageId);
        assertEquals(BasePacket.FORMAT_BINARY, back.format);
        assertArrayEquals(payload, (byte[]) back.payload);
        assertArrayEquals(new byte[] {9, 8}, (byte[]) back.extraData);

        JsonPacket json = new JsonPacket();
        json.charset = "UTF-8";
        json.format = BasePacket.FORMAT_BINARY;
        json.action = "";
        json.trailer = "";
        json.payload = payload;
        JsonPacket jsonBack = new JsonPacket();
        jsonBack.decode(json.encode());
        assertArrayEquals(payload, (byte[]) jsonBack.payload);
    }

    @Test
    public void messagePacketAtTheLargeSizeIsFlaggedForCompression() {
        MessagePacket small = new MessagePacket();
        small.charset = "UTF-8";
        small.action = "";
        small.payload = "x";
        small.encode();
        assertEquals(20, small.flags);
        MessagePacket large = new MessagePacket();
        large.charset = "UTF-8";
        large.action = "";
        large.payload = new String(new char[PushConfig.largePacketSize]).replace('\0', 'x');
        large.encode();
        assertEquals((byte) (20 | 0x80), large.flags);
    }
}
