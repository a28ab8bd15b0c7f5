/*
 * Routes Android log output through one static flag: while enabled is false, none of the logging
 * methods calls Log. dumpCursor still walks the cursor and builds its lines in that case, but
 * debug discards them. error and errorWithCause reduce an Exception to its localized message and
 * any other object to its toString text, and use a fixed text for null. dumpCursor uses debug to
 * print a row count and then one line per row.
 */
package unnamed;

import android.database.Cursor;
import android.util.Log;

import apkmanager.stringen.v1.StringDecoder;
import kotlin.jvm.internal.Intrinsics;

public final class DebugLog {

    public static final DebugLog INSTANCE = new DebugLog();
    /**
     * Static and shared by all callers, including those going through INSTANCE; it starts false,
     * so nothing is logged until setEnabled(true) is called.
     */
    public static boolean enabled;

    public final boolean isEnabled() {
        return enabled;
    }

    public final void setEnabled(boolean z) {
        enabled = z;
    }

    public static final void error(Object obj) {
        if (enabled) {
            // An exception whose localized message is null reaches the placeholder below, just
            // like a null argument.
            if (obj instanceof Exception) {
                obj = ((Exception) obj).getLocalizedMessage();
            } else if (obj != null) {
                obj = obj.toString();
            }
            if (obj == null) {
                obj = StringDecoder.decode("").intern();
            }
            // By this point obj is always a String, because every branch above produces a String
            // or replaces null, so the cast cannot fail.
            Log.e(StringDecoder.decode("").intern(), (String) obj);
        }
    }

    public static final void errorWithCause(Object obj, Throwable cause) {
        if (enabled) {
            if (obj instanceof Exception) {
                obj = ((Exception) obj).getLocalizedMessage();
            } else if (obj != null) {
                obj = obj.toString();
            }
            if (obj == null) {
                obj = StringDecoder.decode("").intern();
            }
            Log.e(StringDecoder.decode("").intern(), (String) obj, cause);
        }
    }

    public static final void debug(Object obj) {
        if (enabled) {
            String decode;
            // Covers both a null argument and a toString that returns null.
            if (obj == null || (decode = obj.toString()) == null) {
                decode = StringDecoder.decode("").intern();
            }
            Log.d(StringDecoder.decode("").intern(), decode);
        }
    }

    public static final void info(Object obj) {
        if (enabled) {
            String decode;
            if (obj == null || (decode = obj.toString()) == null) {
                decode = StringDecoder.decode("").intern();
            }
            Log.i(StringDecoder.decode("").intern(), decode);
        }
    }

    public static final void dumpCursor(Cursor cursor, String criteria) {
        if (cursor == null) {
            debug(StringDecoder.decode("").intern());
            return;
        }
        debug(StringDecoder.decode("").intern() + cursor.getCount());
        // Rewinds before and after the walk so every row is printed; afterwards the cursor sits
        // before the first row, not at its original position.
        cursor.moveToPosition(-1);
        while (cursor.moveToNext()) {
            StringBuilder sb = new StringBuilder();
            // When the criteria column is present it is written first on each line, and the loop
            // below skips it through a case-insensitive name check.
            int columnIndex = cursor.getColumnIndex(criteria);
            String decode = StringDecoder.decode("").intern();
            if (columnIndex != -1) {
                String string = cursor.getString(columnIndex);
                sb.append(StringDecoder.decode("").intern());
                sb.append(string);
                sb.append(decode);
            }
            String[] columnNames = cursor.getColumnNames();
            Intrinsics.checkNotNullExpressionValue(columnNames, StringDecoder.decode("").intern());
            for (String str : columnNames) {
                int columnIndex2 = cursor.getColumnIndex(str);
                String decode2;
                try {
                    decode2 = cursor.getString(columnIndex2);
                } catch (Exception e) {
                    e.printStackTrace();
                    // A column that getString cannot read is shown as the byte length returned by
                    // getBlob instead.
                    decode2 = StringDecoder.decode("").intern() + cursor.getBlob(columnIndex2).length + "";
                }
                if (!StringUtils2.equalsIgnoreCase(str, criteria, true)) {
                    sb.append(StringDecoder.decode("").intern());
                    sb.append(str);
                    sb.append(StringDecoder.decode("").intern());
                    sb.append(decode2);
                    sb.append(decode);
                }
            }
            debug(sb);
        }
        cursor.moveToPosition(-1);
    }
}
