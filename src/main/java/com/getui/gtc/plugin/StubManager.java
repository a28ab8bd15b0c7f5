package com.getui.gtc.plugin;

import com.getui.gtc.api.SdkInfo;
import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.dyc.config.ConfigFacade;
import com.getui.gtc.entity.ConfigBundle;
import com.getui.gtc.net.FileDownloader;
import com.getui.gtc.request.ConfigRequester;
import com.getui.gtc.util.log.Logger2;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the modules of each SDK: refresh asks for the SDK's config, stores it under the module name, and fetches
 * the file of each enabled item that isn't consumed yet; removeModule drops a module of one type. Loading the
 * fetched code into the process is the host's work and is not done here: a module counts as loaded once its file
 * is on disk.
 */
public final class StubManager {
    private final Map<String, File> modules = new HashMap<>();

    public static final class InstanceHolder {
        private static final StubManager INSTANCE = new StubManager();

        public static StubManager getInstance() {
            return INSTANCE;
        }
    }

    public void refresh(final SdkInfo info) {
        Map<String, String> cached = ConfigRequester.requestWithInfo(info, new ConfigRequester.ResultCallback() {
            @Override
            public void onResult(Map<String, String> t) {
                apply(info, t);
            }
        });
        apply(info, cached);
    }

    private void apply(SdkInfo info, Map<String, String> config) {
        if (config == null || config.isEmpty()) {
            return;
        }
        ConfigFacade.setConfig(GtcProvider.context(), info.getModuleName(), config);
        ConfigBundle bundle = ConfigBundle.fromMap(config);
        if (bundle == null) {
            return;
        }
        File dir = new File(GtcProvider.context().getFilesDir(), "gtc_modules");
        for (int i = 0; i < bundle.items.size(); i++) {
            ConfigBundle.ConfigItem item = bundle.itemAt(i);
            if (!item.enabled || item.consumed) {
                continue;
            }
            File file = new File(dir, item.itemId + "_" + item.name);
            try {
                FileDownloader.downloadFile(item, file.getAbsolutePath());
                synchronized (modules) {
                    modules.put(item.type, file);
                }
            } catch (Exception e) {
                Logger2.logException(e);
            }
        }
    }

    public boolean isLoaded(String type) {
        synchronized (modules) {
            return modules.containsKey(type);
        }
    }

    public void removeModule(String type) {
        File file;
        synchronized (modules) {
            file = modules.remove(type);
        }
        if (file != null) {
            file.delete();
        }
    }
}
