/*
 * Converts between packet objects and wire frames in a codec chain: write turns one BasePacket or
 * an array of them into Message2 frames carrying the command as type and the encoded payload, and
 * read turns an incoming Message2 back into a packet. Incoming frames are matched to a packet
 * class by their type byte, decoded, and then kept or dropped by their command and encryption
 * fields. JSON packets can also pass a content check in isAck that looks for one key with one
 * expected value.
 */
package com.igexin.push.codec;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.base.engine.io.Codec;
import com.igexin.log.util.LogUtil;
import com.igexin.base.engine.task.handler.Message;
import com.igexin.push.protocol.message.AckPacket;
import com.igexin.push.protocol.message.BasePacket;
import com.igexin.push.protocol.message.BindResponse;
import com.igexin.push.protocol.message.ClientPacket;
import com.igexin.push.protocol.message.ConnectAck;
import com.igexin.push.protocol.message.JsonPacket;
import com.igexin.push.protocol.message.PingPacket;
import com.igexin.push.protocol.message.Message2;
import com.igexin.push.protocol.message.StatPacket;

import org.json.JSONObject;

public final class CommandFilter extends Codec {
    private static final String TOKEN_KEY = "";

    /**
     * The base receives the session type and a zero byte, and the given encoder is handed to
     * setNext so that it follows this codec in the chain.
     */
    public CommandFilter(String sessionType, Codec encoder) {
        super(sessionType, (byte) 0);
        setNext(encoder);
    }

    @Override
    public final Object write(Object obj) {
        if (obj instanceof BasePacket) {
            BasePacket out = (BasePacket) obj;
            Message2 in = new Message2();
            // The command is cast to a byte, so a command of 200 would be written as type -56.
            in.type = (byte) out.command;
            in.setPayload(out.encode());
            in.source = out.source;
            in.target = out.target;
            return in;
        } else if (!(obj instanceof BasePacket[])) {
            return null;
        } else {
            BasePacket[] out2 = (BasePacket[]) obj;
            Message2[] in2 = new Message2[out2.length];
            // Each element becomes its own frame at the same index, so the output array has the
            // same length as the input.
            for (int i = 0; i < out2.length; i++) {
                Message2 msgIn = new Message2();
                msgIn.type = (byte) out2[i].command;
                msgIn.setPayload(out2[i].encode());
                in2[i] = msgIn;
            }
            return in2;
        }
    }

    @Override
    public final Object read(Object obj) {
        if (obj != null) {
            return decodePacket(obj);
        }
        return null;
    }

    // Only frames with status 1 or 7 and a known type become packets.
    private static Message decodePacket(Object obj) {
        if (obj == null) {
            return null;
        }
        Message2 in = (Message2) obj;
        BasePacket message;
        // The type byte picks one of seven packet classes; any other type leaves message null, and
        // the check below then discards the frame.
        switch (in.type) {
            case 0:
                message = new PingPacket();
                break;
            case 5:
                message = new ClientPacket();
                break;
            case 9:
                message = new BindResponse();
                break;
            case 20:
                message = new ConnectAck();
                break;
            case 26:
                message = new JsonPacket();
                break;
            case 37:
                message = new AckPacket();
                break;
            case 97:
                message = new StatPacket();
                break;
            default:
                message = null;
                break;
        }
        // The payload is decoded only when the frame is kept.
        if ((in.command == 1 || in.command == 7) && message != null) {
            message.decode(in.payload);
            // A command-7 frame is returned unless its encryption field is 32; in that case it
            // must pass isAck. For example, command 7, encryption 32, type 0 gives null.
            if (in.command == 7) {
                if (in.encryption != 32 || isAck(in, message)) {
                    return message;
                }
                return null;
            } else if (isAck(in, message)) {
                return message;
            }
        }
        return null;
    }

    /**
     * Returns true only when the payload is a String that parses as a JSON object and the decoded
     * key maps to a value equal to a second decoded string. A non-String payload, a missing key or
     * a parse failure gives false, and a parse failure is also logged.
     */
    private static boolean isAck(Message2 msg, BasePacket packet) {
        String key = StringDecoder._se_v1("").intern();
        if (msg.type == 26) {
            JsonPacket receive = (JsonPacket) packet;
            if (receive.payload instanceof String) {
                try {
                    JSONObject json = new JSONObject((String) receive.payload);
                    if (json.has(key)) {
                        String result = json.getString(key);
                        if (result != null) {
                            if (result.equals(StringDecoder._se_v1("").intern())) {
                                return true;
                            }
                        }
                    }
                } catch (Exception e) {
                    LogUtil.log(new StringBuilder(StringDecoder._se_v1("").intern()).append(e.toString()).toString());
                }
            }
        }
        return false;
    }
}
