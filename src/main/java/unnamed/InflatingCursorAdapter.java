/*
 * Base CursorAdapter that makes each row view by inflating a layout resource with the
 * LayoutInflater fetched in the constructor; binding cursor data to those views is left to
 * subclasses. Normal and drop-down views inflate layoutResId and dropDownResId, which the
 * constructor sets to the same layout.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import apkmanager.stringen.v1.StringDecoder;

public abstract class InflatingCursorAdapter extends android.widget.CursorAdapter {
    public int dropDownResId;
    public LayoutInflater inflater;
    public int layoutResId;

    @Deprecated
    public InflatingCursorAdapter(Context context, int layout, Cursor cursor, boolean autoRequery) {
        super(context, cursor, autoRequery);
        this.layoutResId = layout;
        this.dropDownResId = layout;
        // The system service is looked up by a decoded name, and the cast throws
        // ClassCastException if that service is not a LayoutInflater.
        this.inflater = (LayoutInflater) context.getSystemService(StringDecoder._se_v1("").intern());
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        // With attachToRoot false, parent supplies only layout parameters and the adapter view
        // adds the row itself.
        return this.inflater.inflate(this.layoutResId, parent, false);
    }

    @Override
    public View newDropDownView(Context context, Cursor cursor, ViewGroup parent) {
        return this.inflater.inflate(this.dropDownResId, parent, false);
    }
}
