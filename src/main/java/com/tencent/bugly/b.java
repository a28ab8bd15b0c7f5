/*
 * Runs one-time startup of the crash-reporting SDK. The public entry points check the context and
 * crash key, then set up shared services from the context. They copy any user overrides from a
 * BuglyStrategy onto the app-info object, then call init on each registered module the filter set
 * allows. State lives in static fields: e blocks a second run, a_4 and c_3 are flags, d holds the
 * J store used for the channel, and b is the module registry. Modules must be added through a(a)
 * before initialization, because the loop reads b at that point.
 */
package com.tencent.bugly;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import apkmanager.stringen.v1.StringDecoder;

import com.tencent.bugly.crashreport.biz.f;
import com.tencent.bugly.crashreport.common.strategy.c;
import com.tencent.bugly.proguard.H;
import com.tencent.bugly.proguard.J;
import com.tencent.bugly.proguard.T;
import com.tencent.bugly.proguard.X;
import com.tencent.bugly.proguard.ba;
import com.tencent.bugly.proguard.ca;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Bugly 初始化入口
 */
public class b {

	/**
     * Init switch, default to true; set to false when the app is excluded.
     */
    public static boolean a_4 = true;
    
    /**
     * be sure whether is debug mode
     */
    public static boolean c_3 = false;
    
	/**
	 * 是否已初始化
	 */
	private static boolean e = false;
	
	/**
	 * Assigned only during full initialization, before the override helper runs. That helper reads
	 * and writes the channel through record 556 of this store.
	 */
	private static J d;
	
	/**
	 * All registered modules.<br>
	 * according to use this list to init modules.<br>
	 */
	public static List<a> b = new ArrayList<a>();
	
	/**
	 * 初始化 Bugly SDK
	 * 
	 * @param context
	 *            Application Context
	 */
	public static synchronized void a(Context context)
	{
		// Passing a null strategy means no overrides are copied and the report delay becomes 0.
		a(context, null);
	}
	
	/**
	 * 初始化 Bugly SDK
	 * <p>
	 * @param context
	 *            Application Context
	 * @param strategy
	 *            this is for user to customized
	 */
	public static synchronized void a(Context context,
			BuglyStrategy strategy)
	{
		// 防止重复初始化
		if (e) {
			// A repeat call only logs and returns, because e is set once the four-argument
			// overload has passed its own checks.
			X.e(StringDecoder._se_v1("").intern());
			return;
		}
		
		// 检查配置
		if (context == null) {
			Log.w(X.b, StringDecoder._se_v1("").intern());
			return;
		}

		// The exclusion check uses the caller's context before anything is set up. An excluded app
		// clears a_4 and leaves e false, so a later call checks again.
		com.tencent.bugly.crashreport.common.info.a bi = com.tencent.bugly.crashreport.common.info.a.a(context);
        if (a(bi)) {
            a_4 = false;
            return;
        }
        
		// A null key stops here, before e is set, so initialization can be retried.
		String crashKey = bi.e();
		if (crashKey == null) {
			Log.e(X.b,
					StringDecoder._se_v1("").intern());
			return;
		}
		
		// The app-info field ba decides whether the debug flags are turned on.
		a(context, crashKey, bi.ba, strategy);
	}
	
	/**
	 * Both checks come before e is set, so a call that fails on a null context or key can be
	 * retried later.
	 */
	public static synchronized void a(Context context, String crashKey, boolean isInteranlVersion, BuglyStrategy strategy)
	{
		// 防止重复初始化
		if (e) {
			X.e(StringDecoder._se_v1("").intern());
			return;
		}

		// 检查配置
		if (context == null) {
			Log.w(X.b, StringDecoder._se_v1("").intern());
			return;
		}
		if (crashKey == null) {
			Log.e(X.b,
					StringDecoder._se_v1("").intern());
			return;
		}
		// 标记初始化使能
		e = true;
		
		// 为调试模式做准备
		if (isInteranlVersion) {
		    // The debug flags are set before any setup, so later logging and the helper's stack
		    // traces depend on them.
		    c_3    = true;
			X.c = true;
			X.e(
                    StringDecoder._se_v1("").intern());
            X.b(StringDecoder._se_v1("").intern(), new Object[0]);
            X.e(
                    StringDecoder._se_v1("").intern());
            X.e(
                    StringDecoder._se_v1("").intern());
            X.e(
                    StringDecoder._se_v1("").intern());
            X.e(
                    StringDecoder._se_v1("").intern());
            X.b(StringDecoder._se_v1("").intern(), new Object[0]);
            X.d(
                    StringDecoder._se_v1("").intern());
		}
		
		// 打印基本信息
		X.c(
                StringDecoder._se_v1("").intern());
        X.d(
                StringDecoder._se_v1("").intern());
        X.c(
                StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());

		// 设置上下文
		context = ca.a(context);
		// App info is fetched again with the context returned by ca.a, which may not be the
		// caller's object.
		com.tencent.bugly.crashreport.common.info.a bi = com.tencent.bugly.crashreport.common.info.a.a(context);
		bi.E();
		ba.a(context);
		// d must exist before the override helper runs, because the channel handling uses it.
		d =  J.a(context, b);
		T.a(context);
		c strategyBean = c.a(context, b);
		H filterSets = H.a(context);
		
        // The exclusion is checked again after setup. Returning here leaves e true, so no later
        // call retries.
        if (a(bi)) {
            a_4 = false;
            return;
        }
        
		// 设置APP ID
		bi.c(crashKey);
		X.c(StringDecoder._se_v1("").intern(), crashKey);
		
		// set app version, channel, package name and device id
		a(strategy, bi);

		// 各模块初始化[同步]
		for (int i = 0; i < b.size(); i++) {
			try {
				// A module whose id is rejected by the filter set is skipped. A module that throws
				// is caught, so the remaining modules still initialize.
				if (!filterSets.a(b.get(i).id))
					continue;
				b.get(i).init(context, isInteranlVersion, strategy);
			} catch (Throwable e) {
				if (!X.b(e)) {
					e.printStackTrace();
				}
			}
		}
		
		// Runs after every module, with the same strategy, which may be null.
		f.b(context, strategy);
		
		if (null != strategy)
		{
			// The report delay comes from the strategy, or is 0 when there is none.
			strategyBean.a(strategy.getAppReportDelay());
		}
		else
		{
			strategyBean.a(0);
		}

		X.d(StringDecoder._se_v1("").intern());
	}
	
	/**
	 * A null strategy changes nothing. Any string over 100 characters is cut to its first 100 with
	 * a warning, so a 130-character version keeps characters 0–99.
	 */
	private static void a(BuglyStrategy strategy, com.tencent.bugly.crashreport.common.info.a bi)
	{
		if (null == strategy)
		{
			return;
		}
		// version
		String version = strategy.getAppVersion();
		if (!TextUtils.isEmpty(version))
		{
			// 最大长度检查，超过部分进行截取
			if (version.length() > 100)
            {
				String temp = version;
				version = version.substring(0, 100);
				X.e(
                        StringDecoder._se_v1("").intern(),
                        temp, 100, version);
            }
			bi.E = version;
			// Logs the untruncated value, which is read again from the strategy.
			X.c(StringDecoder._se_v1("").intern(), strategy.getAppVersion());
		}

		// With the replace flag, the channel is written to record 556 and applied. Otherwise the
		// stored value is read back. An exception here is swallowed, and its stack trace is
		// printed only when c_3 is set.
		try
		{
			// app channel
			if (strategy.isReplaceOldChannel())
			{
				String channel = strategy.getAppChannel();
				if (!TextUtils.isEmpty(channel))
				{
					if (channel.length() > 100)
					{
						String temp = channel;
						channel = channel.substring(0, 100);
						X.e(
                                StringDecoder._se_v1("").intern(),
                                temp, 100, channel);
					}
					d.a(556,
							StringDecoder._se_v1("").intern(), channel.getBytes(), null, false);
					bi.I = channel;
				}
			}
			else
			{
				// If the map or its entry is missing, bi.I keeps its current value. Both the write
				// and the read use the platform default charset.
				Map<String, byte[]> datas = d.a(556, null, true);
				if (datas != null)
				{
					byte[] channelBytes = datas.get(StringDecoder._se_v1("").intern());
					if (channelBytes != null)
					{
						bi.I = new String(channelBytes);
					}
				}
			}
			X.c(StringDecoder._se_v1("").intern(), bi.I);
		}
		catch (Exception e)
		{
			if (c_3)
			{
				e.printStackTrace();
			}
		}

		// packageName
		String packageName = strategy.getAppPackageName();
		// isEmpty also rejects null, so an empty package name leaves bi.g unchanged.
		if (!TextUtils.isEmpty(packageName))
		{
			if (packageName.length() > 100)
		    {
			    String temp = packageName;
			    packageName = packageName.substring(0, 100);
			    X.e(
                        StringDecoder._se_v1("").intern(),
                        temp, 100, packageName);
		    }
		    bi.g = packageName;
		    X.c(StringDecoder._se_v1("").intern(),strategy.getAppPackageName());
		}
		
		// deviceId
		String deviceId = strategy.getDeviceID();
		// Only null is rejected here, so an empty device id is still applied.
		if (null != deviceId)
		{// 最大长度检查，超过部分进行截取
			if (deviceId.length() > 100)
            {
				String temp = deviceId;
				deviceId = deviceId.substring(0, 100);
				X.e(
                        StringDecoder._se_v1("").intern(),
                        temp, 100, deviceId);
            }
			bi.d(deviceId);
			X.c(StringDecoder._se_v1("").intern(), deviceId);
		}
		
		// These two flags are copied whenever a strategy is given, even if they hold default
		// values.
		bi.j = strategy.isUploadProcess();

		ba.c = strategy.isBuglyLogUpload();
	}
	
	/** 注册模块，初始化时按此列表初始化 */
	public static synchronized void a(a module)
	{
		// A module already in the list, judged by equals, is not added again.
		if (!b.contains(module)) {
			b.add(module);
		}
	}
	
	// 应用信息列表中是否包含排除标记
	private static boolean a(com.tencent.bugly.crashreport.common.info.a appInfo) {
		// A null list counts as not excluded.
		List<String> users = appInfo.P;
		return (users != null && users.contains(StringDecoder._se_v1("").intern()));
	}
}
