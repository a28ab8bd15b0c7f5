/*
 * Checks the message packet codec. A MessagePacket with a 300-byte binary payload, extra data and
 * header fields is encoded, then decoded into a new packet, and a JsonPacket round-trips the same
 * payload. A second test encodes a one-character payload and a payload at
 * PushConfig.largePacketSize, and compares the flags byte the encoder leaves on each.
 */
package com.igexin.push.protocol.message;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.igexin.push.config.PushConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** MessagePacket encode and decode with a charset the caller sets, and the large-packet flag. */
@RunWith(RobolectricTestRunner.class)
public class ProtocolMessagesTest {
    @Test
    public void messagePacketRoundTripsABinaryPayloadAndExtraData() {
        // Filling with (byte) i wraps past 127, so the payload holds negative bytes too, and its
        // 300-byte length is above 255.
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

        // The JsonPacket has empty action and trailer strings, and only its binary payload is
        // compared after the round trip.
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
        // 20 is the flags value expected for a small payload; the large packet below must differ
        // only by the top bit 0x80.
        assertEquals(20, small.flags);
        MessagePacket large = new MessagePacket();
        large.charset = "UTF-8";
        large.action = "";
        // A new char array is all '\0', so replace gives a string of exactly largePacketSize 'x'
        // characters.
        large.payload = new String(new char[PushConfig.largePacketSize]).replace('\0', 'x');
        large.encode();
        // 20 | 0x80 is 148, and the cast to byte wraps it to -108.
        assertEquals((byte) (20 | 0x80), large.flags);
    }
}
