package com.getui.gtc.storage2;

/** Opens the GTC database with its tables: the config rows and the per-item download records. */
public final class CacheManager {
    private static CacheManager instance;

    public final SdkConfig store;
    public final SdkConfig sdkConfig;
    public final CacheTable downloadRecords;
    public final SecondaryTable secondaryTable;

    private CacheManager() {
        GtcDatabase db = new GtcDatabase();
        store = db.addTable(new SdkConfig());
        sdkConfig = store;
        downloadRecords = db.addTable(new CacheTable());
        secondaryTable = db.addTable(new SecondaryTable());
    }

    public static synchronized CacheManager getInstance() {
        if (instance == null) {
            instance = new CacheManager();
        }
        return instance;
    }
}
