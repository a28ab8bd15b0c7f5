package com.igexin.push.core;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;

import java.io.File;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.base.core.task.TaskScheduler;
import com.igexin.base.tools.SDKName;
import com.igexin.conn.task.ConnectionManager;
import com.igexin.conn.task.SocketHandler;
import com.igexin.push.codec.PacketCodec;
import com.igexin.push.connection.ConnectionInfo;
import com.igexin.push.control.PushController;
import com.igexin.push.core.dispatch.PushDispatcher;
import com.igexin.push.db.DbAction;
import com.igexin.push.db.DbHelper;

/** The push runtime: owns the socket event handler, the database and the controller, and joins them up in init(). */
public class PushCore {
    private static final String DB_NAME = "push.db";
    /** The file FileCache keeps the session, app and client ids in. */
    private static final String ID_FILE_NAME = "push.id";
    /** The file the first run keeps the app's own push service name in (PushDispatcher.handleIntent). */
    private static final String SERVICE_FILE_NAME = "push.service";
    /** The text cache of FileCache.readCachedText/writeCachedText. */
    private static final String CACHE_FILE_NAME = "push.cache";
    /** The folder ImageTask saves downloaded images in. */
    private static final String IMAGE_DIR_NAME = "push.images";

    public static final PushCore instance = new PushCore();
    /** The connection's address routes. */
    public static final ConnectionInfo routeManager = new ConnectionInfo();

    public static class Holder {
        public static PushCore getInstance() {
            return instance;
        }
    }

    public static class SingletonHolder extends Holder {
    }

    public static class dispatcher extends Holder {
    }

    public final Handler handler;
    public final PushController pushController = new PushController();
    public DbHelper dbHelper;
    public DbHelper database;

    private PushCore() {
        HandlerThread thread = new HandlerThread(PushCore.class.getName());
        thread.start();
        handler = new SocketHandler(thread.getLooper());
    }

    public static void setRunning(boolean running) {
        PushConfig.active = running;
    }

    public static String getDeviceId() {
        return PushConfig.deviceId == 0L ? null : String.valueOf(PushConfig.deviceId);
    }

    public final PushCore getSession() {
        return this;
    }

    /**
     * Takes the app's ids from its manifest, the device's serial and the SDK's file paths, opens the database (the
     * stores load their rows), gives the connection its codec and registers the dispatcher for received packets.
     */
    public final void init() {
        Context context = PushConfig.context;
        AppContextHolder.context = context;
        AppContextHolder.appContext = context.getApplicationContext();
        PushConfig.appContext = AppContextHolder.appContext;
        PushConfig.appId = SDKName.read(StringDecoder.decode("").intern(), null);
        PushConfig.appKey = SDKName.read(StringDecoder.decode("").intern(), null);
        PushConfig.secret = SDKName.read(StringDecoder.decode("").intern(), null);
        PushConfig.deviceSn = Build.SERIAL;
        File filesDir = context.getFilesDir();
        PushConfig.idFilePath = new File(filesDir, ID_FILE_NAME).getPath();
        PushConfig.filePath = new File(filesDir, SERVICE_FILE_NAME).getPath();
        PushConfig.cacheFilePath = new File(filesDir, CACHE_FILE_NAME).getPath();
        PushConfig.imageDir = new File(filesDir, IMAGE_DIR_NAME).getPath() + File.separator;
        dbHelper = new DbHelper(context, DB_NAME);
        database = dbHelper;
        DbAction.helper = dbHelper;
        dbHelper.getWritableDatabase();
        ConnectionManager.getInstance().setListener(PacketCodec.create());
        TaskScheduler.getInstance().putTask(PushDispatcher.getInstance());
        PushConfig.connectLoaded = PushConfig.coreReady = true;
        com.getui.gtc.api.GtcManager.getInstance().requestClientId(new com.getui.gtc.storage.IdCallback(PushConfig.appContext, StringDecoder.decode("").intern(), 0, PushConfig.appId));
    }

    public final void refresh() {
        routeManager.refresh();
    }
}
