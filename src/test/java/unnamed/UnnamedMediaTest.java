/*
 * Tests media extractors, the extractor factories and the transcoding helpers under Robolectric.
 * BytesInput gives the probing factory a peekable byte array, and probe wraps a byte array, a MIME
 * type, a URI path and Content-Type values into one createExtractor call. amf builds metadata
 * bytes for the AMF reader tests. The remaining tests cover the EGL surface encoder, the GL quad
 * and shader, the drain-gated source, the per-track map and the noise mixer, with sourceSamples
 * separating mixed source samples from noise.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.opengl.GLES20;
import android.view.Surface;

import com.google.android.exoplayer2.Format;
import com.otaliastudios.transcoder.common.TrackType;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.lang.reflect.Proxy;
import java.nio.ShortBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UnnamedMediaTest {

  /** An input over a byte array, as the player hands one to the extractors. */
  static final class BytesInput implements ExtractorInput {
    /**
     * The peek position is the only cursor. There is no read position, because the factory only
     * sniffs.
     */
    final byte[] data;
    int peek;

    BytesInput(byte[] data) {
      this.data = data;
    }

    @Override
    public void peekFully(byte[] target, int offset, int length) throws IOException {
      // The bounds are checked before copying, so a peek past the end throws EOFException and
      // leaves the position unchanged.
      if (peek + length > data.length) {
        throw new EOFException();
      }
      System.arraycopy(data, peek, target, offset, length);
      peek += length;
    }

    @Override
    public void resetPeekPosition() {
      // Rewinding to 0 lets each sniffing attempt start from the first byte again.
      peek = 0;
    }
  }

  /**
   * Three 188-byte packets that share the same leading byte at each packet start (offsets 0, 188
   * and 376), with zeros everywhere else.
   */
  private static byte[] tsPackets() {
    byte[] bytes = new byte[188 * 3];
    bytes[0] = 0x47;
    bytes[188] = 0x47;
    bytes[376] = 0x47;
    return bytes;
  }

  private static ExtractorWrapper probe(byte[] bytes, String mimeType, String path, String... contentType)
      throws IOException {
    // The MIME type is set through the builder's g0 and G calls. A null mimeType means there is no
    // type hint.
    Format format = new Format.Builder().g0(mimeType).G();
    Map<String, List<String>> headers = new HashMap<>();
    // With no contentType arguments, the header list is empty.
    headers.put("Content-Type", Arrays.asList(contentType));
    return new ProbingExtractorFactory().createExtractor(Uri.parse("http://localhost/" + path), format, null,
        new TimestampAdjuster(0L), headers, new BytesInput(bytes), null);
  }

  // The default factory lists one extractor per file type in its order; FLAC and the MIDI extension are
  // looked up by hidden class names ("") and not found, so FLAC falls back to the bundled one and MIDI is left out.
  @Test
  public void defaultFactoryListsExtractorsInOrder() {
    Extractor[] extractors = new DefaultExtractorsFactory().b();
    // Sixteen extractors are listed.
    assertEquals(16, extractors.length);
    assertTrue(extractors[0] instanceof FlvExtractor);
    assertTrue(extractors[1] instanceof FlacExtractor);
    // The fragmented MP4 extractor comes before the plain one.
    assertTrue(extractors[3] instanceof FragmentedMp4Extractor);
    assertTrue(extractors[4] instanceof Mp4Extractor);
    assertTrue(extractors[15] instanceof JpegExtractor);
  }

  @Test
  public void defaultFactoryPutsHeaderAndUriTypesFirstAndPassesFlags() {
    Map<String, List<String>> headers = new HashMap<>();
    headers.put("Content-Type", Collections.singletonList("video/mp2t; charset=x"));
    // Two flags are set through j and k before c builds the list for this URI and these headers.
    Extractor[] extractors = new DefaultExtractorsFactory().j(true).k(true)
        .c(Uri.parse("http://localhost/a/song.MP3"), headers);
    assertEquals(16, extractors.length);
    // The Content-Type header is read without its parameters, which puts TsExtractor first. The
    // upper-case .MP3 extension then puts Mp3Extractor second.
    assertTrue(extractors[0] instanceof TsExtractor);
    assertTrue(extractors[1] instanceof Mp3Extractor);
    // A value of 0x3 shows that both flags reached the MP3 extractor.
    assertEquals(0x3, ((Mp3Extractor) extractors[1]).flags);
    // TsExtractor occurs only once: it is moved to the front, not added a second time.
    long tsCount = Arrays.stream(extractors).filter(e -> e instanceof TsExtractor).count();
    assertEquals(1, tsCount);
    for (Extractor extractor : extractors) {
      // Any ADTS extractor in the list must also carry both flags.
      if (extractor instanceof AdtsExtractor) {
        assertEquals(0x3, ((AdtsExtractor) extractor).flags);
      }
    }
  }

  // The probing factory sniffs the bytes; the hinted types are tried first.
  @Test
  public void probingFactorySniffsTheType() throws IOException {
    // No hint is given here (null type, no extension, no Content-Type), so the result depends on
    // the bytes alone.
    assertTrue(probe(tsPackets(), null, "seg").extractor instanceof MatroskaExtractorStub);
    byte[] vtt = "WEBVTT\n\n00:00.000 --> 00:01.000\nhi\n".getBytes(StandardCharsets.UTF_8);
    assertTrue(probe(vtt, null, "seg").extractor instanceof TextExtractor);
    byte[] mp4 = {0, 0, 0, 24, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 0, 0};
    // The type and extension hints both name a different format from the bytes.
    assertTrue(probe(mp4, "video/mp2t", "seg.ts").extractor instanceof PsExtractorStub);
    byte[] adts = {(byte) 0xFF, (byte) 0xF1, 0x50, (byte) 0x80, 0, 0x1F, (byte) 0xFC};
    assertTrue(probe(adts, null, "seg").extractor instanceof AdtsExtractorStub);
  }

  @Test
  public void probingFactoryFallsBackToTheFirstHintedType() throws IOException {
    // Bytes of 0x11 are accepted by no sniff, so the choice falls to the hints.
    byte[] noise = new byte[400];
    Arrays.fill(noise, (byte) 0x11);
    // Here the hint is the extension.
    assertTrue(probe(noise, null, "seg.ac3").extractor instanceof Ac3ExtractorStub);
    // Here the hint is the Content-Type header alone.
    assertTrue(probe(noise, null, "seg", "audio/ac4").extractor instanceof Ac4ExtractorStub);
    assertTrue(probe(noise, null, "seg.bin").extractor instanceof MatroskaExtractorStub);
    // Empty input together with a MIME type hint.
    assertTrue(probe(new byte[0], "audio/mpeg", "seg").extractor instanceof AmrExtractorStub);
  }

  /**
   * The Java type of each part sets its width: a String is written as a 2-byte length plus UTF-8
   * bytes, a Double as 8 bytes, a Long as a 4-byte int, and an Integer as a single byte.
   */
  private static byte[] amf(Object... parts) throws IOException {
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    DataOutputStream out = new DataOutputStream(bytes);
    for (Object part : parts) {
      if (part instanceof String) {
        byte[] text = ((String) part).getBytes(StandardCharsets.UTF_8);
        out.writeShort(text.length);
        out.write(text);
      } else if (part instanceof Double) {
        out.writeDouble((Double) part);
      } else if (part instanceof Long) {
        out.writeInt(((Long) part).intValue());
      } else {
        out.writeByte((Integer) part);
      }
    }
    return bytes.toByteArray();
  }

  // FLV onMetaData. The tag name and the keys are hidden strings (""), so the metadata is read when the
  // tag name is "", and duration and keyframes share the key "".
  @Test
  public void amfReaderReadsDurationFromMetadata() throws IOException {
    AmfMetadataReader reader = new AmfMetadataReader();
    assertFalse(reader.c(new AmfReader(amf(2, "", 8, 1L, "", 0, 12.5d)), 0L));
    // The 12.5-second duration is stored scaled by 1,000,000, giving 12,500,000.
    assertEquals(12_500_000L, reader.d());
  }

  @Test
  public void amfReaderReadsKeyframesAndSkipsOtherTags() throws IOException {
    AmfMetadataReader reader = new AmfMetadataReader();
    byte[] keyframes = amf(2, "", 8, 1L, "", 3, "", 10, 2L, 0, 1.5d, 0, 3.0d, "", 9);
    reader.c(new AmfReader(keyframes), 0L);
    // Keyframe times of 1.5 and 3.0 seconds come back scaled by 1,000,000.
    assertArrayEquals(new long[] {1_500_000L, 3_000_000L}, reader.f());
    assertArrayEquals(new long[] {1L, 3L}, reader.e());
    // The duration keeps the value -9223372036854775807 (Long.MIN_VALUE + 1), because this input
    // sets none.
    assertEquals(-9223372036854775807L, reader.d());

    AmfMetadataReader other = new AmfMetadataReader();
    // A tag named "other" is not read, so the duration stays at its unset value.
    other.c(new AmfReader(amf(2, "other", 8, 1L, "", 0, 12.5d)), 0L);
    assertEquals(-9223372036854775807L, other.d());
  }

  // The encoder draws on the surface the next stage hands in; under Robolectric's EGL shadows.
  @Test
  public void eglSurfaceEncoderStampsAndSwapsEachFrame() {
    EglSurfaceEncoder encoder = new EglSurfaceEncoder();
    Surface surface = new Surface(new SurfaceTexture(1));
    // initialize takes a supplier for the output surface, and the encoder's EGL surface wraps
    // exactly that Surface.
    encoder.initialize(() -> surface);
    assertSame(surface, encoder.eglSurface.surface);
    // A successful input timestamped 40 is turned into a result that is not a failure.
    EncodeResult<OutputFrame> result = encoder.encode(new EncodeResult.EncodeSuccess<>(40L), false);
    assertFalse(result instanceof EncodeResult.EncodeFailure);
    // A failure passed in, here with the end-of-stream flag set, comes back as a failure.
    assertTrue(encoder.encode(new EncodeResult.EncodeFailure<>(0L), true) instanceof EncodeResult.EncodeFailure);
    encoder.release();
    // simpleNameOf gives the class's simple name with no package.
    assertEquals("EglSurfaceEncoder", NameUtils.simpleNameOf(encoder));
  }

  @Test
  public void fullScreenQuadAndShaderDraw() {
    FullScreenQuad quad = new FullScreenQuad();
    assertEquals(4, quad.getVertexCount());
    quad.draw();
    GlShader shader = new GlShader(GLES20.GL_VERTEX_SHADER, "void main() {}");
    // A nonzero handle means the shader object was created.
    assertTrue(shader.getHandle() != 0);
  }

  // The gated source reports drained as soon as its check says so, and hands the rest on.
  @Test
  public void drainGatedSourceForcesTheEndOfStream() {
    boolean[] sourceDrained = {false};
    // The proxy reads isDrained from the array, returns 9000 for both getDurationUs and seekTo,
    // and returns null for everything else.
    DataSource2 source = (DataSource2) Proxy.newProxyInstance(getClass().getClassLoader(),
        new Class<?>[] {DataSource2.class}, (proxy, method, args) -> {
          switch (method.getName()) {
            case "isDrained":
              return sourceDrained[0];
            case "getDurationUs":
            case "seekTo":
              return 9_000L;
            default:
              return null;
          }
        });
    boolean[] forced = {false};
    DrainGatedSource gated = new DrainGatedSource(source, () -> forced[0]);
    // Neither the source nor the check reports drained, so the gated source does not.
    assertFalse(gated.isDrained());
    forced[0] = true;
    // The check alone is enough to report drained.
    assertTrue(gated.isDrained());
    forced[0] = false;
    sourceDrained[0] = true;
    // The source alone is enough as well.
    assertTrue(gated.isDrained());
    // Calls other than isDrained go through to the wrapped source.
    assertEquals(9_000L, gated.getDurationUs());
  }

  @Test
  public void perTrackTypeMapHoldsVideoAndAudio() {
    PerTrackTypeMap<String> map = new PerTrackTypeMap<>("v", "a");
    assertEquals("v", map.getVideo());
    assertEquals("a", map.getAudio());
    assertTrue(map.isComplete());
    assertEquals(2, map.getSize());
    // Storing null for audio removes that track. containsTrack becomes false, getOrFallback
    // returns the video value, getValue throws, and the iterator yields only the present value.
    map.setValue(TrackType.AUDIO, null);
    assertFalse(map.containsTrack(TrackType.AUDIO));
    assertEquals("v", map.getOrFallback(TrackType.AUDIO));
    assertThrows(IllegalArgumentException.class, () -> map.getValue(TrackType.AUDIO));
    List<String> values = new ArrayList<>();
    map.iterator().forEachRemaining(values::add);
    assertEquals(Collections.singletonList("v"), values);
    // fillAll sets both tracks, which also restores the removed audio track.
    map.fillAll("x");
    assertEquals("x", map.getAudio());
  }

  // The source samples (1000 and up) among the mixed ones, in order; every other sample is low noise.
  private static List<Short> sourceSamples(ShortBuffer mixed) {
    List<Short> kept = new ArrayList<>();
    // Only slots below position have been written. Absolute get reads them without moving the
    // position.
    for (int i = 0; i < mixed.position(); i++) {
      short value = mixed.get(i);
      if (value >= 1000) {
        kept.add(value);
      } else {
        // Every sample that is not a source sample must lie in the range 0 to 299.
        assertTrue(value >= 0 && value < 300);
      }
    }
    return kept;
  }

  // The mixer spreads the source samples over the larger buffer and fills the gaps with low noise.
  @Test
  public void randomShortMixerInterleavesSourceAndNoise() {
    ShortBuffer src = ShortBuffer.wrap(new short[] {1000, 2000, 3000, 4000});
    ShortBuffer dst = ShortBuffer.allocate(10);
    // Four source samples with a third argument of 2 fill eight of the ten slots: the four source
    // samples plus four noise samples.
    new RandomShortMixer().mixInto(src, dst, 2);
    assertEquals(8, dst.position());
    assertEquals(Arrays.asList((short) 1000, (short) 2000, (short) 3000, (short) 4000), sourceSamples(dst));
    // more source samples than room for noise: every source sample is still copied, in order
    ShortBuffer mono = ShortBuffer.allocate(4);
    // Three source samples into a four-slot buffer with a third argument of 1 gives four slots
    // written, which are the three source samples and one noise sample.
    new RandomShortMixer().mixInto(ShortBuffer.wrap(new short[] {1000, 2000, 3000}), mono, 1);
    assertEquals(4, mono.position());
    assertEquals(Arrays.asList((short) 1000, (short) 2000, (short) 3000), sourceSamples(mono));
    // Equal source and destination sizes of 4 with a third argument of 1 are refused.
    assertThrows(IllegalArgumentException.class,
        () -> new RandomShortMixer().mixInto(ShortBuffer.allocate(4), ShortBuffer.allocate(4), 1));
    // A source of 3 and a destination of 9 with a third argument of 3 are refused as well.
    assertThrows(IllegalArgumentException.class,
        () -> new RandomShortMixer().mixInto(ShortBuffer.allocate(3), ShortBuffer.allocate(9), 3));
  }
}
