/*
 * Runs SDK control work on one background handler thread, owned by a singleton that lives for the
 * whole process. The constructor starts that thread and initializes the client-id,
 * dimension-config and task-launch singletons. It then queues a first refresh of the stub manager
 * with this module's own SdkInfo. requestClientId, initSdk and deleteEntries each post a Runnable
 * to the same handler, so their bodies run one at a time, in post order, after that first refresh.
 * Exceptions inside those bodies are logged instead of reaching the caller.
 */
package com.getui.gtc.control;

import android.os.Handler;
import android.os.HandlerThread;

import apkmanager.stringen.v1.H001575f1;

import com.getui.gtc.api.GtcIdCallback;
import com.getui.gtc.api.SdkInfo;
import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.constants.ClientIdManager;
import com.getui.gtc.entity.ConfigBundle;
import com.getui.gtc.dyc.config.ConfigFacade;
import com.getui.gtc.dimconfig.DimConfigLoader;
import com.getui.gtc.util.log.Logger2;
import com.getui.gtc.plugin.StubManager;
import com.getui.gtc.report.TaskLauncher;
import com.getui.gtc.server.ServerManager;

import java.util.Arrays;
import java.util.Map;

/**
 * SDK '控制器'
 */
public final class SdkController {

    private SdkController() {
        // The thread must be started before getLooper is called, because getLooper waits for the
        // running thread to create its looper; the handler is then bound to this thread.
        HandlerThread ht = new HandlerThread(H001575f1._se_v1("").intern());
        ht.start();
        handler = new Handler(ht.getLooper());
        sdk = StubManager.InstanceHolder.getInstance();
        // These run synchronously on the constructing thread, so ClientIdManager.init has finished
        // before the queued task below reads ClientIdManager.appId and clientId.
        ClientIdManager.init();
        DimConfigLoader.SingletonHolder.getInstance();
        TaskLauncher.start();

        // First queued task: builds this module's own SdkInfo from the client-id values and a
        // formatted server URL, then hands it to the stub manager.
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    SdkInfo.Builder builder = new SdkInfo.Builder()
                            .moduleName(H001575f1._se_v1("").intern())
                            .version(H001575f1._se_v1("").intern())
                            .appid(ClientIdManager.appId)
                            .cid(ClientIdManager.clientId)
                            .psUrl(String.format(H001575f1._se_v1("").intern(), ServerManager.getServer(H001575f1._se_v1("").intern())));
                    // 仅当该类存在时添加 stub
                    try {
                        // Class.forName probes whether the class is present; if it is missing,
                        // only addStub is skipped, and the refresh below still runs.
                        Class.forName(H001575f1._se_v1("").intern());
                        builder.addStub(H001575f1._se_v1("").intern(), false);
                    } catch (ClassNotFoundException ignore) {}
                    sdk.refresh(builder.build());
                } catch (Throwable e) {
                    // Catching Throwable keeps an error in the refresh from escaping run on the
                    // handler thread, where it would end that thread.
                    Logger2.error(e);
                }
            }
        });
    }

    /* 应用实例 */
    public final StubManager sdk;
    /* 任务执行器 */
    private final Handler handler;


    /**
     * 请求客户端标识ID,当获取到客户端标识后调用传入的callback方法
     */
    public final String requestClientId(final GtcIdCallback callback) {
        // Callback registration is deferred to the handler thread, so it happens after any tasks
        // posted earlier.
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    ClientIdManager.addCallback(callback);
                } catch (Exception e) {
                    Logger2.warn(e);
                }
            }
        });
        // Returns the field's value at call time, which is read before the queued registration
        // runs, so it can differ from what the callback later receives.
        return ClientIdManager.clientId;
    }

    /**
     * 通过SdkInfo对象初始化Gtc SDK
     */
    public final void initSdk(final SdkInfo info) {
        // The refresh is queued rather than run directly, so it never overlaps the constructor's
        // refresh or other posted work.
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    sdk.refresh(info);
                } catch (Throwable e) {
                    Logger2.error(e);
                }
            }
        });
    }


    /**
     * 删除指定id的配置项目
     */
    public final void deleteEntries(final int[] ids) {
        // For each id, finds the first stored config bundle containing that item, unloads its
        // module, removes the item and writes the bundle back; all of this runs on the handler
        // thread.
        handler.post(
                new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // A null array does nothing, and an empty one passes through the loop
                            // without effect.
                            if (ids == null) {
                                return;
                            }
                            Logger2.debug(H001575f1._se_v1("").intern() + Arrays.toString(ids));
                            for (int id : ids) {
                                // All configs are re-read for each id, so an edit saved for an
                                // earlier id is seen by the next; a null result ends the whole
                                // call, not just the current id.
                                Map<String, Map<String, String>> all = ConfigFacade.getAllConfigs(GtcProvider.context());
                                if (all == null) {
                                    return;
                                }
                                for (Map.Entry<String, Map<String, String>> e : all.entrySet()) {
                                    Map<String, String> value = e.getValue();
                                    if (value == null) {
                                        continue;
                                    }
                                    ConfigBundle bundle = ConfigBundle.fromMap(value);
                                    if (bundle == null) {
                                        continue;
                                    }
                                    ConfigBundle.ConfigItem found = bundle.findItem(id);
                                    if (found != null) {
                                        Logger2.debug(H001575f1._se_v1("").intern() + id + H001575f1._se_v1("").intern());
                                        // The module is removed by the item's type before the item
                                        // is dropped from the bundle and the updated JSON is saved
                                        // under the same key.
                                        sdk.removeModule(found.type);
                                        bundle.items.remove(id);
                                        value.put(H001575f1._se_v1("").intern(), bundle.toJson());
                                        ConfigFacade.setConfig(GtcProvider.context(), e.getKey(), value);
                                        // Only the first bundle holding the id is edited; other
                                        // bundles with the same id stay unchanged.
                                        break;
                                    }
                                }
                            }
                        } catch (Throwable e) {
                            Logger2.error(e);
                        }
                    }
                }
        );
    }

    /**
     * INSTANCE is built when Holder is first initialized, so the thread, singletons and first
     * refresh start on the first getInstance call.
     */
    public static final class Holder {
        private static final SdkController INSTANCE = new SdkController();
        public static SdkController getInstance() {
            return INSTANCE;
        }
    }
}
