/*
 * Exists as a content provider so that the system calls onCreate with a Context. That context is
 * stored in a static field, preferring the application context, and the GTC classes read it
 * through context(). Every data operation returns null or 0.
 */
package com.getui.gtc.base;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;

/** Created by the system when the app starts: keeps the application context for the GTC classes. Serves no data. */
public final class GtcProvider extends ContentProvider {
    /**
     * Stays null until onCreate or setContext runs. Callers such as SecureCryptTools and
     * AbstractDb use it without a null check.
     */
    private static Context appContext;

    public static Context context() {
        return appContext;
    }

    public static void setContext(Context context) {
        // A null argument is ignored, so a context stored earlier is kept. The application context
        // is preferred because it is not tied to any one component.
        if (context != null) {
            appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    public static String getSdcardPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    @Override
    public boolean onCreate() {
        setContext(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
