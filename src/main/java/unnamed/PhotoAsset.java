/*
 * Immutable record of one media asset: id, file path, timestamps, size, type code, title,
 * duration, orientation, and optional coordinates, display name and relative path. Both
 * constructors end in the primary one, which stores the fields and derives directory from either
 * relativePath or the parent folder of path, depending on IDBUtils.a_4.f(). equals, hashCode and
 * toString cover the fourteen constructor fields and leave directory out. getUri builds a Uri by
 * passing assetId and util.a(type) to util.c.
 */
package unnamed;

import android.net.Uri;

import apkmanager.stringen.v1.StringDecoder;

import com.fluttercandies.photo_manager.core.utils.IDBUtils;

import java.io.File;

public final class PhotoAsset {

    public final long assetId;
    public final String path;
    public final long createTime;
    public final long modifiedTime;
    public final int width;
    public final int height;
    public final int type;
    public final String title;
    public final long duration;
    public final int orientation;
    public final Double latitude;
    public final Double longitude;
    public final String displayName;
    public final String relativePath;
    /**
     * Not a constructor parameter: it is derived once in the constructor and excluded from equals,
     * hashCode and toString.
     */
    public final String directory;

    public PhotoAsset(long assetId, String path, long createTime, long modifiedTime, int width, int height, int type, String title, long duration, int orientation, Double latitude, Double longitude, String displayName, String relativePath) {
        String pathName = StringDecoder._se_v1("").intern();

        // Only path and title go through Checks2; latitude, longitude, displayName and
        // relativePath may be null.
        Checks2.checkNotNullParameter(path, pathName);

        String titleName = StringDecoder._se_v1("").intern();

        Checks2.checkNotNullParameter(title, titleName);
        this.assetId = assetId;
        this.path = path;
        this.createTime = createTime;
        this.modifiedTime = modifiedTime;
        this.width = width;
        this.height = height;
        this.type = type;
        this.title = title;
        this.duration = duration;
        this.orientation = orientation;
        this.latitude = latitude;
        this.longitude = longitude;
        this.displayName = displayName;
        this.relativePath = relativePath;


        // When IDBUtils.a_4.f() returns true, directory is relativePath, which may itself be null.
        // Otherwise it is the parent of path, which is null when path has no parent segment, as
        // with a bare file name.
        if (IDBUtils.a_4.f()) {
            directory = relativePath;
        } else {
            directory = new File(path).getParent();
        }
    }

    /**
     * Each set bit in defaultsMask replaces one optional argument with null: 1024 latitude, 2048
     * longitude, 4096 displayName, 8192 relativePath. For example, 3072 (1024 + 2048) clears both
     * coordinates and keeps the name and relative path; bits below 1024 change nothing here.
     */
    public PhotoAsset(long assetId, String path, long createTime, long modifiedTime, int width, int height, int type, String title, long duration, int orientation, Double latitude, Double longitude, String displayName, String relativePath, int defaultsMask, ConstructorMarker marker) {
        this(assetId, path, createTime, modifiedTime, width, height, type, title, duration, orientation, (defaultsMask & 1024) != 0 ? null : latitude, (defaultsMask & 2048) != 0 ? null : longitude, (defaultsMask & 4096) != 0 ? null : displayName, (defaultsMask & 8192) != 0 ? null : relativePath);
    }

    public final long getModifiedTime() {
        return modifiedTime;
    }

    public final String getTitle() {
        return title;
    }

    public final long getCreateTime() {
        return createTime;
    }

    public final int getHeight() {
        return height;
    }

    public final long getAssetId() {
        return assetId;
    }

    @Override
    public boolean equals(Object obj) {
        // Fields are compared one at a time in declaration order and the first difference returns
        // false; primitives use != and references go through Checks2.areEqual.
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PhotoAsset)) {
            return false;
        }
        PhotoAsset photoAsset = (PhotoAsset) obj;

        if (this.assetId != photoAsset.assetId) {
            return false;
        }

        if (!Checks2.areEqual(this.path, photoAsset.path)) {
            return false;
        }

        if (this.createTime != photoAsset.createTime) {
            return false;
        }

        if (this.modifiedTime != photoAsset.modifiedTime) {
            return false;
        }

        if (this.width != photoAsset.width) {
            return false;
        }

        if (this.height != photoAsset.height) {
            return false;
        }

        if (this.type != photoAsset.type) {
            return false;
        }

        if (!Checks2.areEqual(this.title, photoAsset.title)) {
            return false;
        }

        if (this.duration != photoAsset.duration) {
            return false;
        }

        if (this.orientation != photoAsset.orientation) {
            return false;
        }

        if (!Checks2.areEqual(this.latitude, photoAsset.latitude)) {
            return false;
        }

        if (!Checks2.areEqual(this.longitude, photoAsset.longitude)) {
            return false;
        }
        if (!Checks2.areEqual(this.displayName, photoAsset.displayName)) {
            return false;
        }
        if (!Checks2.areEqual(this.relativePath, photoAsset.relativePath)) {
            return false;
        }
        // directory is never compared, so two assets built while IDBUtils.a_4.f() gave different
        // results can be equal yet report different directories.
        return true;
    }

    public final Double getLatitude() {
        return this.latitude;
    }

    public final Double getLongitude() {
        return this.longitude;
    }

    public final String getRelativePath() {
        return this.relativePath;
    }

    @Override
    public int hashCode() {
        // A fold with multiplier 31 over the same fields, in the same order, as equals, so equal
        // assets hash alike; int overflow simply wraps. path and title are dereferenced directly,
        // so they must be non-null here.
        int hash1 = ((((((((((((((((((Long.hashCode(this.assetId) * 31) + this.path.hashCode()) * 31) + Long.hashCode(this.createTime)) * 31) + Long.hashCode(this.modifiedTime)) * 31) + Integer.hashCode(this.width)) * 31) + Integer.hashCode(this.height)) * 31) + Integer.hashCode(this.type)) * 31) + this.title.hashCode()) * 31) + Long.hashCode(this.duration)) * 31) + Integer.hashCode(this.orientation)) * 31;
        Double lat = this.latitude;
        // A null optional field contributes 0 before the next multiply.
        int hash2 = (hash1 + (lat == null ? 0 : lat.hashCode())) * 31;
        Double lon = this.longitude;
        int hash3 = (hash2 + (lon == null ? 0 : lon.hashCode())) * 31;
        String name = this.displayName;
        int hash4 = (hash3 + (name == null ? 0 : name.hashCode())) * 31;
        String relPath = this.relativePath;
        return hash4 + (relPath != null ? relPath.hashCode() : 0);
    }

    public final long getDuration() {
        return this.duration;
    }

    public final int getOrientation() {
        return this.orientation;
    }

    public final String getPath() {
        return this.path;
    }

    public final String getDirectory() {
        return this.directory;
    }

    public final int getType() {
        return this.type;
    }

    public final Uri getUri() {
        com.fluttercandies.photo_manager.core.utils.a util = com.fluttercandies.photo_manager.core.utils.a.a;
        // The Uri is recomputed on every call from assetId and the value util.a derives from type;
        // nothing is cached.
        return util.c(this.assetId, util.a(this.type));
    }

    public final int getWidth() {
        return this.width;
    }

    @Override
    public String toString() {
        // Each field follows a label produced by StringDecoder; string concatenation prints null
        // optional fields as the text null.
        return StringDecoder._se_v1("").intern() + this.assetId
                + StringDecoder._se_v1("").intern() + this.path
                + StringDecoder._se_v1("").intern() + this.createTime
                + StringDecoder._se_v1("").intern() + this.modifiedTime
                + StringDecoder._se_v1("").intern() + this.width
                + StringDecoder._se_v1("").intern() + this.height
                + StringDecoder._se_v1("").intern() + this.type
                + StringDecoder._se_v1("").intern() + this.title
                + StringDecoder._se_v1("").intern() + this.duration
                + StringDecoder._se_v1("").intern() + this.orientation
                + StringDecoder._se_v1("").intern() + this.latitude
                + StringDecoder._se_v1("").intern() + this.longitude
                + StringDecoder._se_v1("").intern() + this.displayName
                + StringDecoder._se_v1("").intern() + this.relativePath
                + "";
    }
}
