/*
 * Encodes outgoing Message2 objects into framed byte packets and decodes incoming frames from an
 * InputReader back into Message2 objects. Every frame starts with the 4-byte marker 0x73EA68FB,
 * then header-length, command, flags and payload-flag bytes; decode dispatches command 1 to
 * readKeyedPacket and command 7 to readPacket. Outgoing packets are always command 7, and
 * buildHeader signs non-empty payloads through CryptoHelper2 so the receiver can rebuild and
 * compare the signature. The static lastSeq is shared by every codec instance and requires
 * strictly rising sequence numbers on decoded command-7 payload frames. sessionKey persists on the
 * instance, so a later command-1 frame that carries no key reuses the last one received.
 */
package com.igexin.push.codec;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.base.core.crypto.CryptoUtil;
import com.igexin.log.util.LogUtil;
import com.igexin.base.core.net.Codec;
import com.igexin.base.core.net.PayloadCodec;
import com.igexin.base.core.net.TaskExecutor;
import com.igexin.conn.task.InputReader;
import com.igexin.base.security.KeyUtil;
import com.igexin.push.protocol.message.Message2;
import com.igexin.push.connect.message.PacketHeader;
import com.igexin.push.util.CryptoHelper2;

import java.io.IOException;
import java.util.Arrays;

public class PacketCodec extends Codec {

    /** 日志字符串 */
    public static final String EMPTY = "";
    /** 上一数据包序号 */
    public static int lastSeq = -1;
    /**
     * Set only when a command-1 frame with encryption 0x30 carries a non-empty key; while it is
     * null, decryption falls back to the TaskExecutor instance key.
     */
    private byte[] sessionKey;

    private PacketCodec(String s) {
        super(s, (byte) 0);
    }

    private static byte readByte(InputReader reader) throws IOException {
        return (byte) readUnsigned(reader, 1);
    }

    /**
     * The CommandFilter instance is not kept in a variable; only the codec is returned.
     */
    public static Codec create() {
        PacketCodec packetCodec = new PacketCodec(StringDecoder._se_v1("").intern());
        new CommandFilter(StringDecoder._se_v1("").intern(), packetCodec);
        return packetCodec;
    }

    /**
     * header.length starts at 11, the fixed bytes encode writes around the key info and signature,
     * then grows by both lengths; with 16 key-info bytes and a 20-byte signature it becomes 47.
     */
    private static PacketHeader buildHeader(Message2 message) {
        PacketHeader header = new PacketHeader();
        header.magic = 0x73EA68FB;//包头标识
        header.setFlags(message.flags);
        // decode reads this value back to decide whether the 11-byte sequence, timestamp, length
        // and type section follows the header.
        header.payloadFlag = message.type > 0 ? 1 : 0;
        header.command = 7;//命令
        header.length = 11;
        header.options = message.options;
        header.length += CryptoHelper2.getKeyInfo().length;//加密KEY信息
        // Sequence and timestamp are chosen here because the signature covers them; the receiver
        // calls packPacket with the same two values and compares the results.
        if (message.length > 0) {
            header.sequence = CryptoHelper2.nextSequence();//包序号
            //时间戳
            header.timestamp = (int) (System.currentTimeMillis() / 1000);
            header.signature = CryptoHelper2.packPacket(message, header.sequence, header.timestamp);//生成签名数据
            header.signatureLength = header.signature.length;//签名数据长度
            header.length += header.signatureLength;//数据包长度
        } else if (header.encryption == 0) {
            header.signatureLength = 0;//签名数据长度
            header.length += header.signatureLength;//数据包长度
        }
        TaskExecutor.update();
        return header;
    }

    /**
     * Consumes, in order, a key-length byte and its key bytes (which are not kept), the options
     * byte, then a signature-length byte and its signature. Frames with encryption 0x30 return
     * null before anything past the 8-byte prefix is read.
     */
    private static Object readPacket(InputReader reader, PacketHeader header) throws Exception {
        if (header.encryption == 0x30) {
            return null;
        }

        byte len, flag; //密钥长度，校验标识
        len = (byte) readUnsigned(reader, 1);
        if (len > 0) {
            readBytes(reader, len);
        }

        header.options = (byte) readUnsigned(reader, 1);

        len = (byte) readUnsigned(reader, 1);
        header.signatureLength = len;
        if (len > 0) {
            header.signature = readBytes(reader, len);
        }

        //无有效载荷部分
        if (header.payloadFlag == 0) {
            Message2 message = new Message2();
            message.command = header.command;
            message.type = 0;
            return message;
        }

        int num; //包序号
        byte[] bytes; //包序号+时间戳+数据长度+数据类型
        short len1; //数据长度
        bytes = readBytes(reader, 11);
        num = PayloadCodec.readInt(bytes, 0);
        // Any sequence not above the last accepted one throws and resets lastSeq to -1; after 5, a
        // frame numbered 5 fails, and a following frame numbered 3 is then accepted.
        if (num <= lastSeq) {
            lastSeq = -1;
            throw new Exception(StringDecoder._se_v1("").intern());
        } else {
            lastSeq = num;
        }
        // rs is the sender's timestamp; it keys the 0x10 payload handling and is part of the
        // signature rebuilt below.
        int rs = PayloadCodec.readInt(bytes, 4);
        len1 = PayloadCodec.readShort(bytes, 8);
        flag = (byte) (bytes[10] & 0xFF);

        Message2 message = new Message2();
        message.length = len1;
        message.type = flag;
        message.command = header.command;
        message.encryption = header.encryption;
        if (len1 > 0) {
            bytes = readBytes(reader, len1);

            // 加密方式=0, 不做处理
            if (header.encryption == 0) {
                ;
            }
            // 加密方式=1, 使用会话密钥处理
            else if (header.encryption == 0x10) {
                // Hashing the four timestamp bytes reproduces the key encode derives from
                // header.timestamp, so both sides agree without exchanging it.
                byte[] sessionKey = CryptoHelper2.hashBytes(PayloadCodec.intToBytes(rs));
                bytes = CryptoHelper2.computeHmac(bytes, sessionKey);
            }
            //加密方式 = 2, 私钥验证签名
            else if (header.encryption == 0x20) {
                // Mode 0x20 accepts only type 0x1A payloads; any other type is dropped.
                if (flag != 0x1A) {
                    //非加密压缩数据,丢弃
                    return null;
                }
                bytes = CryptoHelper2.verifySignature(bytes, PayloadCodec.intToBytes(rs));
            } else {
                //错误的加密算法
                return null;
            }

            // Decompression runs before the signature check, so the signature is computed over the
            // decompressed payload set on the message.
            if (header.compression == (byte) 0x80) {
                bytes = PayloadCodec.decompress(bytes);
            } else if (header.compression != 0) {
                //未识别的压缩算法
                return null;
            }
            message.setPayload(bytes);

            // Only frames with a positive length reach this comparison; a mismatch logs and drops
            // the whole message.
            byte[] pack = CryptoHelper2.packPacket(message, num, rs);
            if (!Arrays.equals(header.signature, pack)) {
                LogUtil.log(EMPTY + StringDecoder._se_v1("").intern());
                return null;
            }
        } else if (len1 < 0) {
            LogUtil.log(EMPTY + StringDecoder._se_v1("").intern());
            return null;
        }
        return message;
    }

    /**
     * readFully blocks until exactly bytesRead bytes are available.
     */
    private static byte[] readBytes(InputReader reader, int bytesRead) throws IOException {
        byte[] buf = new byte[bytesRead];
        reader.readFully(buf);
        return buf;
    }

    /**
     * Size 1 is masked to 0 to 255; sizes 2 and 4 go through PayloadCodec; any other size still
     * consumes i bytes but returns 0.
     */
    private static int readUnsigned(InputReader reader, int i) throws IOException {
        byte[] buf = readBytes(reader, i);
        if (i == 1) {
            return buf[0] & 0xFF;
        } else if (i == 2) {
            return PayloadCodec.readShort(buf, 0);
        } else if (i == 4) {
            return PayloadCodec.readInt(buf, 0);
        }
        return 0;
    }

    /**
     * Body is a 2-byte length and a 1-byte type; only type 0x1A produces a message.
     */
    private Object readKeyedPacket(InputReader reader, PacketHeader header) throws IOException {
        byte[] bytes = null;
        short len;
        byte flag;

        //密钥处理
        if (header.encryption == 0x30) {
            byte len1 = (byte) readUnsigned(reader, 1);
            if (len1 > 0) {
                //密钥处理
                this.sessionKey = readBytes(reader, len1);
            }
        }

        //为0时，不处理
        if (header.payloadFlag == 0) {
            Message2 message = new Message2();
            message.command = header.command;
            message.type = 0;
            return message;
        }

        bytes = readBytes(reader, 3);
        len = PayloadCodec.readShort(bytes, 0);
        flag = (byte) (bytes[2] & 0xFF);

        Message2 message = new Message2();
        message.length = len;
        message.type = flag;
        message.command = header.command;
        if (message.type == 0x1A) {
            if (len > 0) {
                bytes = readBytes(reader, len);
                //加密处理
                if (header.encryption == 0x30) {
                    byte[] key;
                    // With no key received yet on this instance, the shared TaskExecutor key is
                    // used instead of a derived one.
                    if (this.sessionKey == null) {
                        key = TaskExecutor.getInstance().key;
                    } else {
                        key = KeyUtil.deriveKey(this.sessionKey);
                    }
                    bytes = CryptoUtil.decrypt(bytes, key);
                }

                if (header.compression == (byte) 0x80) {
                    bytes = PayloadCodec.decompress(bytes);
                } else if (header.compression != 0) {
                    return null;
                }
                message.setPayload(bytes);
            }
        } else {
            // The payload of any other type is still read and discarded so the stream stays
            // aligned on the next frame's marker.
            if (len > 0) {
                readBytes(reader, len);
            }
            return null;
        }
        return message;
    }

    private static short readShort(InputReader reader) throws IOException {
        return (short) readUnsigned(reader, 2);
    }

    private static int readInt(InputReader reader) throws IOException {
        return readUnsigned(reader, 4);
    }

    /**
     * Returns null for anything that is not a Message2. The mode is taken from bits 0x30 of
     * header.encryption: 0x10 transforms the payload with a timestamp-derived key unless option
     * bit 0x10 is set, 0 leaves it unchanged, 0x20 logs and continues unchanged, and 0x30 or any
     * other value logs and returns null.
     */
    @Override
    public final Object encode(Object obj) {
        Message2 message;
        PacketHeader header;//包头
        byte[] pack = null;//报文
        if (obj instanceof Message2) {
            message = (Message2) obj;
            header = buildHeader(message);
            if (message.type > 0 && message.length > 0) {
                if ((header.compression & 0xC0) == 0x80) {
                    message.setPayload(PayloadCodec.compress(message.payload));
                }
                if ((header.encryption & 0x30) == 0x10) {
                    byte[] key = CryptoHelper2.hashBytes(PayloadCodec.intToBytes(header.timestamp));
                    if ((header.options & 0x10) != 0x10) {
                        message.setPayload(CryptoHelper2.signWithSessionKey(message.payload, key));
                    }
                } else if ((header.encryption & 0x30) == 0) {
                } else if ((header.encryption & 0x30) == 0x30) {
                    LogUtil.log(EMPTY + StringDecoder._se_v1("").intern());
                    return null;
                } else if ((header.encryption & 0x30) != 0x20) {
                    LogUtil.log(EMPTY + StringDecoder._se_v1("").intern() + (header.encryption & 0x30) + StringDecoder._se_v1("").intern());
                    return null;
                } else {
                    LogUtil.log(EMPTY + StringDecoder._se_v1("").intern());
                }
            }
            // Size is the header plus, for a typed message, the 11-byte body header and the
            // payload; a 47-byte header with a 100-byte payload gives 158.
            byte[] buf = new byte[header.length + (message.type > 0 ? message.length + 11 : 0)];
            PayloadCodec.writeInt(0x73EA68FB, buf, 0);
            int pos = 4;
            buf[pos] = (byte) (header.length);
            buf[++pos] = (byte) (header.command);
            // Flags, compression, encryption and extraFlags are ORed into one byte and the result
            // is stored back in header.flags.
            buf[++pos] = (byte) (header.flags = header.flags | header.compression | header.encryption | header.extraFlags);
            buf[++pos] = (byte) (header.payloadFlag);
            byte[] keyInfo = CryptoHelper2.getKeyInfo();
            buf[++pos] = (byte) keyInfo.length;
            pos++;
            pos += PayloadCodec.copy(keyInfo, 0, buf, pos, keyInfo.length);
            buf[pos] = (byte) (header.options = header.options | header.firstOption | header.secondOption | header.thirdOption | header.fourthOption);
            pos++;
            // The signature is written only for a positive length, matching buildHeader, which
            // only fills it then; otherwise a single zero length byte is written.
            if (message.length > 0) {
                buf[pos] = (byte) header.signatureLength;
                pos++;
                pos += PayloadCodec.copy(header.signature, 0, buf, pos, header.signatureLength);
            } else {
                buf[pos] = 0;
                pos++;
            }
            // Field order here mirrors the 11-byte section readPacket reads: sequence, timestamp,
            // length, type.
            if (message.type > 0) {
                pos += PayloadCodec.writeInt(header.sequence, buf, pos);// 包序号
                pos += PayloadCodec.writeInt(header.timestamp, buf, pos);// 时间戳
                pos += PayloadCodec.writeShort(message.length, buf, pos);// 数据长度
                buf[pos] = (byte) message.type;
                pos++;
                if (message.length > 0) {
                    PayloadCodec.copy(message.payload, 0, buf, pos, message.length);
                }
            }
            pack = buf;
        }
        return pack;
    }

    @Override
    public final Object decode(Object obj) throws IOException {
        try {
            InputReader reader = null;
            if (obj instanceof InputReader) {
                reader = (InputReader) obj;
            }
            if (reader == null) {
                LogUtil.log(EMPTY + StringDecoder._se_v1("").intern());
                return null;
            }

            // These 8 bytes are consumed even when the marker does not match, and the frame is
            // then dropped with null.
            byte[] bytes = readBytes(reader, 8);
            if (PayloadCodec.readInt(bytes, 0) != 0x73EA68FB) {
                //非法数据
                return null;
            }

            PacketHeader header = new PacketHeader();
            header.length = bytes[4] & 0xFF;
            header.command = bytes[5] & 0xFF;

            header.setFlags(bytes[6]);
            header.payloadFlag = bytes[7] & 0xFF;

            Message2 message1 = null;
            // Unknown commands are logged and yield null.
            switch (header.command) {
                case 1:
                    message1 = (Message2) readKeyedPacket(reader, header);
                    break;
                case 7:
                    message1 = (Message2) readPacket(reader, header);
                    break;
                default:
                    LogUtil.log(EMPTY + StringDecoder._se_v1("").intern() + header.command + StringDecoder._se_v1("").intern());
                    return null;
            }
            return message1;
        } catch (Throwable thrown) {
            // rethrow's cast to T is unchecked and erased, so the original Throwable, including
            // the checked Exception for an old sequence number, propagates unchanged and
            // unwrapped; its RuntimeException return type only lets this line be written as a
            // throw, since the method never returns.
            throw rethrow(thrown);
        }
    }

    // 不经包装地重新抛出受检异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
