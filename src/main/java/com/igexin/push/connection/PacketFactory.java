/*
 * Implements PacketHandler for string frames. create builds a Packet from a string only when it
 * starts with a decoded prefix and PushConfig.networkConnected is true. getFrameType classifies a
 * frame by the first segment that PayloadCodec.split returns, and accepts admits frames whose
 * content starts with either of two decoded prefixes. The private static helpers repeat the same
 * logic.
 */
package com.igexin.push.connection;

import android.content.Context;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.base.engine.io.Codec;
import com.igexin.base.engine.io.Frame;
import com.igexin.base.engine.io.PayloadCodec;
import com.igexin.conn.task.Packet;
import com.igexin.base.engine.task.Envelope;
import com.igexin.base.engine.task.handler.PacketHandler;
import com.igexin.push.core.PushConfig;

public final class PacketFactory implements PacketHandler {
    private static final byte KIND_ONE = 1;
    private static final byte KIND_TWO = 2;
    private static final byte KIND_THREE = 3;
    public Context context;

    public PacketFactory(Context context) {
        this.context = context;
    }

    /**
     * Returns null when the prefix is missing or there is no network; a null data string would
     * throw on startsWith.
     */
    private static Frame createPacket(String data, Codec codec) {
        if (!data.startsWith(StringDecoder._se_v1("").intern())) {
            return null;
        }
        if (PushConfig.networkConnected) {
            return new Packet(data, codec);
        }
        return null;
    }

    private static byte classify(Frame frame) {
        String[] part = PayloadCodec.split(frame.content);
        // The first segment is compared with two decoded strings in order: the first match gives
        // 3, the second gives 2, and anything else gives 0.
        if (part[0].equals(StringDecoder._se_v1("").intern())) {
            return (byte) 3;
        }
        return part[0].equals(StringDecoder._se_v1("").intern()) ? (byte) 2 : (byte) 0;
    }

    private static boolean isRoutable(Frame frame) {
        if (frame.content.startsWith(StringDecoder._se_v1("").intern()) || frame.content.startsWith(StringDecoder._se_v1("").intern())) {
            return true;
        }
        return false;
    }

    @Override
    public final byte getFrameType(Envelope envelope) {
        Frame frame = (Frame) envelope;
        String[] part = PayloadCodec.split(frame.content);
        if (part[0].equals(StringDecoder._se_v1("").intern())) {
            return (byte) 3;
        }
        return part[0].equals(StringDecoder._se_v1("").intern()) ? (byte) 2 : (byte) 0;
    }

    @Override
    public final Envelope create(Object obj, Object obj2) {
        // Both arguments are cast without checks, so values of the wrong type throw
        // ClassCastException.
        String data = (String) obj;
        Codec codec = (Codec) obj2;
        if (!data.startsWith(StringDecoder._se_v1("").intern())) {
            return null;
        }
        // This flag is refreshed by ReconnectStrategy.getDelay, so a frame is built only if the
        // last connectivity check succeeded.
        if (PushConfig.networkConnected) {
            return new Packet(data, codec);
        }
        return null;
    }

    @Override
    public final boolean accepts(Envelope envelope) {
        Frame frame = (Frame) envelope;
        // Matching either of the two prefixes is enough.
        if (frame.content.startsWith(StringDecoder._se_v1("").intern()) || frame.content.startsWith(StringDecoder._se_v1("").intern())) {
            return true;
        }
        return false;
    }
}
