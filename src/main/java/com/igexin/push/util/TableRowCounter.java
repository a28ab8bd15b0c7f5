/*
 * Counts the rows of one table by querying PushCore's database helper with no selection and
 * returning the cursor's count.
 */
package com.igexin.push.util;

import android.database.Cursor;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.log.util.LogUtil;
import com.igexin.push.core.PushCore;

public final class TableRowCounter {
   private static final String EMPTY_STRING = "";

   // returns the row count of the table, or 0 on failure; the cursor is always closed
   public static int countRows() {
      Cursor cursor = null;

      try {
         cursor = PushCore.Holder.getInstance().dbHelper.query(StringDecoder._se_v1("").intern(), (String[])null, (String[])null, (String)null);
         if (cursor != null) {
            return cursor.getCount();
         }
      } catch (Throwable e) {
         LogUtil.log(StringDecoder._se_v1("").intern());
      } finally {
         if (cursor != null) {
            cursor.close();
         }
      }

      return 0;
   }
}
