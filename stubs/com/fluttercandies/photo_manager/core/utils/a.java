// Stand-in for the photo_manager Flutter plugin's media store helper (a third-party plugin no registry serves):
// maps an asset type (1 image, 2 video, 3 audio) to the media store's media type, and an id and media type to
// the item's content Uri.
package com.fluttercandies.photo_manager.core.utils;

import android.content.ContentUris;
import android.net.Uri;
import android.provider.MediaStore;

public final class a {
    public static final a a = new a();

    public int a(int assetType) {
        switch (assetType) {
            case 1:
                return MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE;
            case 2:
                return MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO;
            case 3:
                return MediaStore.Files.FileColumns.MEDIA_TYPE_AUDIO;
            default:
                return MediaStore.Files.FileColumns.MEDIA_TYPE_NONE;
        }
    }

    public Uri c(long id, int mediaType) {
        Uri base;
        if (mediaType == MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE) {
            base = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        } else if (mediaType == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO) {
            base = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        } else if (mediaType == MediaStore.Files.FileColumns.MEDIA_TYPE_AUDIO) {
            base = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        } else {
            base = MediaStore.Files.getContentUri("external");
        }
        return ContentUris.withAppendedId(base, id);
    }
}
