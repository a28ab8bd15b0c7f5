/*
 * Supplies the database name and a fixed schema version of 1 to the AbstractDb base class.
 */
package com.getui.gtc.dim.db;

import apkmanager.stringen.v1.H001575f1;

import com.getui.gtc.base.db.AbstractDb;

public class CacheDatabase extends AbstractDb {

    @Override
    public String getDbName() {
        return H001575f1._se_v1("").intern();
    }

    @Override
    public int getVersion() {
        return 1;
    }
}
