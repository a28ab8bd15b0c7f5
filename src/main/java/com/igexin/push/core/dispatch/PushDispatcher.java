/*
 * Routes push work between the host app, local state and the server connection. Static entry
 * points take Intents and command Bundles, apply them to the shared static fields of PushConfig
 * and PushConfig2, and turn many of them into JSON action strings sent as MessagePacket through
 * PushCore's pushController. Several senders first insert a MsgRecord into MessageStore, which
 * resendCachedMessages later walks to retry old, unanswered records. The singleton from
 * getInstance is also the EventListener: handlePacket runs common bookkeeping and then a
 * per-command handler from the static handlers map, and onEvent reacts to packets, socket close
 * and socket error events. Daily limits and retry counters are kept in PushConfig and written
 * through SettingsStore.
 */
package com.igexin.push.core.dispatch;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.SparseArray;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.assist.sdk.AssistPushManager;
import com.igexin.base.core.log.Logger;
import com.igexin.base.core.log.file.FileLogger;
import com.igexin.base.core.queue.Task;
import com.igexin.base.core.queue.TaskQueue;
import com.igexin.base.core.task.TaskScheduler;
import com.igexin.base.core.task.io.socket.SocketTask;
import com.igexin.base.core.task.io.socket.TaskProcessor;
import com.igexin.base.crypto.CryptoHelper;
import com.igexin.push.config.ConfigStore;
import com.igexin.push.config.DeviceConfigTask;
import com.igexin.push.config.PollConfigTask;
import com.igexin.push.config.PushConfig2;
import com.igexin.push.connection.ConnectionInfo;
import com.igexin.conn.task.ConnectionManager;
import com.igexin.push.control.EventListener;
import com.igexin.push.control.PushController;
import com.igexin.push.core.AppContextHolder;
import com.igexin.push.core.CoreStrings;
import com.igexin.push.core.EventDispatcher;
import com.igexin.push.core.IntentRouter;
import com.igexin.push.core.PushConfig;
import com.igexin.push.core.PushCore;
import com.igexin.push.core.PushHelper;
import com.igexin.push.core.PushManager2;
import com.igexin.push.core.action2.ClientInfo;
import com.igexin.push.core.action2.MsgRecord;
import com.igexin.push.core.dispatch.command.DispatchCommand;
import com.igexin.push.core.action.handler.BindResponseAction;
import com.igexin.push.core.action.handler.ConnectedAction;
import com.igexin.push.core.dispatch.handler.DeviceAction;
import com.igexin.push.core.action.handler.HeartbeatAction;
import com.igexin.push.core.action.handler.SdkStartupTask;
import com.igexin.push.core.action.handler.StatusAction;
import com.igexin.push.core.property.FileBackedPropertyStore;
import com.igexin.push.core.storage.MessageStore;
import com.igexin.push.core.storage.MessageStoreTask;
import com.igexin.push.core.storage.SettingsStore;
import com.igexin.push.extension.mod.PushTaskBean;
import com.igexin.push.protocol.conn.ConnectState;
import com.igexin.push.protocol.event.SocketClosedEvent;
import com.igexin.push.protocol.event.SocketErrorEvent;
import com.igexin.push.protocol.message.AckPacket;
import com.igexin.push.protocol.message.BasePacket;
import com.igexin.push.protocol.message.BindResponse;
import com.igexin.push.protocol.message.ClientPacket;
import com.igexin.push.protocol.message.ConnectAck;
import com.igexin.push.protocol.message.MessagePacket;
import com.igexin.push.protocol.message.PingPacket;
import com.igexin.push.protocol.message.PushMessagePacket;
import com.igexin.push.protocol.message.StatPacket;
import com.igexin.push.task.AlarmController;
import com.igexin.push.task.PushTask;
import com.igexin.push.task.timer.CheckTask;
import com.igexin.push.task.timer.SyncTask;
import com.igexin.push.util.CacheInfo;
import com.igexin.push.util.EnvChecker;
import com.igexin.push.util.FileCache;
import com.igexin.push.util.NetworkState;
import com.igexin.push.util.ProcessHelper;
import com.igexin.push.util.PushServiceHelper;
import com.igexin.sdk.main.FeedbackImpl;

import java.io.File;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Apart from the singleton, all state is static. The private constructor is what fills handlers,
 * so handlers stays null until getInstance has run once.
 */
public class PushDispatcher extends BaseAction implements EventListener {
  private static final String emptyText = "";
  /**
   * volatile so the double-checked lock in getInstance never hands out a partly built instance.
   */
  private static volatile PushDispatcher instance;
  /**
   * Maps a packet's command number to its handler. Keys are 0, 5, 9, 20, 26, 37 and 97. A command
   * with no entry gets only the common steps in handlePacket.
   */
  private static SparseArray<BaseAction> handlers;

  /**
   * Used by handleIntent and uploadDeviceInfo, which both compare the returned class name with
   * CoreStrings.DEFAULT_NAME.
   */
  public static Class getServiceClass(Context context) {
    return AppContextHolder.SingletonHolder.getInstance().getServiceClass(context);
  }

  /**
   * Builds the pushTaskMap key as the first part, a separator and the second part. handleMessage
   * passes taskId and messageId here, whatever the parameter names say.
   */
  public static String joinKey(String publicKey, String clientId) {
    return publicKey + StringDecoder._se_v1("").intern() + clientId;
  }

  /**
   * Marks the core as not running, takes fresh extra data from the intent, resets PushManager2
   * when a session is started, and on first run saves or removes the service class name file.
   */
  public static void handleIntent(Intent intent) {
    Logger.logFormat(StringDecoder._se_v1("").intern(), new Object[0]);

    // A null intent returns before any state is touched, so the running flag keeps its old value.
    if (intent == null) {
      return;
    }

    PushCore.SingletonHolder.getInstance();
    PushCore.setRunning(false);

    String extraKey = StringDecoder._se_v1("").intern();
    // A missing extra sets extraData to the empty string, so a value from an earlier intent never
    // carries over.
    PushConfig.extraData = (intent.hasExtra(extraKey) ? intent.getStringExtra(extraKey) : "");
    // needsReset is cleared first and set again only when a reset really happens, so afterwards it
    // says whether this call reset PushManager2.
    PushConfig.needsReset = false;
    if (PushConfig.started) {
      PushManager2.getInstance().reset();
      PushConfig.needsReset = true;
    }

    // Runs only on first run and only when a file path is configured. A custom service class name
    // is encoded and written to the file. The default name deletes the file instead, so no stale
    // name is left behind.
    if (ProcessHelper.isFirstRun(PushConfig.context) && PushConfig.filePath != null) {
      String info = getServiceClass(PushConfig.context).getName();
      if (!CoreStrings.DEFAULT_NAME.equals(info)) {
        byte[] encoded = CryptoHelper.encode(info.getBytes());
        // If encoding yields null, nothing is written and any earlier file stays as it was.
        if (encoded != null) {
          FileCache.writeBytes(encoded, PushConfig.filePath, false);
        }
      } else {
        File file = new File(PushConfig.filePath);
        if (file.delete()) {
          Logger.log(StringDecoder._se_v1("").intern() + PushConfig.filePath + StringDecoder._se_v1("").intern());
        }
      }
    }
  }

  /**
   * Dispatches one command Bundle from the host app. The bundle must be non-null, because
   * getString is called on it straight away. PushHelper.reset runs before anything else on every
   * call, even when the action turns out to be empty or unknown.
   */
  public static void handleCommand(Bundle bundle) {
    PushHelper.reset();

    String actionKey = StringDecoder._se_v1("").intern();
    String action = bundle.getString(actionKey);
    Logger.log(StringDecoder._se_v1("").intern() + action);

    // An empty or missing action does nothing beyond the reset and the log line.
    if (!TextUtils.isEmpty(action)) {
      // Map the command name to a branch index
      int branch = -1;
      // The hashCode narrows the action to one candidate, and equals confirms it. A string that
      // only shares a hash leaves branch at -1 and falls to default, which does nothing.
      switch (action.hashCode()) {
        case -957964269:
          if (action.equals(StringDecoder._se_v1("").intern())) {
            branch = 0;
          }
          break;
        case -908867308:
          if (action.equals(StringDecoder._se_v1("").intern())) {
            branch = 1;
          }
          break;
        case -905799720:
          if (action.equals(StringDecoder._se_v1("").intern())) {
            branch = 2;
          }
          break;
        case -889524838:
          if (action.equals(StringDecoder._se_v1("").intern())) {
            branch = 3;
          }
          break;
        case -850755092:
          if (action.equals(StringDecoder._se_v1("").intern())) {
            branch = 4;
          }
          break;
        case -344351336:
          if (action.equals(StringDecoder._se_v1("").intern())) {
            branch = 5;
          }
          break;
        case 495464132:
          if (action.equals(StringDecoder._se_v1("").intern())) {
            branch = 6;
          }
          break;
        case 539767084:
          if (action.equals(StringDecoder._se_v1("").intern())) {
            branch = 7;
          }
          break;
        case 691453791:
          if (action.equals(StringDecoder._se_v1("").intern())) {
            branch = 8;
          }
          break;
        case 999002527:
          if (action.equals(StringDecoder._se_v1("").intern())) {
            branch = 9;
          }
          break;
        case 1841202202:
          if (action.equals(StringDecoder._se_v1("").intern())) {
            branch = 10;
          }
          break;
        default:
          break;
      }

      // These keys are read once per call and shared by branches. requestIdKey serves 0, 2 and 3,
      // contentKey serves 0 and 3, taskIdKey serves 8 and 10, and flagKey is both the property key
      // in 4 and the URL query parameter in 5.
      String clientIdKey = StringDecoder._se_v1("").intern();
      String timestampKey = StringDecoder._se_v1("").intern();
      String limitReason = StringDecoder._se_v1("").intern();
      String droppedSuffix = StringDecoder._se_v1("").intern();
      String errorPrefix = StringDecoder._se_v1("").intern();
      String datePattern = StringDecoder._se_v1("").intern();
      String noClientIdReason = StringDecoder._se_v1("").intern();
      String flagKey = StringDecoder._se_v1("").intern();
      String contentKey = StringDecoder._se_v1("").intern();
      String cancelledSuffix = StringDecoder._se_v1("").intern();
      String taskIdKey = StringDecoder._se_v1("").intern();
      String requestIdKey = StringDecoder._se_v1("").intern();

      switch (branch) {
        // Runs a task request under two limits: at most one accepted request per second and 100
        // per day. Without a clientId the content is logged and the request is cancelled with
        // noClientIdReason.
        case 0: {
          String content = bundle.getString(contentKey);
          String requestId = bundle.getString(requestIdKey);
          Logger.logFormat(StringDecoder._se_v1("").intern(), new Object[0]);
          boolean empty = TextUtils.isEmpty(PushConfig.clientId);
          String dropPrefix = StringDecoder._se_v1("").intern();
          if (empty) {
            FileLogger.getInstance().write(dropPrefix + content + cancelledSuffix);
            PushManager2.getInstance().cancelTask(requestId, noClientIdReason);
          } else {
            long nowMs = System.currentTimeMillis();
            // At most 100 requests a day, at least one second apart
            if (nowMs - PushConfig.lastRequestTime > 1000L) {
              // The date is formatted with datePattern in the default locale. When it differs from
              // lastDate, the new date is stored and the daily counter is set back to 0.
              String today = new SimpleDateFormat(datePattern, Locale.getDefault()).format(new Date(nowMs));
              if (!today.equals(PushConfig.lastDate)) {
                SettingsStore.getInstance().setLastDate(today);
                SettingsStore.getInstance().setStatus(0);
              }

              Logger.log(StringDecoder._se_v1("").intern() + PushConfig.requestCount);
              // A count of 99 is still accepted and stored as 100, and the next call at 100 is
              // refused. This allows at most 100 accepted requests per date string.
              if (PushConfig.requestCount < 100) {
                Logger.logFormat(StringDecoder._se_v1("").intern(), new Object[0]);
                // lastRequestTime moves only when a request is accepted. Refused requests
                // therefore never push the one-second window forward.
                PushConfig.lastRequestTime = nowMs;
                SettingsStore.getInstance().setStatus(PushConfig.requestCount + 1);
                PushHelper.handleTask(content, requestId, false, true);
              } else {
                Logger.logFormat(StringDecoder._se_v1("").intern(), new Object[0]);
                // Over the limit, the content is logged with droppedSuffix and the request is
                // cancelled with limitReason, so the caller still gets an outcome.
                FileLogger.getInstance().write(dropPrefix + content + droppedSuffix);
                PushManager2.getInstance().cancelTask(requestId, limitReason);
              }
            } else {
              Logger.logFormat(StringDecoder._se_v1("").intern(), new Object[0]);
            }
          }
          break;
        }
        // A missing int extra arrives as 0, because that is Bundle.getInt's default.
        case 1: {
          PushServiceHelper.updateState(bundle.getInt(StringDecoder._se_v1("").intern()), true);
          break;
        }
        // Runs only when enableTaskMessage is set. Without a clientId it logs the message and
        // sends an ack with a fixed reason. Otherwise it stores a JSON action record and sends it.
        case 2: {
          if (PushConfig2.enableTaskMessage) {
            String messageKey = StringDecoder._se_v1("").intern();
            String message = bundle.getString(messageKey);
            String requestId = bundle.getString(requestIdKey);
            if (TextUtils.isEmpty(PushConfig.clientId)) {
              FileLogger.getInstance().write(StringDecoder._se_v1("").intern() + message + cancelledSuffix);
              PushManager2.getInstance().sendAck(requestId, StringDecoder._se_v1("").intern());
            } else {
              try {
                long time = System.currentTimeMillis();
                JSONObject json = new JSONObject();
                // A failure while filling the object is swallowed, so the record is still stored
                // and sent with whatever fields were set before it.
                try {
                  json.put(actionKey, StringDecoder._se_v1("").intern());
                  json.put(timestampKey, String.valueOf(time));
                  json.put(clientIdKey, PushConfig.clientId);
                  json.put(StringDecoder._se_v1("").intern(), PushConfig.appId);
                  json.put(messageKey, URLEncoder.encode(message, StringDecoder._se_v1("").intern()));
                  json.put(requestIdKey, requestId);
                } catch (Exception ignored) {
                }
                String actionJson = json.toString();
                // The fourth MsgRecord value is the current time while a session is started, and 0
                // otherwise. Record type 2 marks this kind of action.
                long seq = (PushConfig.started ? time : 0L);
                // The record is inserted before sending, so resendCachedMessages can retry it
                // later.
                MessageStore.getInstance().insert(new MsgRecord(time, actionJson, (byte) 2, seq));
                MessagePacket msg = new PushMessagePacket();
                // Every MessagePacket built in this class uses format 128.
                msg.format = 128;
                msg.action = StringDecoder._se_v1("").intern();
                msg.payload = actionJson;
                // The send key is a fixed prefix followed by the clientId. This call passes false
                // as the third argument, where sendHeartbeat passes true.
                PushCore.SingletonHolder.getInstance().pushController.sendTask(StringDecoder._se_v1("").intern() + PushConfig.clientId, msg, false);
                Logger.log(StringDecoder._se_v1("").intern());
              } catch (Exception ignored) {
              }
            }
          }
          break;
        }
        // Same two limits as branch 0. The differences are that requests are given up through
        // dropTask, and that handleTask gets true plus the bundle's flag.
        case 3: {
          String content = bundle.getString(contentKey);
          String requestId = bundle.getString(requestIdKey);
          boolean activateHeartbeat = bundle.getBoolean(StringDecoder._se_v1("").intern());
          Logger.logFormat(StringDecoder._se_v1("").intern(), new Object[0]);
          boolean empty = TextUtils.isEmpty(PushConfig.clientId);
          String dropPrefix = StringDecoder._se_v1("").intern();
          if (empty) {
            FileLogger.getInstance().write(dropPrefix + content + cancelledSuffix);
            PushManager2.getInstance().dropTask(requestId, noClientIdReason);
          } else if (!activateHeartbeat || !TextUtils.isEmpty(PushConfig.clientId)) {
            long nowMs = System.currentTimeMillis();
            if (nowMs - PushConfig.lastRequestTime > 1000L) {
              String today = new SimpleDateFormat(datePattern, Locale.getDefault()).format(new Date(nowMs));
              if (!today.equals(PushConfig.lastDate)) {
                SettingsStore.getInstance().setLastDate(today);
                SettingsStore.getInstance().setStatus(0);
              }
              if (PushConfig.requestCount < 100) {
                Logger.logFormat(StringDecoder._se_v1("").intern(), new Object[0]);
                PushConfig.lastRequestTime = nowMs;
                SettingsStore.getInstance().setStatus(PushConfig.requestCount + 1);
                PushHelper.handleTask(content, requestId, true, activateHeartbeat);
              } else {
                Logger.logFormat(StringDecoder._se_v1("").intern(), new Object[0]);
                FileLogger.getInstance().write(dropPrefix + content + droppedSuffix);
                PushManager2.getInstance().dropTask(requestId, limitReason);
              }
            } else {
              Logger.logFormat(StringDecoder._se_v1("").intern(), new Object[0]);
            }
          }
          break;
        }
        // Turns push off. It stores false under flagKey, clears pushEnabled and needsReset, and
        // disconnects. All of this runs only when a context is set, but turnOffPush is called
        // either way.
        case 4: {
          PushCore core = PushCore.SingletonHolder.getInstance();
          if (PushConfig.context != null) {
            FileBackedPropertyStore.getInstance().put(flagKey, Boolean.FALSE);
            PushConfig.pushEnabled = false;
            PushConfig.needsReset = false;
            core.pushController.disconnect();
          }
          AssistPushManager.getInstance().turnOffPush(PushConfig.context);
          break;
        }
        // Reports feedback for a URL. Each early return here has the same effect as break, because
        // nothing runs after the switch.
        case 5: {
          String urlStr = bundle.getString(StringDecoder._se_v1("").intern());
          boolean taskUrlEnabled = PushConfig2.enableTaskUrl;
          if (TextUtils.isEmpty(urlStr))
            return;
          try {
            Uri uri = Uri.parse(urlStr);
            String host = uri.getHost();
            // The message id is taken from the query parameter named by flagKey, the same key
            // branch 4 uses for the stored flag.
            String messageId = uri.getQueryParameter(flagKey);
            // Both a host and that parameter are required. Otherwise the URL is logged and
            // ignored.
            if (TextUtils.isEmpty(host) || TextUtils.isEmpty(messageId)) {
              Logger.log(StringDecoder._se_v1("").intern() + urlStr + StringDecoder._se_v1("").intern());
              return;
            }

            if (!PushConfig2.enableTaskUrl) {
              Logger.log(StringDecoder._se_v1("").intern());
              return;
            }

            // The host must pass EnvChecker.matchesContainsList. Otherwise nothing is reported.
            if (!EnvChecker.matchesContainsList(host)) {
              Logger.log(StringDecoder._se_v1("").intern());
              return;
            }

            Logger.log(StringDecoder._se_v1("").intern());
            // The feedback bean gets a fixed task id and the URL's message id. Any exception from
            // parsing or from the feedback call is logged with errorPrefix.
            PushTaskBean bean = new PushTaskBean();
            bean.setTaskId(StringDecoder._se_v1("").intern());
            bean.setMessageId(messageId);
            bean.setAppid(PushConfig.appId);
            FeedbackImpl.getInstance().feedbackMessageAction(bean, StringDecoder._se_v1("").intern());
          } catch (Exception e) {
            Logger.log(errorPrefix + e.toString());
          }
          break;
        }
        // Runs only when enableSilentTime is set. Missing ints become 0. PushConfig.context must
        // be set, because getPackageName is called on it before any setting is applied.
        case 6: {
          if (!PushConfig2.enableSilentTime)
            return;
          int beginHour = bundle.getInt(StringDecoder._se_v1("").intern(), 0);
          int duration = bundle.getInt(StringDecoder._se_v1("").intern(), 0);
          PushConfig.context.getPackageName();
          // The same window goes to both PushHelper and AssistPushManager.
          PushHelper.setSilentTime(beginHour, duration);
          AssistPushManager.getInstance().setSilentTime(PushConfig.context, beginHour, duration);
          break;
        }
        // Runs only when enableIntervalSettings is set. The field is set before the PollConfigTask
        // is submitted with the ConfigStore.
        case 7: {
          if (!PushConfig2.enableIntervalSettings)
            return;
          int interval = bundle.getInt(StringDecoder._se_v1("").intern(), 0);
          PushConfig.context.getPackageName();
          PushConfig2.intervalSetting = interval;
          ConfigStore configStore = ConfigStore.getInstance();
          TaskScheduler.getInstance().submit(new PollConfigTask(configStore), false, true);
          break;
        }
        // Uploads device data. Only a null clientId stops it here, so an empty clientId goes on.
        // The bytes go into the JSON as Base64 and are also attached raw as extraData.
        case 8: {
          boolean deviceDataEnabled = PushConfig2.enableDeviceData;
          Logger.logFormat(StringDecoder._se_v1("").intern(), new Object[0]);
          if (PushConfig2.enableDeviceData) {
            String taskId = bundle.getString(taskIdKey);
            String dataKey = StringDecoder._se_v1("").intern();
            byte[] data = bundle.getByteArray(dataKey);
            Logger.log(StringDecoder._se_v1("").intern() + taskId + StringDecoder._se_v1("").intern());
            if (PushConfig.clientId == null) {
              return;
            }

            JSONObject json = new JSONObject();
            long nowMs = System.currentTimeMillis();
            try {
              json.put(actionKey, StringDecoder._se_v1("").intern());
              json.put(timestampKey, String.valueOf(nowMs));
              json.put(clientIdKey, PushConfig.clientId);
              json.put(StringDecoder._se_v1("").intern(), PushConfig.appId);
              json.put(taskIdKey, taskId);
              json.put(dataKey, Base64.encodeToString(data, Base64.DEFAULT));
              String actionJson = json.toString();
              // Stored as record type 6, with the current time as both time and fourth value, so
              // the data can be resent.
              MessageStore.getInstance().insert(new MsgRecord(nowMs, actionJson, (byte) 6, nowMs));
              MessagePacket msg = new MessagePacket();
              msg.format = 128;
              // The int cast keeps only the low 32 bits of the millisecond time, so the serial
              // number can be negative.
              msg.serialNumber = (int) nowMs;
              msg.action = PushConfig.clientId;
              msg.payload = actionJson;
              msg.extraData = data;
              msg.trailer = msg.action;
              PushCore.SingletonHolder.getInstance().pushController.sendTask(
                  StringDecoder._se_v1("").intern() + PushConfig.clientId, msg, false);
              if (null != taskId && taskId.startsWith(StringDecoder._se_v1("").intern())) {
                Logger.log(StringDecoder._se_v1("").intern() + actionJson);
              }
            } catch (Throwable e) {
              Logger.log(errorPrefix + e.toString());
            }
          }
          break;
        }
        // Runs only when enablePollInterval is set. It stores the interval, submits a
        // DeviceConfigTask, and while started may also send a heartbeat.
        case 9: {
          if (!PushConfig2.enablePollInterval)
            return;
          int pollInt = bundle.getInt(StringDecoder._se_v1("").intern(), 0);
          PushConfig.context.getPackageName();
          PushConfig2.pollInterval = pollInt;
          ConfigStore configStore2 = ConfigStore.getInstance();
          TaskScheduler.getInstance().submit(new DeviceConfigTask(configStore2), false, true);
          if (PushConfig.started) {
            System.currentTimeMillis();
            Logger.logFormat(StringDecoder._se_v1("").intern(), new Object[0]);
            // Heartbeats are at least 5 s apart. With lastHeartbeatTime 100000, a call at 103000
            // sends nothing, while one at 106000 sets the time first and then sends.
            if (System.currentTimeMillis() - PushConfig.lastHeartbeatTime > 5000L) {
              PushConfig.lastHeartbeatTime = System.currentTimeMillis();
              // getInstance makes sure the singleton, and with it the handlers map, exists before
              // the heartbeat goes out.
              getInstance();
              sendHeartbeat();
            }
          }
          break;
        }
        // Reports a feedback action at most once per key. A count of 200 still passes, so from 0
        // at most 201 reports are made.
        case 10: {
          boolean feedbackEnabled = PushConfig2.enableFeedbackIds;
          int feedbackCount = PushConfig.feedbackCount;
          if (!PushConfig2.enableFeedbackIds || PushConfig.feedbackCount > 200)
            return;

          String taskId = bundle.getString(taskIdKey);
          String messageId = bundle.getString(StringDecoder._se_v1("").intern());
          String feedbackAction = bundle.getString(StringDecoder._se_v1("").intern());
          String delimiter = StringDecoder._se_v1("").intern();
          // The key joins task id, message id and action with a delimiter. A null part becomes the
          // text "null" through concatenation.
          String compoundKey = taskId + delimiter + messageId + delimiter + feedbackAction;
          // Only the first sight of a key is reported. The stored value is the time of that
          // report.
          if (PushConfig.feedbackMap.get(compoundKey) == null) {
            long nowMs = System.currentTimeMillis();
            PushTaskBean bean = new PushTaskBean();
            bean.setTaskId(taskId);
            bean.setMessageId(messageId);
            bean.setAppid(PushConfig.appId);
            FeedbackImpl.getInstance().feedbackMessageAction(bean, feedbackAction);
            PushConfig.feedbackCount++;
            PushConfig.feedbackMap.put(compoundKey, nowMs);
          }
          break;
        }
        default:
          break;
      }
    }
  }

  /**
   * Sends a small JSON action at once. Unlike the bundle branches it stores no MsgRecord, so it is
   * never resent. A JSONException leaves the object partly filled.
   */
  public static void handleCommand2(String action) {
    JSONObject json = new JSONObject();
    try {
      json.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
      json.put(StringDecoder._se_v1("").intern(), action);
    } catch (JSONException ignored) {
    }
    String payload = json.toString();
    MessagePacket msg = new PushMessagePacket();
    msg.format = 128;
    msg.serialNumber = (int) System.currentTimeMillis();
    msg.action = StringDecoder._se_v1("").intern();
    msg.payload = payload;
    msg.trailer = PushConfig.clientId;
    PushCore.SingletonHolder.getInstance().pushController.sendTask(StringDecoder._se_v1("").intern() + PushConfig.clientId, msg, false);
  }

  @TargetApi(12)
  private static void dispatchToTask(String appId, String publicKey, String appKey, String permission) {
    // Passes all four values straight to PushManager2.dispatch.
    PushManager2.getInstance().dispatch(appId, publicKey, appKey, permission);
  }

  /**
   * Returns IntentRouter.isAllowed for a task, message and action id. handleMessage calls it with
   * the first chain step and ignores the result.
   */
  public static boolean dispatchToTask(String taskId, String messageId, String actionId) {
    return IntentRouter.getInstance().isAllowed(taskId, messageId, actionId);
  }

  /**
   * A push message from the server (command 26): its task is kept in pushTaskMap under joinKey, each action of its
   * chain is added through isTaskAllowed, and its first action runs.
   */
  public static void handleMessage(JSONObject json) throws JSONException {
    String action = StringDecoder._se_v1("").intern();
    // Only objects whose marker field has the expected value are handled. Anything else is ignored
    // silently.
    if (json.has(action) && json.getString(action).equals(StringDecoder._se_v1("").intern())) {
      PushTaskBean task = new PushTaskBean();
      task.setAppid(json.getString(StringDecoder._se_v1("").intern()));
      task.setTaskId(json.getString(StringDecoder._se_v1("").intern()));
      task.setMessageId(json.getString(StringDecoder._se_v1("").intern()));
      // The task is put in pushTaskMap before its chain is read. If reading the chain fails, the
      // task stays in the map.
      PushConfig.pushTaskMap.put(joinKey(task.getTaskId(), task.getMessageId()), task);
      JSONArray chain = json.getJSONArray(StringDecoder._se_v1("").intern());
      for (int i = 0; i < chain.length(); i++) {
        // Each step goes to IntentRouter.isTaskAllowed, and its result is not used.
        isTaskAllowed(chain.getJSONObject(i), task);
      }
      // Runs the first step. An empty chain makes getJSONObject(0) throw a JSONException to the
      // caller.
      dispatchToTask(task.getTaskId(), task.getMessageId(), chain.getJSONObject(0).getString(StringDecoder._se_v1("").intern()));
    }
  }

  /**
   * Same IntentRouter call as the three-argument dispatchToTask, only with other parameter names.
   */
  public static boolean isAllowed(String packageName, String action, String clientId) {
    return IntentRouter.getInstance().isAllowed(packageName, action, clientId);
  }

  private static boolean isTaskAllowed(JSONObject json, PushTaskBean task) {
    return IntentRouter.getInstance().isTaskAllowed(json, task);
  }

  /**
   * Starts the core when the intent carries the start extra and it is true. Unlike handleIntent,
   * it leaves needsReset alone and never touches the service class file.
   */
  public static void handleSwitchIntent(Intent intent) {
    if (intent != null) {
      String startKey = StringDecoder._se_v1("").intern();
      if (intent.hasExtra(startKey)) {
        boolean start = intent.getBooleanExtra(startKey, false);
        Logger.log(StringDecoder._se_v1("").intern() + start);

        if (!start)
          return;

        PushCore.SingletonHolder.getInstance();
        PushCore.setRunning(true);

        String extraKey = StringDecoder._se_v1("").intern();
        // As in handleIntent, a missing extra clears extraData to the empty string.
        PushConfig.extraData = (intent.hasExtra(extraKey) ? intent.getStringExtra(extraKey) : "");
        if (PushConfig.started)
          PushManager2.getInstance().reset();
      }
    }
  }

  /**
   * Schedules CheckTask after a short random delay unless a small backoff is pending.
   */
  public static void scheduleDelayed(String source) {
    Logger.log(StringDecoder._se_v1("").intern() + source);

    // A backoff from 1 to 10000 ms skips scheduling. A backoff of 0 or above 10000 schedules.
    if (PushConfig.backoff <= 10000L && PushConfig.backoff != 0L) {
      Logger.log(StringDecoder._se_v1("").intern() + PushConfig.backoff);
      return;
    }

    // The delay is 1000 to 1099 ms. For example, a random value of 0.537 gives 1053.7, which the
    // int cast cuts to 1053.
    int delay = (int) (Math.random() * 100.0D + 1000.0D);
    Logger.log(StringDecoder._se_v1("").intern() + PushConfig.backoff + StringDecoder._se_v1("").intern() + delay);

    CheckTask.getInstance().schedule((long) delay);
  }

  /**
   * Compares the intent action with five fixed action names, and the first match wins. Any
   * Throwable is logged and not rethrown.
   */
  public static void handleAction(Intent intent) {
    if (intent == null || intent.getAction() == null)
      return;

    try {
      String action = intent.getAction();

      if (StringDecoder._se_v1("").intern().equals(action)) {
        resetState();
      } else if (StringDecoder._se_v1("").intern().equals(action)) {
        IntentRouter.getInstance().route(intent);
      } else if (StringDecoder._se_v1("").intern().equals(action)) {
        // The alarm fires only when settingFlag is non-zero.
        if (PushConfig2.settingFlag != 0) {
          AlarmController.getInstance().trigger();
        }
      } else if (StringDecoder._se_v1("").intern().equals(action)) {
        PushConfig.networkState = 1;
        // The chained assignment sets both networkOk and ready to true, because networkState is 1.
        PushConfig.networkOk = PushConfig.ready = PushConfig.networkState == 1;
        IntentRouter.getInstance();
        // isActive is static. The getInstance call before it only ensures the router exists.
        if (IntentRouter.isActive()) {
          IntentRouter.getInstance().restart();
        }
        // The delayed check is scheduled only on API 26 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
          scheduleDelayed(StringDecoder._se_v1("").intern());
        }
      } else if (StringDecoder._se_v1("").intern().equals(action)) {
        PushConfig.networkState = 0;
        // With networkState 0, both networkOk and ready become false.
        PushConfig.networkOk = PushConfig.ready = PushConfig.networkState == 1;
      }

    } catch (Throwable e2) {
      Logger.log(StringDecoder._se_v1("").intern() + e2.toString());
    }
  }

  /**
   * Double-checked locking builds exactly one instance, and its constructor fills the static
   * handlers map.
   */
  public static PushDispatcher getInstance() {
    if (instance == null) {
      synchronized (PushDispatcher.class) {
        if (instance == null) {
          instance = new PushDispatcher();
        }
      }
    }
    return instance;
  }

  /**
   * Shuts down PushController, then restarts IntentRouter only if it is active.
   */
  public static void resetState() {
    PushCore.SingletonHolder.getInstance();
    PushController.shutdown();
    IntentRouter.getInstance();
    if (IntentRouter.isActive()) {
      Logger.logFormat(StringDecoder._se_v1("").intern(), new Object[0]);
      IntentRouter.getInstance().restart();
    }
  }

  /**
   * Sends a PingPacket with true as the third argument and returns sendTask's int result. No
   * record is stored, so heartbeats are never resent.
   */
  public static int sendHeartbeat() {
    Logger.logFormat(StringDecoder._se_v1("").intern(), new Object[0]);
    return PushCore.SingletonHolder.getInstance().pushController.sendTask(StringDecoder._se_v1("").intern() + PushConfig.clientId, new PingPacket(), true);
  }

  /**
   * Sends at most one stored record per call. It takes the first record in store order that has
   * retries left and is at least 20 s old.
   */
  public static void resendCachedMessages() {
    String rawDataKey = StringDecoder._se_v1("").intern();
    try {
      for (MsgRecord record : MessageStore.getInstance().records) {
        // Records with count of at least maxRetries - 1 are skipped. For example, with maxRetries
        // 3, counts 0 and 1 are resent and count 2 is not.
        if (record.count >= PushConfig2.maxRetries - 1) {
          Logger.log(StringDecoder._se_v1("").intern() + record.count + StringDecoder._se_v1("").intern() + record.id);
          continue;
        }

        // Records younger than 20 s are skipped. A record stamped at 50000 is skipped at 65000,
        // because 70000 > 65000.
        if (record.time + 20000L > System.currentTimeMillis()) {
          continue;
        }

        long nowMs = System.currentTimeMillis();
        JSONObject json = new JSONObject(record.data);
        MessagePacket msg = new MessagePacket();
        msg.format = 128;
        msg.serialNumber = (int) nowMs;
        msg.action = StringDecoder._se_v1("").intern();
        if (json.has(rawDataKey)) {
          // A stored Base64 field is decoded back into the packet's raw extraData.
          msg.extraData = Base64.decode(json.optString(rawDataKey).getBytes(), 0);
          json.remove(rawDataKey);
        }

        msg.payload = record.data;
        msg.trailer = PushConfig.clientId;
        Logger.log(StringDecoder._se_v1("").intern() + record.data);
        MessageStore store = MessageStore.getInstance();
        long id = record.id;
        long nowMs2 = System.currentTimeMillis();
        // The stored copy gets a new time and one more count and is rewritten in the background.
        // The new time also restarts its 20 s wait. If no copy is found, the packet is sent anyway
        // without counting.
        MsgRecord recordCopy = store.findRecord(id);
        if (recordCopy != null) {
          recordCopy.time = nowMs2;
          recordCopy.count += 1;
          TaskScheduler.getInstance().submit(new MessageStoreTask(store, MessageStore.serialize(recordCopy), id), true, true);
        }
        PushCore.SingletonHolder.getInstance().pushController.sendTask(StringDecoder._se_v1("").intern() + PushConfig.clientId, msg, false);
        // Ends the loop after one send.
        break;
      }
    } catch (Throwable e) {
      Logger.log(StringDecoder._se_v1("").intern() + e.toString());
    }
  }

  /**
   * Sends a one-off JSON action holding a type and the current time. It stores no record, so it is
   * never resent.
   */
  public static void reportAlive() {
    long nowMs = System.currentTimeMillis();
    JSONObject json = new JSONObject();
    try {
      json.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
      json.put(StringDecoder._se_v1("").intern(), String.valueOf(nowMs));
    } catch (JSONException ignored) {
    }
    String actionJson = json.toString();
    MessagePacket msg = new MessagePacket();
    msg.format = 128;
    msg.serialNumber = (int) nowMs;
    msg.action = StringDecoder._se_v1("").intern();
    msg.payload = actionJson;
    msg.trailer = PushConfig.clientId;
    PushCore.SingletonHolder.getInstance().pushController.sendTask(StringDecoder._se_v1("").intern() + PushConfig.clientId, msg, false);
    Logger.logFormat(StringDecoder._se_v1("").intern(), new Object[0]);
  }

  /**
   * Deletes log files in a fixed directory whose date in the name lies more than six whole days
   * from today.
   */
  public static void cleanOldLogs() {
    String logDirectory = StringDecoder._se_v1("").intern();
    File dir = new File(logDirectory);
    if (!dir.exists()) {
      return;
    }

    String[] files = dir.list();
    if (files == null) {
      return;
    }

    SimpleDateFormat simpleDateFormat = new SimpleDateFormat(StringDecoder._se_v1("").intern(), Locale.getDefault());
    String currentDate = simpleDateFormat.format(new Date());
    // When namePrefix is null, a fixed default prefix is used.
    String prefix = PushConfig.namePrefix == null ? StringDecoder._se_v1("").intern() : PushConfig.namePrefix;
    for (String filename : files) {
      int filenameLength = filename.length();
      // Together the checks require the name to be exactly the prefix plus 15 characters: one
      // separator, a 10-character date and a 4-character suffix. For example, a 6-character prefix
      // needs a 21-character name, and the date is taken from index 7 to 17.
      if (filename.startsWith(prefix) && filename.endsWith(StringDecoder._se_v1("").intern())
          && filenameLength > prefix.length() + 14
          && prefix.equals(filename.substring(0, (filenameLength - 15)))) {
        String dateString = filename.substring(prefix.length() + 1, filenameLength - 4);
        try {
          Date date = simpleDateFormat.parse(dateString);
          Date currentDateObject = simpleDateFormat.parse(currentDate);
          long timeDiff = currentDateObject.getTime() - date.getTime();
          // Whole days, taking the absolute value after integer division. A gap of 6.9 days counts
          // as 6 and the file is kept. A date lying in the future is measured the same way.
          long interval = Math.abs(timeDiff / 86400000L);
          // Delete logs older than six days
          if (interval > 6L) {
            // The path is built by concatenation, so logDirectory must end with a separator.
            File todelete = new File(logDirectory + filename);
            if (todelete.exists()) {
              todelete.delete();
            }
          }
        } catch (Exception ignored) {
        }
      }
    }
  }

  public static void refreshState() {
    EnvChecker.updateScreenState();
  }

  /**
   * Does nothing while Logger.enabled is set. Otherwise, once expireTime has passed, it turns the
   * enabled setting off.
   */
  public static void checkTimeout() {
    if (Logger.enabled)
      return;

    if (PushConfig.expireTime < System.currentTimeMillis()) {
      SettingsStore.getInstance().setEnabled(false);
      boolean stateFlag = PushConfig.stateFlag;
    }
  }

  /**
   * Uploads client and device details, limited by a counter that is reset once a day. With
   * retryCount read from PushConfig, counts 0 through 5 pass, which allows up to six uploads per
   * window.
   */
  public void uploadDeviceInfo() {
    try {
      // The window has expired only after strictly more than 86400000 ms (one day) since
      // lastSyncTime.
      boolean expired = System.currentTimeMillis() - PushConfig.lastSyncTime - 86400000L > 0L;
      if (expired) {
        SettingsStore.getInstance().setRetryCount(0);
        SettingsStore.getInstance().setLastSyncTime(System.currentTimeMillis());
      }

      if (PushConfig.retryCount > 5)
        return;

      // The counter is raised before the task is submitted, so an attempt counts even if the task
      // later fails.
      SettingsStore.getInstance().setRetryCount(PushConfig.retryCount + 1);
      TaskScheduler.getInstance().submit(new PushTask() {
        private boolean pending = true;

        @Override
        public final void execute() {
          // Refreshes the cache before building, so the network type and screen state below come
          // from fresh values.
          CacheInfo.refreshCache();
          try {
            ClientInfo clientInfo = new ClientInfo();
            long nowMs = clientInfo.timestamp;
            JSONObject payload = new JSONObject();
            // Each null field becomes "", so every key is always present in the payload.
            payload.put(StringDecoder._se_v1("").intern(), clientInfo.secret == null ? "" : clientInfo.secret);
            payload.put(StringDecoder._se_v1("").intern(), clientInfo.appKey == null ? "" : clientInfo.appKey);
            payload.put(StringDecoder._se_v1("").intern(), clientInfo.clientId == null ? "" : clientInfo.clientId);
            payload.put(StringDecoder._se_v1("").intern(), clientInfo.channelId == null ? "" : clientInfo.channelId);
            payload.put(StringDecoder._se_v1("").intern(), clientInfo.userId == null ? "" : clientInfo.userId);
            payload.put(StringDecoder._se_v1("").intern(), clientInfo.appId == null ? "" : clientInfo.appId);
            payload.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
            payload.put(StringDecoder._se_v1("").intern(), clientInfo.brand == null ? "" : clientInfo.brand);
            payload.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + (clientInfo.pushVersion == null ? "" : clientInfo.pushVersion));
            payload.put(StringDecoder._se_v1("").intern(), clientInfo.model == null ? "" : clientInfo.model);
            payload.put(StringDecoder._se_v1("").intern(), clientInfo.region == null ? "" : clientInfo.region);
            payload.put(StringDecoder._se_v1("").intern(), clientInfo.osVersion == null ? "" : clientInfo.osVersion);
            payload.put(StringDecoder._se_v1("").intern(), clientInfo.imei == null ? "" : clientInfo.imei);
            payload.put(StringDecoder._se_v1("").intern(), CacheInfo.getNetworkType());
            payload.put(StringDecoder._se_v1("").intern(), CacheInfo.getScreenState());
            payload.put(StringDecoder._se_v1("").intern(), TextUtils.isEmpty(clientInfo.token) ? "" : clientInfo.token);
            payload.put(StringDecoder._se_v1("").intern(), PushConfig.deviceSn == null ? "" : PushConfig.deviceSn);
            String pushName = AppContextHolder.SingletonHolder.getInstance().getServiceClass(PushConfig.context).getName();
            // The service class name is added only when it differs from the default name.
            if (!CoreStrings.DEFAULT_NAME.equals(pushName))
              payload.put(StringDecoder._se_v1("").intern(), pushName);

            AppContextHolder.SingletonHolder.getInstance();
            String pkgName = AppContextHolder.getProcessName(PushConfig.context);
            payload.put(StringDecoder._se_v1("").intern(), pkgName);
            payload.put(StringDecoder._se_v1("").intern(), EnvChecker.areNotificationsEnabled(PushConfig.context) ? 1 : 0);
            // The encoded key has every match of a regex pattern removed.
            payload.put(StringDecoder._se_v1("").intern(), CryptoHelper.encode(PushConfig.key, "").replaceAll(StringDecoder._se_v1("").intern(), ""));
            JSONObject msgBody = new JSONObject();
            msgBody.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
            msgBody.put(StringDecoder._se_v1("").intern(), String.valueOf(clientInfo.timestamp));
            msgBody.put(StringDecoder._se_v1("").intern(), payload);
            String actionJson = msgBody.toString();
            Logger.log(StringDecoder._se_v1("").intern() + actionJson);
            MessageStore store = MessageStore.getInstance();
            // Stored as record type 5 with the client timestamp, so resendCachedMessages can retry
            // it.
            if (store != null) {
              store.insert(new MsgRecord(nowMs, actionJson, (byte) 5, nowMs));
            }
            MessagePacket msg = new MessagePacket();
            msg.format = 128;
            msg.serialNumber = (int) nowMs;
            msg.action = StringDecoder._se_v1("").intern();
            msg.payload = actionJson;
            msg.trailer = PushConfig.clientId;
            PushCore.SingletonHolder.getInstance().pushController.sendTask(StringDecoder._se_v1("").intern() + PushConfig.clientId, msg, false);
            // After sending, the new hash is stored when CryptoHelper.matches reports that the two
            // values differ.
            if (!CryptoHelper.matches(PushConfig.hashId, PushConfig.hashB)) {
              SettingsStore.getInstance().setHash(PushConfig.hashB);
            }
          } catch (Throwable throwable) {
          }
        }
      }, false, true);
    } catch (Throwable throwable) {
    }
  }

  /**
   * Starts the background tasks that are not yet loaded. The sync and check flags come from
   * submit's result, so a refused submit is tried again on the next call. connectLoaded is not set
   * here, so PushCore.init runs on each call while it stays false.
   */
  public static void initPushTasks() {
    if (!PushConfig.syncLoaded) {
      PushConfig.syncLoaded = TaskScheduler.getInstance().submit(SyncTask.getInstance(), false, true);
    }
    if (!PushConfig.checkLoaded) {
      PushConfig.checkLoaded = TaskScheduler.getInstance().submit(CheckTask.getInstance(), true, true);
    }
    if (!PushConfig.connectLoaded) {
      PushCore.SingletonHolder.getInstance().init();
    }
  }

  private static boolean isBlocked() {
    return false;
  }

  private PushDispatcher() {
    // Builds the command-to-handler map. Because it is static, it is shared by every caller of
    // handlePacket.
    handlers = new SparseArray<>();
    handlers.put(0, new HeartbeatAction());
    handlers.put(5, new SdkStartupTask());
    handlers.put(37, new DeviceAction());
    handlers.put(9, new BindResponseAction());
    handlers.put(20, new ConnectedAction());
    handlers.put(26, new DispatchCommand());
    handlers.put(97, new StatusAction());
  }

  @Override
  public final boolean handlePacket(BasePacket packet) {
    if (packet != null) {
      BaseAction action = handlers.get(packet.command);
      if (packet instanceof StatPacket || packet instanceof ClientPacket ||
              packet instanceof AckPacket || packet instanceof BindResponse || packet instanceof PingPacket
              || packet instanceof ConnectAck) {
        Logger.log(StringDecoder._se_v1("").intern() + packet.getClass().getName() + StringDecoder._se_v1("").intern());
        TaskProcessor.getInstance().processTasks(packet.getClass().getName());
      }

      if (packet instanceof ClientPacket || packet instanceof AckPacket || packet instanceof BindResponse) {
        // Clearing backoff to 0 lets scheduleDelayed schedule again, because 0 is not in the range
        // it skips.
        PushConfig.backoff = 0L;
        ConnectionManager.getInstance().getConnectionInfo().startXfr();
      }

      if (action != null) {
        action.handlePacket(packet);
      }

      // Runs for every non-null packet, whether or not it has a handler.
      SyncTask.getInstance().scheduleNext();

      return true;
    }

    return false;
  }

  @Override
  public final void onStop() {
  }

  @Override
  public final boolean onEvent(Object event) {
    PushController controller = PushCore.SingletonHolder.getInstance().pushController;
    // When pushController is null, a packet matches neither socket event below and is ignored.
    if (event instanceof BasePacket && controller != null) {
      PushController.submitTask((BasePacket) event);
    } else if (event instanceof SocketClosedEvent) {
      Logger.logFormat(StringDecoder._se_v1("").intern(), new Object[0]);
      ConnectionManager manager = ConnectionManager.getInstance();
      ConnectionInfo info = manager.getConnectionInfo();
      // Connection info is reset, a state change is broadcast, and only then is the info
      // refreshed.
      info.reset();
      ConnectionInfo connInfo = ConnectionManager.getInstance().getConnectionInfo();
      EventDispatcher.getInstance().dispatch(EventDispatcher.Type.STATE_CHANGED);
      connInfo.refresh();

      if (PushController.isNotReady()) {
        Logger.log(PushController.logPrefix + StringDecoder._se_v1("").intern());
      } else {
        Logger.log(PushController.logPrefix + StringDecoder._se_v1("").intern());
      }

      // Queued SocketTask entries are removed before restartPush(false) is called.
      TaskQueue<Task> tasks = TaskScheduler.getInstance().queue;
      if (null != tasks) {
        tasks.removeOfClass(SocketTask.class);
      }
      PushController.restartPush(false);
    } else if (event instanceof SocketErrorEvent) {
      Logger.logFormat(StringDecoder._se_v1("").intern(), new Object[0]);

      // A started session is marked not started before PushManager2 is stopped.
      if (PushConfig.started) {
        PushConfig.started = false;
        Logger.logFormat(StringDecoder._se_v1("").intern(), new Object[0]);
        PushManager2.getInstance().stop();
      }

      // The connect state is set to -1 whatever the branches below decide.
      ConnectState.current = -1;
      // A heartbeat is scheduled only when the client is not offline, the network is ready and
      // reconnecting is allowed. Each other case is just logged.
      if (!PushConfig.offlineFlag) {
        if (NetworkState.isReady()) {
          if (PushConfig.allowReconnect) {
            PushController.scheduleHeartbeat();
          } else {
            Logger.log(PushController.logPrefix + StringDecoder._se_v1("").intern());
          }
        } else {
          Logger.log(PushController.logPrefix + StringDecoder._se_v1("").intern());
        }
      } else {
        Logger.log(PushController.logPrefix + StringDecoder._se_v1("").intern());
        // When offline, a line is also written to the file log.
        FileLogger.getInstance().write(StringDecoder._se_v1("").intern());
      }

    }
    return false;
  }

  @Override
  public final void onStart() {
  }
}
