package com.getui.gtc.report;

import android.content.Context;
import android.content.pm.PackageInfo;

import apkmanager.stringen.v1.StringDecoder;

import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.request.ConfigRequester;
import com.getui.gtc.constants.ClientIdManager;
import com.getui.gtc.storage2.ConfigStore;
import com.getui.gtc.storage2.CacheManager;
import com.getui.gtc.net.ReportSender;
import com.getui.gtc.util.log.Logger2;
import com.igexin.sdk.PushManager;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

public final class DeviceInfoReporter implements ReportTask {

    private String reportData;
    private boolean enabled = true;
    private long intervalMillis = 43200000L;

    private static String collectDeviceInfo() {
        String methodGid = StringDecoder.decode("").intern();
        String methodInstance = StringDecoder.decode("").intern();


        StringBuilder sb = new StringBuilder();
        sb.append(StringDecoder.decode("").intern());

        String splitter = StringDecoder.decode("").intern();
        sb.append(splitter);

        try {
            int pushState = PushManager.a_4;
            Method getid = PushManager.class.getDeclaredMethod(methodInstance);
            getid.setAccessible(true);
            Object pushM = getid.invoke(null);

            Method getId = PushManager.class.getDeclaredMethod(methodGid, Context.class);
            getId.setAccessible(true);
            String gid = (String)getId.invoke(pushM, GtcProvider.context());
            String gidPrefix = StringDecoder.decode("").intern();
            sb.append(gidPrefix).append(gid);
            sb.append(splitter);
        }
        catch (Throwable throwable) {
            // ignore
        }

        try {
            Class<?> analysis = Class.forName(StringDecoder.decode("").intern());
            Method getId = analysis.getDeclaredMethod(methodInstance);
            getId.setAccessible(true);
            Object analysis1 = getId.invoke(null);

            Method getAppKey = analysis.getDeclaredMethod(StringDecoder.decode("").intern());
            getAppKey.setAccessible(true);
            Object result = getAppKey.invoke(analysis1);
            sb.append((String)result);
            sb.append(splitter);
        }
        catch (Throwable throwable) {
            // ignore
        }

        try {
            Class<?> analysis = Class.forName(StringDecoder.decode("").intern());
            Method getId = analysis.getDeclaredMethod(methodInstance);
            getId.setAccessible(true);
            Object analysis1 = getId.invoke(null);
            Method getAppKey = analysis.getDeclaredMethod(methodGid);
            getAppKey.setAccessible(true);
            Object result = getAppKey.invoke(analysis1);
            sb.append((String)result);
            sb.append(splitter);
        }
        catch (Throwable throwable) {
            // ignore
        }

        try {
            Class<?> analysis = Class.forName(StringDecoder.decode("").intern());
            Method getId = analysis.getDeclaredMethod(methodInstance);
            getId.setAccessible(true);
            Object analysis1 = getId.invoke(null);
            Method getAppKey = analysis.getDeclaredMethod(methodGid);
            getAppKey.setAccessible(true);
            Object result = getAppKey.invoke(analysis1);
            sb.append((String)result);
            sb.append(splitter);
        }
        catch (Throwable throwable) {
            // ignore
        }

        try {
            Class<?> analysis = Class.forName(StringDecoder.decode("").intern());
            Method getId = analysis.getDeclaredMethod(methodInstance);
            getId.setAccessible(true);
            Object analysis1 = getId.invoke(null);
            Method getAppKey = analysis.getDeclaredMethod(methodGid);
            getAppKey.setAccessible(true);
            Object result = getAppKey.invoke(analysis1);
            sb.append((String)result);
            sb.append(splitter);
        }
        catch (Throwable throwable) {
            // ignore
        }

        try {
            Class<?> analysis = Class.forName(StringDecoder.decode("").intern());
            Method getId = analysis.getDeclaredMethod(methodInstance);
            getId.setAccessible(true);
            Object analysis1 = getId.invoke(null);
            Method getAppKey = analysis.getDeclaredMethod(methodGid);
            getAppKey.setAccessible(true);
            Object result = getAppKey.invoke(analysis1);
            sb.append((String)result);
            sb.append(splitter);
        }
        catch (Throwable throwable) {
            // ignore
        }

        try {
            Class<?> analysis = Class.forName(StringDecoder.decode("").intern());
            Method getEms = analysis.getDeclaredMethod(methodGid);
            getEms.setAccessible(true);
            Object result = getEms.invoke(null);
            sb.append((String)result);
            sb.append(splitter);
        }
        catch (Throwable throwable) {
            // ignore
        }
        String result = sb.toString();
        return result.endsWith(splitter) ? result.substring(0, result.length() - 1) : result;
    }

    @Override
    public final void run() {
        String intervalKey = StringDecoder.decode("").intern();
        String versionCode = "";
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

        String dateFormat = StringDecoder.decode("").intern();
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat, Locale.CHINA);

        String pkg = GtcProvider.context().getPackageName();
        String versionName = "";
        try {
            PackageInfo packageInfo = GtcProvider.context().getPackageManager().getPackageInfo(pkg, 0);
            versionName = packageInfo.versionName;
            versionCode = String.valueOf(packageInfo.versionCode);
        } catch (Throwable e) {
            Logger2.logException(e);
        }

        String dateGen = TaskLauncher.escape(sdf.format(new Date()));
        String splitter = StringDecoder.decode("").intern();

        String clientIdResult = TaskLauncher.escape(ClientIdManager.clientId);
        String appIdResult = TaskLauncher.escape(ClientIdManager.appId);
        String pkgResult = TaskLauncher.escape(GtcProvider.context().getPackageName());
        String versionNameResult = TaskLauncher.escape(versionName);
        String versionCodeResult = TaskLauncher.escape(versionCode);
        String headerPattern = StringDecoder.decode("").intern();
        String deviceResult = TaskLauncher.escape(collectDeviceInfo());

        this.reportData = dateGen + splitter +
                clientIdResult + splitter +
                appIdResult + splitter +
                pkgResult + splitter +
                versionNameResult + splitter +
                versionCodeResult + headerPattern +
                deviceResult;

        try {
            long nowTime = System.currentTimeMillis();
            long lastTimeStamp = CacheManager.getInstance().store.lastDeviceTime;
            long timeDistance = nowTime - lastTimeStamp;
            if (timeDistance < intervalMillis) {
                return;
            }

            ReportSender.reportStatus(reportData, 302);

            ConfigStore store = CacheManager.getInstance().store;
            if (store.update(15, nowTime)) {
                store.lastDeviceTime = nowTime;
            }
        } catch (Exception e) {
            String catchMe = StringDecoder.decode("").intern();
            Logger2.logError(catchMe + e.toString());
        }
    }

}
