/*
 * Turns a Uri into a filesystem path string. getFilePath first tries resolveDocumentPath, which
 * branches on whether the uri is a document uri and then on its authority or scheme, reading
 * stored paths through getDataColumn queries. When that yields null, copyToCacheFile copies the
 * uri's content into a temp file in the cache directory and returns that file's path. Both steps
 * can return null, so getFilePath can too.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class UriPathResolver {
    public static void copy(InputStream input, OutputStream output) throws IOException {
        // Reads in 4096-byte chunks until read returns -1 at end of stream. It flushes but never
        // closes either stream, leaving closing to the caller.
        byte[] buffer = new byte[4096];

        int read;
        while ((read = input.read(buffer)) != -1) {
            output.write(buffer, 0, read);
        }

        output.flush();
    }

    /**
     * Queries a one-column projection and returns that column's string from the first row, or null
     * when the cursor is null or has no rows. getColumnIndexOrThrow throws
     * IllegalArgumentException if the column is missing.
     */
    public static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        Cursor cursor = null;
        String[] projection = new String[1];
        String column = projection[0] = StringDecoder._se_v1("").intern();

        String value;
        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, (String) null);
            if (cursor == null || !cursor.moveToFirst()) {
                return null;
            }

            int index = cursor.getColumnIndexOrThrow(column);
            value = cursor.getString(index);
        } finally {
            // The finally block closes the cursor on every path, including the early null return.
            if (cursor != null) {
                cursor.close();
            }

        }

        return value;
    }

    // Copies the content behind the uri into a temporary file in the cache directory.
    public static String copyToCacheFile(Context context, Uri uri) {
        InputStream input = null;
        OutputStream output = null;
        File file = null;
        // This is set only after copy finishes. Any IOException from opening, creating the temp
        // file or copying is swallowed and leaves it false, so the method returns null.
        boolean copied = false;

        try {
            input = context.getContentResolver().openInputStream(uri);

            try {
                file = File.createTempFile(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(), context.getCacheDir());
                output = new FileOutputStream(file);
                // openInputStream can return null; the temp file is then created but nothing is
                // copied, and the result is null.
                if (input != null) {
                    copy(input, output);
                    copied = true;
                }
            } catch (IOException e) {
            }
        } catch (IOException e) {
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                }
            }

            if (output != null) {
                try {
                    output.close();
                } catch (IOException e) {
                    // a file that could not be closed is not handed out
                    copied = false;
                }
            }

        }

        if (copied) {
            // file is non-null here, because copied can only be true after the temp file was
            // created.
            return file.getPath();
        } else {
            return null;
        }
    }

    public static boolean isDownloadsDocument(Uri uri) {
        String authority = uri.getAuthority();
        return StringDecoder._se_v1("").intern().equals(authority);
    }

    public static boolean isExternalStorageDocument(Uri uri) {
        String authority = uri.getAuthority();
        return StringDecoder._se_v1("").intern().equals(authority);
    }

    public static boolean isGooglePhotosUri(Uri uri) {
        String authority = uri.getAuthority();
        return StringDecoder._se_v1("").intern().equals(authority);
    }

    public static boolean isMediaDocument(Uri uri) {
        String authority = uri.getAuthority();
        return StringDecoder._se_v1("").intern().equals(authority);
    }

    @SuppressLint("NewApi")
    public final String resolveDocumentPath(Context context, Uri uri) {
        Uri contentUri = null;
        // Uris that are not document uris skip to the scheme checks in the else branch.
        if (DocumentsContract.isDocumentUri(context, uri)) {
            boolean externalStorage = isExternalStorageDocument(uri);
            String separator = StringDecoder._se_v1("").intern();
            if (externalStorage) {
                // The document id is split on separator: parts[0] chooses the case, and parts[1]
                // becomes the path tail here or the query argument in the media branch.
                String[] parts = DocumentsContract.getDocumentId(uri).split(separator);
                String type = parts[0];
                if (StringDecoder._se_v1("").intern().equalsIgnoreCase(type)) {
                    // A type that does not match falls through to the final return null, which
                    // makes getFilePath copy the content instead.
                    return Environment.getExternalStorageDirectory() + StringDecoder._se_v1("").intern() + parts[1];
                }
            } else if (isDownloadsDocument(uri)) {
                String documentId = DocumentsContract.getDocumentId(uri);
                // An empty id skips the query and the method returns null.
                if (!TextUtils.isEmpty(documentId)) {
                    try {
                        // withAppendedId adds the numeric id as the last path segment, so id "42"
                        // queries the base uri followed by "/42".
                        return getDataColumn(context,
                                ContentUris.withAppendedId(Uri.parse(StringDecoder._se_v1("").intern()), Long.valueOf(documentId)), null, null);
                    } catch (NumberFormatException e) {
                        // A non-numeric id makes Long.valueOf throw; returning null sends
                        // getFilePath to the cache copy.
                        return null;
                    }
                }
            } else if (isMediaDocument(uri)) {
                String[] parts = DocumentsContract.getDocumentId(uri).split(separator);
                String type = parts[0];
                if (StringDecoder._se_v1("").intern().equals(type)) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if (StringDecoder._se_v1("").intern().equals(type)) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if (StringDecoder._se_v1("").intern().equals(type)) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }
                // A type matching none of the three media checks gives null instead of querying.
                if (contentUri == null) {
                    return null;
                }

                String[] selectionArgs = new String[]{parts[1]};
                return getDataColumn(context, contentUri, StringDecoder._se_v1("").intern(), selectionArgs);
            }
        } else {
            String scheme = uri.getScheme();
            if (StringDecoder._se_v1("").intern().equalsIgnoreCase(scheme)) {
                // The uri matching isGooglePhotosUri returns its last path segment directly, and
                // any other uri with this scheme is queried as is.
                return isGooglePhotosUri(uri) ? uri.getLastPathSegment() : getDataColumn(context, uri, (String) null, (String[]) null);
            }
            String fileScheme = uri.getScheme();
            if (StringDecoder._se_v1("").intern().equalsIgnoreCase(fileScheme)) {
                return uri.getPath();
            }
        }
        return null;
    }

    public String getFilePath(Context context, Uri uri) {
        String path = this.resolveDocumentPath(context, uri);
        // Only a null path triggers the copy; any non-null path is returned unchanged.
        return path == null ? copyToCacheFile(context, uri) : path;
    }
}
