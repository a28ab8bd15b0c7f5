/*
 * Builds an ordered array of container extractors for one media stream, so they can be tried in
 * turn. c() puts the type guessed from response headers first and the type guessed from the URI
 * second. Every other type follows in FILE_TYPE_ORDER, so no type code is built twice. g() turns a
 * type code into extractor instances and applies the flag fields, which j, k and l set. Two types
 * come from optional classes loaded by reflection through ExtensionLoader. Building and the
 * setters are synchronized on the factory, so a flag change never lands in the middle of a build.
 */
package unnamed;

import android.net.Uri;

import apkmanager.stringen.v1.StringDecoder;

import com.google.common.collect.ImmutableList;
import com.google.errorprone.annotations.CanIgnoreReturnValue;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public final class DefaultExtractorsFactory implements ExtractorsFactory {

    /**
     * Default trial order for types without a hint; it has 16 codes and omits 13, so the loop
     * never asks g() for that code.
     */
    public static final int[] FILE_TYPE_ORDER = {5, 4, 12, 8, 3, 10, 9, 11, 6, 2, 0, 1, 7, 16, 15, 14};

    /**
     * Uses a constructor taking one int, so getInstance(flacFlags) can pass the flags through.
     */
    public static final ExtensionLoader flacExtensionLoader = new ExtensionLoader(
            () -> loadConstructorWithArg()
    );

    /**
     * Uses a no-argument constructor, so getInstance() is called with no arguments.
     */
    public static final ExtensionLoader ffmpegExtensionLoader = new ExtensionLoader(
             () -> loadConstructor()
    );

    public static Constructor<? extends Extractor> loadConstructorWithArg() throws
            ClassNotFoundException, NoSuchMethodException,
            InvocationTargetException, IllegalAccessException {
        // A static no-argument method on a reflectively loaded class is invoked; only a
        // Boolean.TRUE result lets the extractor constructor be returned.
        Object available = Class.forName(StringDecoder.decode("")
                        .intern()).getMethod(StringDecoder.decode("")
                        .intern())
                .invoke(null);
        if (Boolean.TRUE.equals(available)) {
            return Class.forName(StringDecoder.decode("")
                            .intern())
                    .asSubclass(Extractor.class)
                    .getConstructor(Integer.TYPE);
        }
        // Null makes getInstance return null, and case 4 then falls back to the built-in
        // FlacExtractor.
        return null;
    }

    public static Constructor<? extends Extractor> loadConstructor() throws
            ClassNotFoundException, NoSuchMethodException {
        return Class.forName(StringDecoder.decode("")
                        .intern())
                .asSubclass(Extractor.class)
                .getConstructor();
    }

    public int tsMode = 1;
    public int maxPesSize = 112800;

    public ImmutableList<com.google.android.exoplayer2.Format> formats = ImmutableList.of();
    public boolean ignoreIndexes;
    public boolean constantBitrateSeeking;
    public int tsFlags;

    public int adtsFlags;
    public int matroskaFlags;

    public int flacFlags;
    public int mp3Flags;
    public int mp4Flags;

    public int amrFlags;
    public int fragmentedMp4Flags;

    public DefaultExtractorsFactory() {}

    @Override
    public synchronized Extractor[] b() {
        return c(Uri.EMPTY, new HashMap<>());
    }

    @Override
    public synchronized Extractor[] c(Uri uri, Map<String, List<String>> responseHeaders) {
        // Capacity is only a hint: type 8 adds two extractors, so the list can grow past this
        // size.
        List extractors = new ArrayList(FILE_TYPE_ORDER.length);

        var headerType = FileTypeDetector.fromResponseHeaders(responseHeaders);
        // -1 means the headers gave no type, and nothing is added up front.
        if (headerType != -1) {
            g(headerType, extractors);
        }

        var uriType = FileTypeDetector.fromUri(uri);
        // Skipping a URI type equal to the header type avoids a duplicate; headers and URI both
        // giving 7 yield a single Mp3Extractor at the front.
        if (uriType != -1 && uriType != headerType) {
            g(uriType, extractors);
        }

        // Both hinted types are skipped here because they were already added.
        for (int streamType : FILE_TYPE_ORDER) {
            if (streamType != headerType && streamType != uriType) {
                g(streamType, extractors);
            }
        }

        return (Extractor[]) extractors.toArray(new Extractor[extractors.size()]);
    }

    /**
     * Codes without a case, such as 13 or -1, add nothing.
     */
    public final void g(int streamType, List<Extractor> extractors) {
        switch (streamType) {
            case 0 -> extractors.add(new Ac3Extractor());
            case 1 -> extractors.add(new Ac4Extractor());
            case 2 -> {
                Object ignored = AdtsExtractor.m;
                // ignoreIndexes ORs in 0x2 and constantBitrateSeeking ORs in 0x1; with adtsFlags 0
                // and both true, the extractor gets 3.
                extractors.add(new AdtsExtractor(
                        adtsFlags | (ignoreIndexes ? 0x2 : 0x0) | (constantBitrateSeeking ? 0x1 : 0x0)));
            }
            case 3 -> {
                Object ignored = AmrExtractor.p;
                extractors.add(new AmrExtractor(
                        amrFlags | (ignoreIndexes ? 0x2 : 0x0) | (constantBitrateSeeking ? 0x1 : 0x0)));
            }
            case 4 -> {
                // The extension loader is tried first; the built-in extractor is used only when it
                // yields null.
                Extractor flacExtractor = flacExtensionLoader.getInstance(flacFlags);
                if (flacExtractor != null) {
                    extractors.add(flacExtractor);
                } else {
                    Object ignored = FlacExtractor.o;
                    extractors.add(new FlacExtractor(flacFlags));
                }
            }
            case 5 -> extractors.add(new FlvExtractor());
            case 6 -> {
                Object ignored = MatroskaExtractor.c0;
                extractors.add(new MatroskaExtractor(
                        matroskaFlags));
            }
            case 7 -> {
                Object ignored = Mp3Extractor.u;
                extractors.add(new Mp3Extractor(
                        mp3Flags | (ignoreIndexes ? 0x2 : 0x0) | (constantBitrateSeeking ? 0x1 : 0x0)));
            }
            case 8 -> {
                Object ignoredFragmented = FragmentedMp4Extractor.I;
                // The fragmented MP4 extractor is added before the plain one, so it is tried
                // first.
                extractors.add(new FragmentedMp4Extractor(
                        fragmentedMp4Flags));
                Object ignoredMp4 = Mp4Extractor.y;
                extractors.add(new Mp4Extractor(
                        mp4Flags));
            }
            case 9 -> extractors.add(new OggExtractor());
            case 10 -> extractors.add(new PsExtractor());
            case 11 -> {
                Object ignored = TsExtractor.t;
                // Each built TsExtractor gets its own TimestampAdjuster starting at 0.
                extractors.add(new TsExtractor(
                        tsMode,
                        new TimestampAdjuster(0L),
                        new SubtitleFormatHolder(
                                tsFlags,
                                formats),
                        maxPesSize));
            }
            case 12 -> extractors.add(new WavExtractor());
            case 14 -> extractors.add(new JpegExtractor());
            case 15 -> {
                // Unlike case 4, there is no fallback here, so type 15 adds nothing when the
                // extension is absent.
                Extractor extractor = ffmpegExtensionLoader.getInstance();
                if (extractor != null) {
                    extractors.add(extractor);
                }
            }
            case 16 -> extractors.add(new AviExtractor());
        }
    }

    /**
     * Returns this for chaining; the new value affects only later calls to b() or c().
     */
    @CanIgnoreReturnValue
    public synchronized DefaultExtractorsFactory j(boolean ignoreIndexes) {
        this.ignoreIndexes = ignoreIndexes;
        return this;
    }

    @CanIgnoreReturnValue
    public synchronized DefaultExtractorsFactory k(boolean constantBitrateSeeking) {
        this.constantBitrateSeeking = constantBitrateSeeking;
        return this;
    }

    @CanIgnoreReturnValue
    public synchronized DefaultExtractorsFactory l(int mp3Flags) {
        this.mp3Flags = mp3Flags;
        return this;
    }


    /**
     * Lazily finds a reflectively loaded extractor constructor through a supplier and creates
     * instances from it.
     */
    public static final class ExtensionLoader {
        /**
         * Also serves as the lock for getConstructor, so concurrent lookups run one at a time.
         */
        public final AtomicBoolean loadFailed;
        public final ConstructorSupplier supplier;
        public Constructor<? extends Extractor> cachedConstructor;

        public interface ConstructorSupplier {
            Constructor<? extends Extractor> get()
                    throws InvocationTargetException, IllegalAccessException, NoSuchMethodException,
                    ClassNotFoundException;
        }

        public ExtensionLoader(ConstructorSupplier supplier) {
            this.supplier = supplier;
            this.loadFailed = new AtomicBoolean(false);
        }

        /**
         * The arguments go straight to the constructor; any reflective failure is rethrown as
         * IllegalStateException with the cause attached.
         */
        public Extractor getInstance(Object... args) {
            Constructor<? extends Extractor> constructor = getConstructor();
            if (constructor == null) {
                return null;
            }
            try {
                return constructor.newInstance(args);
            } catch (Exception e) {
                throw new IllegalStateException(StringDecoder.decode("")
                        .intern(), e);
            }
        }

        /**
         * The supplier is asked again on every call until it throws ClassNotFoundException. Other
         * exceptions are wrapped in RuntimeException and not recorded, so the next call retries.
         */
        public final Constructor<? extends Extractor> getConstructor() {
            synchronized (loadFailed) {
                if (loadFailed.get()) {
                    return cachedConstructor;
                }
                try {
                    return supplier.get();
                } catch (ClassNotFoundException e) {
                    // A missing extension class is remembered so it is not looked up again.
                    loadFailed.set(true);
                } catch (Exception e) {
                    throw new RuntimeException(StringDecoder.decode("")
                            .intern(), e);
                }
                return cachedConstructor;
            }
        }
    }
}
