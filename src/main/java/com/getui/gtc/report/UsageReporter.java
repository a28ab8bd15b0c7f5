package com.getui.gtc.report;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.getui.gtc.request.ConfigRequester;
import com.getui.gtc.constants.ClientIdManager;
import com.getui.gtc.storage2.ConfigStore;
import com.getui.gtc.storage2.CacheManager;
import com.getui.gtc.net.ReportSender;
import com.getui.gtc.dimconfig.DimConfigLoader;
import com.getui.gtc.util.log.Logger2;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

public final class UsageReporter implements ReportTask {

    private String reportData;
    private boolean enabled = true;
    private long intervalMillis = 10000L;

    @Override
    public final void run() {
        String intervalKey = StringDecoder.decode("").intern();
        String enableKey = StringDecoder.decode("").intern();

        Map<String, String> config = ConfigRequester.requestWithRetry(null);
        if (config != null && config.size() > 0) {
            try {
                if (config.containsKey(enableKey)) {
                    enabled = Boolean.parseBoolean(config.get(enableKey));
                }
            } catch (Exception e) {
                Logger2.logException(e);
            }
            try {
                if (config.containsKey(intervalKey)) {
                    intervalMillis = Long.parseLong(config.get(intervalKey)) * 1000L;
                }
            } catch (Exception e) {
                Logger2.logException(e);
            }
        }

        if (!enabled) {
            Logger2.logInfo(StringDecoder.decode("").intern());
            return;
        }

        String currentCache = CacheManager.getInstance().store.reportCache;
        String singleSplitter = StringDecoder.decode("").intern();
        String dateFormat = StringDecoder.decode("").intern();
        // 最多缓存7天或300条
        if (!TextUtils.isEmpty(currentCache)) {
            try {
                String[] split = currentCache.split(singleSplitter);

                String innerSplitter = StringDecoder.decode("").intern();
                String datePulse1 = split[0].split(innerSplitter)[0];
                SimpleDateFormat sdf = new SimpleDateFormat(dateFormat, Locale.CHINA);
                long time = sdf.parse(datePulse1).getTime();

                long timeOffset = 604800000L;
                if (System.currentTimeMillis() - time > timeOffset || split.length > 300) {
                    CacheManager.getInstance().store.setReportCache("");
                    Logger2.logDebug(StringDecoder.decode("").intern());
                }
            } catch (Exception e) {
                String catchMe = StringDecoder.decode("").intern();
                Logger2.logInfo(catchMe + e.toString());
            }
        }


        String dateGen = TaskLauncher.escape(
                new SimpleDateFormat(dateFormat, Locale.CHINA).format(new Date())
        );

        String splitter = StringDecoder.decode("").intern();

        String clientIdResult = TaskLauncher.escape(ClientIdManager.clientId);
        String appIdResult = TaskLauncher.escape(ClientIdManager.appId);
        String initPattern = StringDecoder.decode("").intern();
        DimConfigLoader.SingletonHolder.getInstance();

        Calendar cal = Calendar.getInstance();
        int offset = cal.get(Calendar.ZONE_OFFSET) + cal.get(Calendar.DST_OFFSET);
        double offsetHour = (offset / (60 * 60 * 1000.0));
        NumberFormat numberFormat = NumberFormat.getNumberInstance();
        numberFormat.setMaximumFractionDigits(2);
        String timeZoneResult = TaskLauncher.escape(
                numberFormat.format(offsetHour)
        );

        String cacheData = dateGen + splitter +
                clientIdResult + splitter +
                appIdResult + initPattern +
                timeZoneResult;
        ConfigStore store = CacheManager.getInstance().store;
        if (!TextUtils.isEmpty(cacheData)) {
            if (!TextUtils.isEmpty(store.reportCache)) {
                cacheData = store.reportCache + singleSplitter + cacheData;
            }
            if (store.update(7, cacheData)) {
                store.reportCache = cacheData;
            }
        }
        this.reportData = CacheManager.getInstance().store.reportCache;

        try {
            long nowTime = System.currentTimeMillis();
            long lastTime = CacheManager.getInstance().store.lastUsageTime;

            if (nowTime - lastTime < intervalMillis) {
                return;
            }

            ReportSender.reportStatus(reportData, 301);

            ConfigStore config2 = CacheManager.getInstance().store;
            if (config2.update(6, nowTime)) {
                config2.lastUsageTime = nowTime;
            }

            CacheManager.getInstance().store.setReportCache("");
        } catch (Exception e) {
            String catchMe = StringDecoder.decode("").intern();
            Logger2.logError(catchMe + e.toString());
        }
    }
}
