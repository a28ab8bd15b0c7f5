// Stand-in for the media library's ParsableByteArray (ExoPlayer, not served by Maven Central), under the
// name AmfMetadataReader uses: big-endian reads over a byte array with a read position.
package unnamed;

public final class AmfReader {
  private final byte[] data;
  private int position;

  public AmfReader(byte[] data) {
    this.data = data;
  }

  public int bytesLeft() {
    return data.length - position;
  }

  public int getPosition() {
    return position;
  }

  public byte[] getData() {
    return data;
  }

  public void skipBytes(int bytes) {
    position += bytes;
  }

  public int readUnsignedByte() {
    return data[position++] & 0xFF;
  }

  public int readUnsignedShort() {
    return (readUnsignedByte() << 8) | readUnsignedByte();
  }

  public int readUnsignedInt() {
    return (readUnsignedShort() << 16) | readUnsignedShort();
  }

  public long readLong() {
    return ((long) readUnsignedInt() << 32) | (readUnsignedInt() & 0xFFFFFFFFL);
  }
}
