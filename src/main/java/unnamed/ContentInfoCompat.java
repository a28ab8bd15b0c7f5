/*
 * Wraps content made of a ClipData, a source code, flags, an optional link Uri and extras behind
 * one delegate interface, so callers get the same getters on every Android version. ContentBuilder
 * picks a builder once, at construction. On Android 12 (S) and later it uses ApiBuilder, which
 * forwards every setter to the platform ContentInfo.Builder. On earlier versions it uses
 * LegacyBuilder, which only stores the values in fields. build() then returns a ContentInfoCompat
 * whose delegate is either PlatformContent, wrapping a real ContentInfo, or ContentSnapshot, which
 * validates and copies the LegacyBuilder fields.
 */
package unnamed;

import android.content.ClipData;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.ContentInfo;

import androidx.core.util.Preconditions;
import apkmanager.stringen.v1.StringDecoder;

import java.util.Objects;

public final class ContentInfoCompat {
    public final ContentDelegate delegate;

    public interface ContentDelegate {
        int getFlags();

        int getSource();

        ClipData getClip();

        ContentInfo getContentInfo();
    }

    public ContentInfoCompat(ContentDelegate delegate) {
        this.delegate = delegate;
    }

    public ClipData getClip() {
        return this.delegate.getClip();
    }

    public int getFlags() {
        return this.delegate.getFlags();
    }

    public int getSource() {
        return this.delegate.getSource();
    }

    /**
     * This only succeeds when the delegate is PlatformContent; ContentSnapshot returns null from
     * getContentInfo, so on the legacy path requireNonNull throws NullPointerException.
     */
    public ContentInfo toContentInfo() {
        ContentInfo contentInfo = this.delegate.getContentInfo();
        Objects.requireNonNull(contentInfo);
        return contentInfo;
    }

    /**
     * Wraps an existing platform object as is, without copying it; PlatformContent rejects a null
     * argument through Preconditions.checkNotNull.
     */
    public static ContentInfoCompat toContentInfoCompat(ContentInfo contentInfo) {
        return new ContentInfoCompat(new PlatformContent(contentInfo));
    }

    public String toString() {
        return this.delegate.toString();
    }

    /**
     * Maps the source codes 0 to 5, the same range ContentSnapshot accepts, to labels; any other
     * value, for example 7, comes back as its decimal text "7".
     */
    public static String sourceToString(int i) {
        switch (i) {
            case 0:
                return StringDecoder.decode("").intern();
            case 1:
                return StringDecoder.decode("").intern();
            case 2:
                return StringDecoder.decode("").intern();
            case 3:
                return StringDecoder.decode("").intern();
            case 4:
                return StringDecoder.decode("").intern();
            case 5:
                return StringDecoder.decode("").intern();
            default:
                return String.valueOf(i);
        }
    }

    /**
     * Only bit 1 has a label: for i = 1 or i = 3 the label is returned and the other bits are
     * dropped, while i = 2 gives "2" and i = 0 gives "0".
     */
    public static String flagsToString(int i) {
        return (i & 1) != 0 ? StringDecoder.decode("").intern() : String.valueOf(i);
    }

    /**
     * Delegate for the platform path; every getter reads straight through to the wrapped
     * ContentInfo.
     */
    public static final class PlatformContent implements ContentDelegate {
        public final ContentInfo contentInfo;

        @Override
        public ContentInfo getContentInfo() {
            return this.contentInfo;
        }

        public PlatformContent(ContentInfo contentInfo) {
            this.contentInfo = Preconditions.checkNotNull(contentInfo);
        }

        @Override 
        public ClipData getClip() {
            return this.contentInfo.getClip();
        }

        @Override 
        public int getFlags() {
            return this.contentInfo.getFlags();
        }

        @Override 
        public int getSource() {
            return this.contentInfo.getSource();
        }

        public String toString() {
            return StringDecoder.decode("").intern() + this.contentInfo + StringDecoder.decode("").intern();
        }
    }

    /**
     * Used only when ContentBuilder finds SDK S or later; each setter is applied to the platform
     * builder as soon as it is called, and build wraps the result in PlatformContent.
     */
    public static final class ApiBuilder implements BuilderDelegate {
        public final ContentInfo.Builder builder;

        @Override
        public void setFlags(int flags) {
            this.builder.setFlags(flags);
        }

        public ApiBuilder(ClipData clipData, int source) {
            this.builder = new ContentInfo.Builder(clipData, source);
        }

        @Override 
        public ContentInfoCompat build() {
            return new ContentInfoCompat(new PlatformContent(this.builder.build()));
        }

        @Override
        public void setLinkUri(Uri linkUri) {
            this.builder.setLinkUri(linkUri);
        }

        @Override
        public void setExtras(Bundle extras) {
            this.builder.setExtras(extras);
        }
    }

    /**
     * Builder for versions before S that only records values; nothing is checked until build()
     * hands these fields to ContentSnapshot. If a setter is never called, its field keeps its
     * default: flags 0, link and extras null.
     */
    public static final class LegacyBuilder implements BuilderDelegate {
        public int source;
        public ClipData clip;
        public Bundle extras;
        public Uri linkUri;
        public int flags;

        public LegacyBuilder(ClipData clipData, int i) {
            this.clip = clipData;
            this.source = i;
        }

        @Override 
        public ContentInfoCompat build() {
            return new ContentInfoCompat(new ContentSnapshot(this));
        }

        @Override
        public void setLinkUri(Uri linkUri) {
            this.linkUri = linkUri;
        }

        @Override
        public void setExtras(Bundle extras) {
            this.extras = extras;
        }

        @Override
        public void setFlags(int flags) {
            this.flags = flags;
        }
    }

    /**
     * Immutable copy of a LegacyBuilder, taken at build time, so later changes to the builder's
     * fields do not affect it; the ClipData, Uri and Bundle objects themselves are shared, not
     * copied.
     */
    public static final class ContentSnapshot implements ContentDelegate {
        public final ClipData clip;
        public final Bundle extras;
        public final Uri linkUri;
        public final int source;
        public final int flags;

        @Override
        public ClipData getClip() {
            return this.clip;
        }

        public ContentSnapshot(LegacyBuilder builder) {
            // A null clip makes build() throw on the legacy path, so it never produces content
            // without data.
            this.clip = Preconditions.checkNotNull(builder.clip);
            // A source outside 0..5 throws IllegalArgumentException; for example, source 6 makes
            // the build fail.
            this.source = Preconditions.checkArgumentInRange(builder.source, 0, 5, StringDecoder.decode("").intern());
            // Only bit 1 may be set: flags 0 or 1 pass, while 2 or 3 throw
            // IllegalArgumentException.
            this.flags = Preconditions.checkFlagsArgument(builder.flags, 1);
            this.linkUri = builder.linkUri;
            this.extras = builder.extras;
        }

        @Override 
        public int getFlags() {
            return this.flags;
        }

        @Override 
        public int getSource() {
            return this.source;
        }

        /**
         * Stays null because no platform object is ever created on this path.
         */
        @Override 
        public ContentInfo getContentInfo() {
            return null;
        }

        /**
         * Builds a summary from the clip description and the labelled source and flags; the link
         * is reported only by the length of its text, not its content, and the extras only by
         * whether they are present.
         */
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append(StringDecoder.decode("").intern());
            sb.append(this.clip.getDescription());
            sb.append(StringDecoder.decode("").intern());
            sb.append(ContentInfoCompat.sourceToString(this.source));
            sb.append(StringDecoder.decode("").intern());
            sb.append(ContentInfoCompat.flagsToString(this.flags));
            sb.append(this.linkUri == null ? "" : StringDecoder.decode("").intern() + this.linkUri.toString().length() + StringDecoder.decode("").intern());
            sb.append(this.extras != null ? StringDecoder.decode("").intern() : "");
            sb.append(StringDecoder.decode("").intern());
            return sb.toString();
        }
    }

    /**
     * Entry point for building; the delegate is chosen once for each builder, and every setter
     * returns this so calls can be chained.
     */
    public static final class ContentBuilder {
        public final BuilderDelegate delegate;

        public ContentBuilder(ClipData clipData, int source) {
            // ContentInfo exists only from Android 12 (S), so earlier releases must use the
            // field-storing LegacyBuilder.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                this.delegate = new ApiBuilder(clipData, source);
            } else {
                this.delegate = new LegacyBuilder(clipData, source);
            }
        }

        public ContentInfoCompat build() {
            return this.delegate.build();
        }

        public ContentBuilder setLinkUri(Uri linkUri) {
            this.delegate.setLinkUri(linkUri);
            return this;
        }

        public ContentBuilder setExtras(Bundle extras) {
            this.delegate.setExtras(extras);
            return this;
        }

        public ContentBuilder setFlags(int flags) {
            this.delegate.setFlags(flags);
            return this;
        }
    }

    /**
     * Setter and build contract shared by ApiBuilder and LegacyBuilder, so ContentBuilder never
     * branches on the version after its constructor.
     */
    public interface BuilderDelegate {
        void setLinkUri(Uri linkUri);

        ContentInfoCompat build();

        void setExtras(Bundle extras);

        void setFlags(int flags);
    }
}
