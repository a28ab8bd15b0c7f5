/*
 * Parses an AMF-encoded script tag payload and keeps what it finds in public fields. c checks that
 * the payload starts with a string equal to a decoded constant, then reads an ECMA array and takes
 * a duration and two parallel keyframe lists from it, which d, e and f return. The static helpers
 * recurse through readAmfValue, which dispatches on a type byte, so nested values come back as
 * HashMaps, ArrayLists, Doubles, Booleans, Strings and Dates. Each helper advances the reader by
 * exactly what it consumes, so calls must follow the byte order of the payload.
 */
package unnamed;

import apkmanager.stringen.v1.StringDecoder;

import com.google.android.exoplayer2.extractor.flv.TagPayloadReader;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A {@link TagPayloadReader} for FLV AMF metadata tags.
 */
public final class AmfMetadataReader extends TagPayloadReader {

  /**
   * Holds -9223372036854775807 (Long.MIN_VALUE + 1) until c reads a positive duration.
   */
  public long durationUs;
  /**
   * Index i of keyframeTimesUs pairs with index i of keyframePositions; both stay empty unless c
   * reads a complete set of numeric entries.
   */
  public long[] keyframeTimesUs;
  public long[] keyframePositions;

  /**
   * Creates a new reader for FLV AMF metadata tags.
   */
  public AmfMetadataReader() {
    // This reader writes no samples, so its results reach callers only through the fields.
    super(new StubTrackOutput());
    durationUs = -9223372036854775807L;
    keyframeTimesUs = new long[0];
    keyframePositions = new long[0];
  }

  @Override
  public boolean b(AmfReader data) {
    // Accepts every tag header, so every payload is passed on to c.
    return true;
  }

  /**
   * Every path returns false; the parsed values are delivered only through the fields.
   */
  @Override
  public boolean c(AmfReader data, long timeUs) {
    // 2: string
    if (readType(data) != 2) {
      return false;
    }
    String metadataTag = readString(data);
    // The leading string must match the decoded constant exactly; any other script tag is skipped
    // with the fields unchanged.
    if (!StringDecoder.decode("").intern().equals(metadataTag)) {
      return false;
    }
    // A payload holding only the leading string has nothing more to read, so parsing stops before
    // readType would run past the end.
    if (data.bytesLeft() == 0) {
      return false;
    }
    // 8: ECMA array
    if (readType(data) == 8) {
      Map<String, Object> metadata = readEcmaArray(data);
      Object durationObject = metadata.get(StringDecoder.decode("").intern());
      if (durationObject instanceof Double) {
        double durationSeconds = (Double) durationObject;
        // Zero or negative durations are ignored. For 12.5 seconds the result is 12500000
        // microseconds; the cast drops any fractional microsecond.
        if (durationSeconds > 0.0) {
          durationUs = (long) (durationSeconds * 1E06);
        }
      }
      Object keyFramesObject = metadata.get(StringDecoder.decode("").intern());
      if (keyFramesObject instanceof Map) {
        Map<String, Object> keyFrameMap = (Map<String, Object>) keyFramesObject;
        Object positionsObject = keyFrameMap.get(StringDecoder.decode("").intern());
        Object timesObject = keyFrameMap.get(StringDecoder.decode("").intern());
        if (positionsObject instanceof List && timesObject instanceof List) {
          List<Object> positions = (List<Object>) positionsObject;
          List<Object> times = (List<Object>) timesObject;
          // Lists of different lengths are cut to the shorter one: 5 times and 4 positions give 4
          // pairs.
          int length = Math.min(times.size(), positions.size());
          this.keyframeTimesUs = new long[length];
          this.keyframePositions = new long[length];
          for (int i = 0; i < length; i++) {
            Object position = positions.get(i);
            Object time = times.get(i);
            // A single entry that is not a number discards every pair read so far, leaving both
            // arrays empty rather than partly filled.
            if (!(time instanceof Double) || !(position instanceof Double)) {
              this.keyframeTimesUs = new long[0];
              this.keyframePositions = new long[0];
              break;
            }
            // Times are seconds scaled to microseconds, so 2.5 becomes 2500000; positions are
            // truncated to whole numbers, so 1024.0 becomes 1024.
            this.keyframeTimesUs[i] = (long) ((Double) time * 1E06);
            this.keyframePositions[i] = ((Double) position).longValue();
          }
        }
      }
    }
    return false;
  }

  /**
   * Returns the duration of the stream in microseconds, as read from the metadata, or
   * {@code -9223372036854775807L} if no duration was found.
   */
  public long d() {
    return durationUs;
  }

  /**
   * Returns the keyframe positions read from the metadata. The array returned is the same one
   * that's internally used. Don't modify its contents.
   */
  public long[] e() {
    return keyframePositions;
  }

  /**
   * Returns the keyframe times read from the metadata, in microseconds. The array returned is the
   * same one that's internally used. Don't modify its contents.
   */
  public long[] f() {
    return keyframeTimesUs;
  }

  /**
   * Any other type byte returns null and reads nothing further; callers skip null values instead
   * of storing them.
   */
  public static Object readAmfValue(AmfReader data, int type) {
    switch (type) {
      case 0:
        return readNumber(data);
      case 1:
        return readBoolean(data);
      case 2:
        return readString(data);
      case 8:
        return readEcmaArray(data);
      case 3:
        return readObject(data);
      case 10:
        return readStrictArray(data);
      case 11:
        return readDate(data);
      default:
        return null;
    }
  }


  public static Date readDate(AmfReader data) {
    // Date takes milliseconds since the epoch, so the double is truncated to whole milliseconds.
    Date date = new Date((long) readNumber(data).doubleValue());
    data.skipBytes(2); // Ignore timezone.
    return date;
  }

  public static ArrayList<Object> readStrictArray(AmfReader data) {
    // Exactly count values are read; null values are consumed but not added, so the list can be
    // shorter than count.
    int count = data.readUnsignedInt();
    ArrayList<Object> array = new ArrayList<>();
    for (int i = 0; i < count; i++) {
      Object value = readAmfValue(data, readType(data));
      if (value != null) {
        array.add(value);
      }
    }
    return array;
  }

  public static HashMap<String, Object> readObject(AmfReader data) {
    HashMap<String, Object> array = new HashMap<>();
    // Reads key and type pairs until the type byte is 9; the key read just before that marker is
    // discarded.
    while (true) {
      String key = readString(data);
      int type = readType(data);
      // 9: object end marker
      if (type == 9) {
        break;
      }
      Object value = readAmfValue(data, type);
      if (value != null) {
        array.put(key, value);
      }
    }
    return array;
  }

  public static HashMap<String, Object> readEcmaArray(AmfReader data) {
    // Unlike readObject, this reads exactly count pairs and expects no end marker; a repeated key
    // keeps the value read last.
    int count = data.readUnsignedInt();
    HashMap<String, Object> array = new HashMap<>();
    for (int i = 0; i < count; i++) {
      String key = readString(data);
      int type = readType(data);
      Object value = readAmfValue(data, type);
      if (value != null) {
        array.put(key, value);
      }
    }
    return array;
  }

  public static String readString(AmfReader data) {
    // The 16-bit length prefix is followed by that many bytes. The position is saved before
    // skipping so the string can be built from the backing array at the old offset, using the
    // platform default charset.
    int size = data.readUnsignedShort();
    int position = data.getPosition();
    data.skipBytes(size);
    return new String(data.getData(), position, size);
  }

  public static int readType(AmfReader data) {
    return data.readUnsignedByte();
  }

  public static Double readNumber(AmfReader data) {
    // Eight bytes are read as a long and reinterpreted as the bits of an IEEE 754 double.
    return Double.longBitsToDouble(data.readLong());
  }

  public static Boolean readBoolean(AmfReader data) {
    // Only the byte value 1 gives true; 0 and every other value give false.
    return data.readUnsignedByte() == 1;
  }

}
