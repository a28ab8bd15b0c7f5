/*
 * Supplies only its create SQL and table name from StringDecoder, keeping no in-memory cache.
 */
package com.getui.gtc.storage2;

import apkmanager.stringen.v1.StringDecoder;

import com.getui.gtc.base.db.AbstractTable;

public class SecondaryTable extends AbstractTable {

    @Override
    public String createSql() {
        return StringDecoder._se_v1("").intern();
    }

    @Override
    public String getTableName() {
        return StringDecoder._se_v1("").intern();
    }
}
