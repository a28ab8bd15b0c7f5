package com.igexin.push.connect.message;

/**
 * The wire header: magic, header length, command, a flags byte (compression in bits 6-7, encryption in bits 4-5,
 * the rest kept as is), a payload flag, options, and for signed packets sequence, timestamp and signature.
 */
public class PacketHeader {
    public int magic;
    public int length;
    public int command;
    public int flags;
    public byte compression;
    public int encryption;
    public int extraFlags;
    public int payloadFlag;
    public int options;
    public int firstOption;
    public int secondOption;
    public int thirdOption;
    public int fourthOption;
    public int sequence;
    public int timestamp;
    public byte[] signature;
    public int signatureLength;

    public final void setFlags(int b) {
        compression = (byte) (b & 0xC0);
        encryption = b & 0x30;
        extraFlags = b & 0x0F;
    }
}
