/*
 * Turns incoming push intents into MessageV3 notification messages, decides whether and when each
 * one may show, picks the notification renderer that matches its style, and reports arrival and
 * clicks. The overridden methods are hooks for BaseMessageHandler, and each one casts the generic
 * message to MessageV3 and passes it to a typed method here. getDisplayState sorts a message into
 * a numbered display state. onShow hands a service intent to the shared IntentQueue, while onSkip
 * sets an alarm that brings the same kind of intent back at the message's start time.
 */
package com.meizu.cloud.pushsdk.handler.action;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.NotificationService;
import com.meizu.cloud.pushsdk.PushServiceManager;
import com.meizu.cloud.pushsdk.handler.HandlerListener;
import com.meizu.cloud.pushsdk.handler.MessageV3;
import com.meizu.cloud.pushsdk.handler.MzPushMessage;
import com.meizu.cloud.pushsdk.handler.cache.IntentQueue;
import com.meizu.cloud.pushsdk.notification.BaseNotification;
import com.meizu.cloud.pushsdk.notification.DefaultNotification;
import com.meizu.cloud.pushsdk.notification.NotifyCallback;
import com.meizu.cloud.pushsdk.notification.PictureNotification;
import com.meizu.cloud.pushsdk.notification.PushNotificationBuilder;
import com.meizu.cloud.pushsdk.notification.system.VideoNotification;
import com.meizu.cloud.pushsdk.notification.system.AndroidStandardNotification;
import com.meizu.cloud.pushsdk.notification.system.AndroidTextNotification;
import com.meizu.cloud.pushsdk.notification.system.AndroidPicNotification;
import com.meizu.cloud.pushsdk.notification.flyme.FlymePicNotification;
import com.meizu.cloud.pushsdk.notification.flyme.FlymeTextNotification;
import com.meizu.cloud.pushsdk.notification.flyme.FlymeStandardNotification;
import com.meizu.cloud.pushsdk.notification.model.NotificationStyle;
import com.meizu.cloud.pushsdk.notification.model.styleenum.BaseStyleModel;
import com.meizu.cloud.pushsdk.notification.model.styleenum.InnerStyleLayout;
import com.meizu.cloud.pushsdk.util.MinSdkChecker;
import com.meizu.cloud.pushsdk.util.MzSystemUtils;
import com.meizu.cloud.pushsdk.util.PackageUtils;
import com.meizu.cloud.pushsdk.util.StatisticsReporter;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationHandler extends BaseMessageHandler {

	public NotificationHandler(Context context, HandlerListener getSender) {
		super(context, getSender);
	}
	
	/**
	 * Reads one string field from the message's self-defined content, parsed as JSON. It returns
	 * null when that content is empty, is not valid JSON, or lacks the key, because getString
	 * throws JSONException for a missing key. createNotification uses the result as the builder's
	 * click package name.
	 */
	private String getSelfDefineValue(MessageV3 message){
		String selfDefineString = MzPushMessage.fromMessageV3(message).getSelfDefineContentString();
		if (!TextUtils.isEmpty(selfDefineString)) {
			try {
				final JSONObject jsonObject = new JSONObject(selfDefineString);
				return jsonObject.getString(StringDecoder._se_v1("").intern());
			} catch (JSONException e) {
				DebugLogger.e(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
			}
		}
		return null;
	}

	@Override
	public int getType() {
		return 4;
	}

	@Override
	public NotifyCallback getNotifyCallback(Object message) {
		return createNotification((MessageV3) message);
	}

	/**
	 * Nothing is shown or dispatched when the callback is null. Otherwise the notification is
	 * displayed first and then passed on through dispatchMessage.
	 */
	public void showNotification(MessageV3 message, NotifyCallback notifyCallback) {
		if (notifyCallback != null) {
			notifyCallback.show(message);
			dispatchMessage(message);
		}
	}

	@Override
	public void showNotification(Object message, NotifyCallback notifyCallback) {
		showNotification((MessageV3) message, notifyCallback);
	}

	@Override
	public boolean shouldHandle(Object message, String command) {
		return checkMessage((MessageV3) message, command);
	}

	@Override
	public void onPostHandle(Object message) {
		reportClicked((MessageV3) message);
	}

	public boolean checkMessage(MessageV3 message, String command) {
		return processMessage(message, command);
	}

	@Override
	public Object parseMessage(Intent intent) {
		return buildMessageFromIntent(intent);
	}

	@Override
	public void onPreHandle(Object message) {
		reportArrived((MessageV3) message);
	}

	@Override
	public int getMessageType(Object message) {
		return getDisplayState((MessageV3) message);
	}

	/**
	 * Both reports send the upload-data package name, not the message's own package name, together
	 * with the same identifying fields and delay.
	 */
	public void reportClicked(MessageV3 message) {
		StatisticsReporter.reportClicked(getContext(), message.getUploadDataPackageName(), message.getDeviceId(),
				message.getTaskId(), message.getSeqId(), message.getPushTimestamp(),message.getDelayedReportMillis());
	}

	public void reportArrived(MessageV3 message) {
		StatisticsReporter.reportArrived(getContext(), message.getUploadDataPackageName(), message.getDeviceId(),
				message.getTaskId(), message.getSeqId(), message.getPushTimestamp(),message.getDelayedReportMillis());
	}

	@Override
	public void onSkip(Object message) {
		scheduleShow((MessageV3) message);
	}

	/**
	 * The click package is set first, and then the listener may adjust the builder before any
	 * renderer is built from it. The FLYME and ANDROID base styles each choose among four inner
	 * layouts, and the video layout maps to VideoNotification in both. PURE_PICTURE ignores the
	 * inner style. For example, an ANDROID base style whose inner code matches none of the four
	 * leaves notification null, so the fallback below returns a DefaultNotification. A null style
	 * takes the same fallback.
	 */
	public NotifyCallback createNotification(MessageV3 message) {
		PushNotificationBuilder builder = new PushNotificationBuilder(getContext());
		builder.setClickPackageName(getSelfDefineValue(message));
		//这里开放客户端自定义Notification信息配置的方法
		getHandler().applyBuilder(builder);
		NotificationStyle notificationStyle = message.getNotificationStyle();
		BaseNotification notification = null;
		final String tag = StringDecoder._se_v1("").intern();
		if (notificationStyle != null) {
			if (BaseStyleModel.FLYME.getCode() == message.getNotificationStyle().getBaseStyle()) {
				int style = message.getNotificationStyle().getInnerStyle();
				if (InnerStyleLayout.EXPANDABLE_STANDARD.getCode() == style) {
					DebugLogger.i(tag, StringDecoder._se_v1("").intern());
					notification = new FlymeStandardNotification(getContext(), builder);
				} else if (InnerStyleLayout.EXPANDABLE_TEXT.getCode() == style) {
					DebugLogger.i(tag, StringDecoder._se_v1("").intern());
					notification = new FlymeTextNotification(getContext(), builder);
				} else if (InnerStyleLayout.EXPANDABLE_PIC.getCode() == style) {
					DebugLogger.i(tag, StringDecoder._se_v1("").intern());
					notification = new FlymePicNotification(getContext(), builder);
				} else if (InnerStyleLayout.EXPANDABLE_VIDEO.getCode() == style) {
					DebugLogger.i(tag, StringDecoder._se_v1("").intern());
					notification = new VideoNotification(getContext(), builder);
				}
			} else if (BaseStyleModel.PURE_PICTURE.getCode() == message.getNotificationStyle().getBaseStyle()) {
				notification = new PictureNotification(getContext(), builder);
				DebugLogger.i(tag, StringDecoder._se_v1("").intern());
			} else if (BaseStyleModel.ANDROID.getCode() == message.getNotificationStyle().getBaseStyle()) {
				int style = message.getNotificationStyle().getInnerStyle();
				if (InnerStyleLayout.EXPANDABLE_STANDARD.getCode() == style) {
					DebugLogger.i(tag, StringDecoder._se_v1("").intern());
					notification = new AndroidStandardNotification(getContext(), builder);
				} else if (InnerStyleLayout.EXPANDABLE_TEXT.getCode() == style) {
					DebugLogger.i(tag, StringDecoder._se_v1("").intern());
					notification = new AndroidTextNotification(getContext(), builder);
				} else if (InnerStyleLayout.EXPANDABLE_PIC.getCode() == style) {
					DebugLogger.i(tag, StringDecoder._se_v1("").intern());
					notification = new AndroidPicNotification(getContext(), builder);
				} else if (InnerStyleLayout.EXPANDABLE_VIDEO.getCode() == style) {
					DebugLogger.i(tag, StringDecoder._se_v1("").intern());
					notification = new VideoNotification(getContext(), builder);
				}
			}
		}
		if (notification == null) {
			//如果以上样式都没有匹配到，则走这里
			DebugLogger.e(tag, StringDecoder._se_v1("").intern());
			notification = new DefaultNotification(getContext(), builder);
		}
		return notification;
	}

	@Override
	public void onShow(Object message) {
		dispatchIntent((MessageV3) message);
	}

	/**
	 * A message with no URI package always passes. Otherwise it shows only if that package is
	 * installed.
	 */
	public boolean isUriPackageInstalled(MessageV3 message) {
		String pkg = message.getUriPackageName();
		return !TextUtils.isEmpty(pkg) ? MzSystemUtils.isPackageInstalled(getContext(), pkg) : true;
	}

	@Override
	public boolean shouldShow(Object message) {
		return isUriPackageInstalled((MessageV3) message);
	}

	/**
	 * Picks one display state from a chain in which only the first matching branch counts. State 4
	 * is bright-remind with the screen not interactive. State 5 is a recent ad install. States 1,
	 * 2 and 3 are timed display past its end, inside its window, and before its start. Every other
	 * message gets 0. A bright-remind message with the screen off therefore never reaches the ad
	 * or time checks.
	 */
	public int getDisplayState(MessageV3 message) {
		int willShowType = 0;
		if (message.getBrightRemindSetting() != null && message.getBrightRemindSetting().getIsBrightRemind() && !MzSystemUtils.isInteractive((getContext()))) {
			willShowType = 4;
		} else if (message.getAdvertisementOption() != null && !TextUtils.isEmpty(message.getAdvertisementOption().getAdInstallPackage())) {
			long install_time = PackageUtils.getInstallTime(getContext(), message.getAdvertisementOption().getAdPackage());
			String log = StringDecoder._se_v1("").intern() + install_time;
			DebugLogger.i(StringDecoder._se_v1("").intern(), log);
			// 14 天，单位秒
			long expireTime = 14 * 24 * 60 * 60;
			// An install time of 0 is treated as not installed and leaves state 0. With the window
			// at 1,209,600 s, that is 1,209,600,000 ms. An app installed at T ms therefore gets
			// state 5 while now < T + 1,209,600,000.
			if (install_time != 0l && install_time + expireTime * 1000 > System.currentTimeMillis()) {
				willShowType = 5;
				StatisticsReporter.reportInstallAdvertisement(getContext(), message.getAdvertisementOption().getAdInstallPackage(), message.getDeviceId(), message.getTaskId(), message.getSeqId(), message.getPushTimestamp());
			}
		} else if (message.getTimeDisplaySetting() != null && message.getTimeDisplaySetting().isTimeDisplay()) {
			// The end is checked before the start, so once the end time has passed the message is
			// state 1 whatever its start. Both times are parsed as epoch milliseconds, and a
			// non-numeric string throws NumberFormatException.
			if (System.currentTimeMillis() > Long.valueOf(message.getTimeDisplaySetting().getEndShowTime())) {
				willShowType = 1;
				StatisticsReporter.reportTimeDisplay(getContext(), StringDecoder._se_v1("").intern(), 2200, message.getTaskId(), message.getDeviceId());
			} else if (System.currentTimeMillis() > Long.valueOf(message.getTimeDisplaySetting().getStartShowTime())) {
				willShowType = 2;
				StatisticsReporter.reportTimeDisplay(getContext(), StringDecoder._se_v1("").intern(), 2201, message.getTaskId(), message.getDeviceId());
			} else {
				willShowType = 3;
				StatisticsReporter.reportTimeDisplay(getContext(), StringDecoder._se_v1("").intern(), 2202, message.getTaskId(), message.getDeviceId());
			}
		}
		return willShowType;
	}

	/**
	 * Builds the same service intent as dispatchIntent, wraps it in a PendingIntent, and arms an
	 * alarm at the message's start time. The wall-clock start is turned into an interval from now
	 * and added to elapsedRealtime, because the alarm uses the elapsed-realtime clock. For
	 * example, a start 60,000 ms ahead gives elapsedRealtime() + 60,000. A start already past
	 * gives a negative interval, and AlarmManager fires such an alarm right away.
	 */
	public void scheduleShow(MessageV3 message) {
	    AlarmManager systemService = (AlarmManager) this.getContext().getSystemService(StringDecoder._se_v1("").intern());
	    Intent intent = new Intent(this.getContext(),NotificationService.class);
        intent.setPackage(message.getPackageName());
        intent.addCategory(message.getPackageName());
        // The current-time data URI makes each intent differ under Intent.filterEquals. As a
        // result, getService with request code 0 creates a fresh PendingIntent instead of matching
        // one from an earlier scheduled message.
        intent.setData(Uri.parse(StringDecoder._se_v1("").intern()+System.currentTimeMillis()));
	    intent.putExtra(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
	    intent.setAction(StringDecoder._se_v1("").intern());
	    intent.putExtra(StringDecoder._se_v1("").intern(), message);
	    intent.putExtra(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
	    int flag = MinSdkChecker.isSupportSetDrawableSmallIcon() ? PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_ONE_SHOT;
		PendingIntent pendingIntent = PendingIntent.getService(this.getContext(),0,intent,flag);
	    String time = message.getTimeDisplaySetting().getStartShowTime();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(StringDecoder._se_v1("").intern());
        String dateTime = (String)null;
        // dateTime stays null when the start time is empty and is used only in the log line.
        if(!TextUtils.isEmpty(time)) {
            final Date date = new Date(Long.valueOf(time).longValue());
        	dateTime = simpleDateFormat.format(date);
        }
        // The interval is in milliseconds. The log divides it by 1000 to show seconds.
        long timeInterval=  Long.valueOf(time) - System.currentTimeMillis();
        String log = StringDecoder._se_v1("").intern() + (timeInterval / 1000) + StringDecoder._se_v1("").intern() + dateTime;
        String tag = StringDecoder._se_v1("").intern();
        DebugLogger.i(tag, log);
	    if (systemService != null) {
	        DebugLogger.i(tag, StringDecoder._se_v1("").intern());
			systemService.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime()+ timeInterval ,pendingIntent);
		} else if(systemService != null) {
	        DebugLogger.i(tag, StringDecoder._se_v1("").intern());
			systemService.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime()+ timeInterval ,pendingIntent);
		}
    }

    /**
     * Builds an intent aimed at NotificationService in the message's package, carrying the message
     * as an extra. It queues the intent on PushServiceManager's IntentQueue under the upload-data
     * package name instead of starting the service itself. If the queue is null, the intent is
     * dropped.
     */
    public void dispatchIntent(MessageV3 message){
        Intent intent = new Intent(this.getContext(),NotificationService.class);
        intent.setPackage(message.getPackageName());
        intent.addCategory(message.getPackageName());
        intent.setData(Uri.parse(StringDecoder._se_v1("").intern()+System.currentTimeMillis()));
	    intent.putExtra(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
	    intent.setAction(StringDecoder._se_v1("").intern());
	    intent.putExtra(StringDecoder._se_v1("").intern(), message);
	    intent.putExtra(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
	    IntentQueue intentQueue = PushServiceManager.getInstance(this.getContext()).getIntentQueue();
	    if(intentQueue != null)
	        intentQueue.enqueue(intent,message.getUploadDataPackageName());
    }

	/**
	 * The permission check on the target package must pass first, and a failure rejects the intent
	 * outright. Two cases are then accepted. In the first, the action and method both equal fixed
	 * values. In the second, the app-package parameter is empty and a particular extra names this
	 * app's own package, which is logged at error level. Everything else is rejected.
	 */
	@Override
	public boolean canHandleIntent(Intent intent) {
		String tag = StringDecoder._se_v1("").intern();
		String log1 = StringDecoder._se_v1("").intern();
		DebugLogger.i(tag, log1);
		final String targetPackage = getTargetPackage(intent);
		if(!checkPermission(0, targetPackage))
			return false;
		final String action = intent.getAction();
		final String method = getStringParam(intent);
		if (StringDecoder._se_v1("").intern().equals(action) && StringDecoder._se_v1("").intern().equals(method))
			return true;

		final String appPackage = getStringParam(intent);
        if (TextUtils.isEmpty(appPackage) &&
                !TextUtils.isEmpty(intent.getStringExtra(StringDecoder._se_v1("").intern())) &&
                isSelfPackage(intent.getStringExtra(StringDecoder._se_v1("").intern()))) {
        	String log = StringDecoder._se_v1("").intern();
            DebugLogger.e(tag, log);
            return true;
        }

		return false;
	}

	/**
	 * The method parameter decides which extra holds the message content. This app's package, the
	 * intent's target package and the other intent parameters are passed to MessageV3.parse along
	 * with the content.
	 */
	public MessageV3 buildMessageFromIntent(Intent intent) {
		final String method = getStringParam(intent);
		final String content = intent.getStringExtra(StringDecoder._se_v1("").intern().equals(method) ? StringDecoder
				._se_v1("").intern() : StringDecoder._se_v1("").intern());
		return MessageV3.parse(getContext().getPackageName(), getTargetPackage(intent), getSequence(intent),
				getAppPackage(intent), getMessageId(intent), getSeqId(intent), content, getBooleanParam(intent),getLongParam(intent));
	}
}
