/*
 * Chooses an extractor for a media input by probing candidate container types in order.
 * createExtractor collects the types hinted by the format's MIME type, the response headers and
 * the URI. It appends the default order from EMPTY_INTS without duplicates, builds each candidate
 * with createExtractorForType, and returns the first one whose sniff succeeds. Sniffing always
 * rewinds the peek position, so every candidate reads the same leading bytes. The two constructor
 * fields reach only the type-11 builder, as its base flags and its emsg-track switch.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.source.hls.HlsTrackMetadataEntry;
import com.google.common.primitives.Ints;

import java.io.EOFException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Extractor factory that tries the types inferred from the format, the response headers and the
 * URI, followed by the default order, and falls back to the first hinted extractor when none of
 * them sniffs the input successfully.
 */
public final class ProbingExtractorFactory implements ExtractorFactory {

    /**
     * Serves as both the default probing order and the set of accepted types: addSupportedType
     * drops any type not listed here.
     */
    public static final int[] EMPTY_INTS = {8, 13, 11, 2, 0, 1, 7};

    public final int flags;
    public final boolean sniffingEnabled;

    public ProbingExtractorFactory() {
        this(0, true);
    }

    public ProbingExtractorFactory(int flags, boolean sniffingEnabled) {
        this.flags = flags;
        this.sniffingEnabled = sniffingEnabled;
    }

    /**
     * Skipping types already present keeps each hinted type at its first position. Example: hints
     * 11, -1, 11 give [11], and the default order then appends 8, 13, 2, 0, 1, 7.
     */
    public static void addSupportedType(int type, List<Integer> extractorFactories) {
        if (Ints.indexOf(EMPTY_INTS, type) != -1
                && !extractorFactories.contains(type)) {
            extractorFactories.add(type);
        }
    }

    public static PsExtractorStub createTsExtractor(
            TimestampAdjuster timestampAdjuster,
            Format format,
            List<Format> muxedCaptionFormats) {
        // Flag 4 is set only when the format carries HLS track metadata with a non-empty c list. A
        // null caption list becomes an empty one.
        int esReaderFactoryFlags = hasHlsTrackMetadata(format) ? 4 : 0;
        return new PsExtractorStub(
                esReaderFactoryFlags,
                timestampAdjuster,
                null,
                muxedCaptionFormats != null ? muxedCaptionFormats : Collections.emptyList());
    }

    public static MatroskaExtractorStub createFragmentedMp4Extractor(
            int flags,
            boolean exposeEmsgTrack,
            Format format,
            List<Format> muxedCaptionFormats,
            TimestampAdjuster timestampAdjuster) {
        // Bit 0x10 is always set, and 0x20 only when caption formats are supplied. Without
        // captions, the list becomes a single built format when exposeEmsgTrack is true, or empty
        // otherwise. Bits 2 and 4 are added for a non-empty container MIME type that differs from
        // the first and second compared types respectively. Example: flags 0, no captions and an
        // empty MIME type give 0x10.
        flags |= 0x10;
        if (muxedCaptionFormats != null) {
            flags |= 0x20;
        } else if (exposeEmsgTrack) {
            muxedCaptionFormats = Collections.singletonList(
                    new Format.Builder().g0(StringDecoder.decode("").intern()).G());
        } else {
            muxedCaptionFormats = Collections.emptyList();
        }
        String containerMimeType = format.i;
        if (!TextUtils.isEmpty(containerMimeType)) {
            if (!MimeUtil.equalsType(containerMimeType, StringDecoder.decode("").intern())) {
                flags |= 2;
            }
            if (!MimeUtil.equalsType(containerMimeType, StringDecoder.decode("").intern())) {
                flags |= 4;
            }
        }
        return new MatroskaExtractorStub(
                2,
                timestampAdjuster,
                new SubtitleFormatHolder(flags, muxedCaptionFormats));
    }

    public static boolean hasHlsTrackMetadata(Format format) {
        Metadata metadata = format.metadata;
        if (metadata == null) {
            return false;
        }
        // Only the first HlsTrackMetadataEntry is examined; any later entries are ignored.
        for (int i = 0; i < metadata.length(); i++) {
            Metadata.Entry entry = metadata.get(i);
            if (entry instanceof HlsTrackMetadataEntry) {
                HlsTrackMetadataEntry hlsTrackMetadataEntry = (HlsTrackMetadataEntry) entry;
                return !hlsTrackMetadataEntry.c.isEmpty();
            }
        }
        return false;
    }

    public static boolean sniffSafely(Extractor extractor, ExtractorInput input)
            throws IOException {
        try {
            return extractor.sniff(input);
        } catch (EOFException e) {
            // Treat as if the extractor did not match on EOF.
            return false;
        } finally {
            // Runs after success, after EOF and when any other IOException propagates, so the next
            // candidate sniffs from the same position.
            input.resetPeekPosition();
        }
    }

    @Override
    public ExtractorWrapper createExtractor(
            Uri uri,
            Format format,
            List<Format> muxedCaptionFormats,
            TimestampAdjuster timestampAdjuster,
            Map<String, List<String>> responseHeaders,
            ExtractorInput extractorInput,
            ExtractorOutput extractorOutput) throws IOException {
        int formatInferredType = ExtractorTypeResolver.fromMimeType(format.l);
        int responseHeadersInferredType = ExtractorTypeResolver.fromHeaders(responseHeaders);
        int uriInferredType = ExtractorTypeResolver.fromUri(uri);

        List<Integer> extractorIndices =
                new ArrayList<>(EMPTY_INTS.length);
        addSupportedType(formatInferredType, extractorIndices);
        addSupportedType(responseHeadersInferredType, extractorIndices);
        addSupportedType(uriInferredType, extractorIndices);

        for (int extractorOrderIndex : EMPTY_INTS) {
            addSupportedType(extractorOrderIndex, extractorIndices);
        }

        Extractor extractor = null;
        // Rewinds before the first candidate so that sniffing starts at the current read position
        // rather than after earlier peeks.
        extractorInput.resetPeekPosition();
        for (int i = 0; i < extractorIndices.size(); i++) {
            int fileType = extractorIndices.get(i);

            Extractor candidate = ExtractorUtil.ensure(createExtractorForType(fileType, format, muxedCaptionFormats, timestampAdjuster));

            if (sniffSafely(candidate, extractorInput)) {
                return new ExtractorWrapper(candidate, format, timestampAdjuster);
            }

            // Remember the first extractor whose type was hinted, even if sniffing fails.
            if (extractor == null
                    && (fileType == formatInferredType
                    || fileType == responseHeadersInferredType
                    || fileType == uriInferredType
                    || fileType == 11)) {
                extractor = candidate;
            }
        }

        // Every default type is in the list, so type 11 is always tried and the fallback is set by
        // that point at the latest. The result is the first hinted candidate or, failing that, the
        // type-11 one.
        return new ExtractorWrapper(ExtractorUtil.ensure(extractor), format, timestampAdjuster);
    }


    /**
     * Returns a new {@link Extractor} instance for the given file type, or null if the type is
     * not supported.
     */
    @SuppressLint("SwitchIntDef")
    public final Extractor createExtractorForType(
            int type,
            Format format,
            List<Format> muxedCaptionFormats,
            TimestampAdjuster timestampAdjuster) {
        // Every type that createExtractor can pass is one of these seven cases, because
        // addSupportedType filters by EMPTY_INTS. The null default is reached only by direct calls
        // with other types.
        switch (type) {
            case 0:
                return new Ac3ExtractorStub();
            case 1:
                return new Ac4ExtractorStub();
            case 2:
                return new AdtsExtractorStub();
            case 7:
                return new AmrExtractorStub(0, 0L);
            case 8:
                return createTsExtractor(timestampAdjuster, format, muxedCaptionFormats);
            case 11:
                return createFragmentedMp4Extractor(flags, sniffingEnabled, format, muxedCaptionFormats,
                        timestampAdjuster);
            case 13:
                return new TextExtractor(format.c, timestampAdjuster);
            default:
                return null;
        }
    }
}
