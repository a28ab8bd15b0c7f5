/*
 * Resolves a client identifier for the running app and registers built-in server lists. init first
 * reads optional overrides from the manifest meta-data and splits three server strings into lists
 * for ServerManager. It then looks for a client id in the stored SDK config and then in an id file
 * on external storage. If neither has one, it takes a stored generated id, a device id from
 * external storage, shared preferences or a database cache, or builds a new random id, and passes
 * that local id to requestId. The server reply overwrites the static clientId, notifies registered
 * callbacks once, and persists the id to the config store and the id file.
 */
package com.getui.gtc.constants;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import apkmanager.stringen.v1.StringDecoder;

import com.getui.gtc.api.GtcIdCallback;
import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.net.ConfigFetcher;
import com.getui.gtc.server.ServerManager;
import com.getui.gtc.storage.DatabaseCache;
import com.getui.gtc.storage.SdcardCache;
import com.getui.gtc.storage2.ConfigStore;
import com.getui.gtc.storage2.SdkConfig;
import com.getui.gtc.util.codec.Codec;
import com.getui.gtc.util.log.Logger2;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * Holds only static state and methods, so every caller in the process shares the same identifiers
 * and callback list.
 */
public final class ClientIdManager {

  /**
   * Starts as the package name and is replaced in init by the first non-empty value among nine
   * meta-data keys.
   */
  public static String appId;
  public static String deviceId; // 本地存储的deviceId
  /**
   * Volatile because init writes it and the asynchronous fetch callback in requestId writes it
   * again.
   */
  public static volatile String clientId;
  public static String appKey;
  public static String appSecret;
  public static String primaryServers;
  public static String standbyServers;
  public static String secondaryServers;
  /**
   * A locally built id, reused on later runs through the stored SDK config before any new one is
   * made.
   */
  public static String generatedId;

  // 初始化callback
  private static final List<GtcIdCallback> callbacks = new ArrayList<>();

  static {
    // Runs on first use of the class, so GtcProvider must already hold a context or this line
    // throws.
    appId = GtcProvider.context().getPackageName();
    appKey = StringDecoder.decode("").intern();
    appSecret = StringDecoder.decode("").intern();
  }

  public static void init() {
    // key1 to key3 are the map keys for the standby, secondary and primary lists; key4 is the
    // delimiter every server string is split on.
    String key1 = StringDecoder.decode("").intern();
    String key2 = StringDecoder.decode("").intern();
    String key3 = StringDecoder.decode("").intern();
    String key4 = StringDecoder.decode("").intern();

    // 从AndroidManifest.xml的meta-data中读取配置
    try {
      // Any failure here, including a missing package, is caught below and only logged, so init
      // goes on with the static defaults.
      ApplicationInfo appInfo =
          GtcProvider.context()
              .getPackageManager()
              .getApplicationInfo(
                  GtcProvider.context().getPackageName(), PackageManager.GET_META_DATA);
      if (appInfo.metaData != null) {
        String serverId = appInfo.metaData.getString(StringDecoder.decode("").intern());

        if (!TextUtils.isEmpty(serverId)) {
          primaryServers = serverId;
        }

        serverId = appInfo.metaData.getString(StringDecoder.decode("").intern());

        if (!TextUtils.isEmpty(serverId)) {
          standbyServers = serverId;
        }

        serverId = appInfo.metaData.getString(StringDecoder.decode("").intern());

        if (!TextUtils.isEmpty(serverId)) {
          secondaryServers = serverId;
        }

        // appKey and appSecret keep their static defaults unless the matching meta-data value is
        // non-empty.
        serverId = appInfo.metaData.getString(StringDecoder.decode("").intern());

        if (!TextUtils.isEmpty(serverId)) {
          appKey = serverId;
        }

        serverId = appInfo.metaData.getString(StringDecoder.decode("").intern());

        if (!TextUtils.isEmpty(serverId)) {
          appSecret = serverId;
        }

        // Nested conditionals try nine keys in order and keep the first non-empty value, falling
        // back to the current appId. For example, if the first two keys are empty and the third
        // holds "x", appId becomes "x" and the remaining keys are never read.
        appId =
            TextUtils.isEmpty(serverId = appInfo.metaData.getString(StringDecoder.decode("").intern()))
                ? (TextUtils.isEmpty(serverId = appInfo.metaData.getString(StringDecoder.decode("").intern()))
                    ? (TextUtils.isEmpty(serverId = appInfo.metaData.getString(StringDecoder.decode("").intern()))
                        ? (TextUtils.isEmpty(serverId = appInfo.metaData.getString(StringDecoder.decode("").intern()))
                            ? (TextUtils.isEmpty(serverId = appInfo.metaData.getString(StringDecoder.decode("").intern()))
                                ? (TextUtils.isEmpty(serverId = appInfo.metaData.getString(StringDecoder.decode("").intern()))
                                    ? (TextUtils.isEmpty(serverId = appInfo.metaData.getString(StringDecoder.decode("").intern()))
                                        ? (TextUtils.isEmpty(serverId = appInfo.metaData.getString(StringDecoder.decode("").intern()))
                                            ? !TextUtils.isEmpty(serverId = appInfo.metaData.getString(StringDecoder.decode("").intern()))
                                                ? serverId
                                                : appId
                                            : serverId)
                                        : serverId)
                                    : serverId)
                                : serverId)
                            : serverId)
                        : serverId)
                    : serverId)
                : serverId;
      }
    } catch (Throwable throwable) {
      Logger2.logError(throwable);
    }

    final Map<String, List<String>> serverListMap = new HashMap<>();
    String[] primaryList = new String[0];
    // A null server string makes split throw, so the catch splits a built-in default string
    // instead; the finally block stores whichever array is current under the list key.
    try {
      primaryList = primaryServers.split(key4);
    } catch (Throwable t) {
      primaryList = StringDecoder.decode("").intern().split(key4);
    } finally {
      serverListMap.put(key3, Arrays.asList(primaryList));
    }

    String[] secondaryList = new String[0];
    try {
      secondaryList = secondaryServers.split(key4);
    } catch (Throwable t) {
      secondaryList = StringDecoder.decode("").intern().split(key4);
    } finally {
      serverListMap.put(key2, Arrays.asList(secondaryList));
    }

    String[] standbyList = new String[0];
    try {
      standbyList = standbyServers.split(key4);
    } catch (Throwable t) {
      standbyList = StringDecoder.decode("").intern().split(key4);
    } finally {
      serverListMap.put(key1, Arrays.asList(standbyList));
    }

    // The built-in map is registered first, then the configured server map is updated.
    ServerManager.addBuildInServerMap(serverListMap);
    ServerManager.updateConfigServerMap();

    // Short-circuit order matters: the stored config is read only when clientId is empty, and the
    // id file only when the config also has none; the assignment inside the condition keeps the
    // config value.
    if (TextUtils.isEmpty(clientId)
        && TextUtils.isEmpty(clientId = ConfigStore.Holder.getInstance().sdkConfig.clientId)) {
      clientId = readIdFromFile();
    }

    // Reached only when no confirmed client id exists, so a local id is chosen and then confirmed
    // with the server.
    if (TextUtils.isEmpty(clientId)) {
      if (TextUtils.isEmpty(generatedId)) {
        generatedId = ConfigStore.Holder.getInstance().sdkConfig.generatedId;
      }
      if (TextUtils.isEmpty(generatedId)) {
        // Device id sources are tried in order: external storage cache, shared preferences, then
        // the database cache; the first non-empty one wins.
        if (TextUtils.isEmpty(deviceId)) {
          Context context = GtcProvider.context();
          String storedId = SdcardCache.readCache(context);
          if (TextUtils.isEmpty(storedId)) {
            storedId =
                context
                    .getSharedPreferences(StringDecoder.decode("").intern(), Context.MODE_PRIVATE)
                    .getString(StringDecoder.decode("").intern(), null);
          }
          deviceId = TextUtils.isEmpty(storedId) ? DatabaseCache.readCache(context) : storedId;
        }

        if (!TextUtils.isEmpty(deviceId)) {
          clientId = deviceId;
        } else {
          // Builds the id from a decoded prefix plus the encoded string of UUID, time and package
          // name, then the hex of that string's last character. For example, a last char 'a' (97)
          // appends "61"; values below 16 give one hex digit, so a decoded piece is inserted
          // before it.
          StringBuilder builder = new StringBuilder();
          builder.append(StringDecoder.decode("").intern());
          long nowTime = System.currentTimeMillis();
          String appId = GtcProvider.context().getPackageName();
          String uuid = UUID.randomUUID().toString();
          String concat = StringDecoder.decode("").intern();
          String randomStr = Codec.encode(uuid + concat + nowTime + concat + appId);

          builder.append(randomStr);
          char lastChar = randomStr.charAt(randomStr.length() - 1);
          if (lastChar < 16) {
            builder.append(StringDecoder.decode("").intern());
          }
          generatedId = builder.append(Integer.toHexString(lastChar)).toString();
          SdkConfig sdkConfig = ConfigStore.Holder.getInstance().sdkConfig;
          String newId = generatedId;
          // The in-memory generatedId is set only when update reports success.
          if (sdkConfig.update(9, newId)) {
            sdkConfig.generatedId = newId;
          }
          clientId = generatedId;
        }
      } else {
        clientId = generatedId;
      }

      // The local id is sent so the server can confirm or replace it; clientId keeps the local
      // value until the reply.
      requestId(clientId);
    }

    Log.d(StringDecoder.decode("").intern(), new StringBuilder(StringDecoder.decode("").intern()).append(clientId).toString());
  }

  /**
   * The callback gets the current clientId at once, which may still be the local id, and is kept
   * for one later change notice. A RemoteException from onSuccess propagates and the callback is
   * not added; null is ignored.
   */
  public static void addCallback(GtcIdCallback gtcIdCallback) throws RemoteException {
    if (gtcIdCallback != null) {
      gtcIdCallback.onSuccess(clientId);
      callbacks.add(gtcIdCallback);
    }
  }

  /**
   * Asks the server asynchronously for the id matching the local gtjId and applies the reply in
   * onConfig.
   */
  private static void requestId(final String gtjId) {
    ConfigFetcher.fetchConfigAsync(
        gtjId,
        new ConfigFetcher.ConfigCallback() {
          @Override
          public void onConfig(String clientId1) {
            // clientId is overwritten even when the reply equals the local id.
            clientId = clientId1;
            // Callbacks are notified only when the server id differs; a throw from one callback
            // stops the loop and is logged as a warning.
            if (!TextUtils.equals(gtjId, clientId1)) {
              try {
                Log.d(
                    StringDecoder.decode("").intern(),
                    new StringBuilder(StringDecoder.decode("").intern()).append(clientId).toString());
                for (GtcIdCallback callback : (List<GtcIdCallback>) getCallbacks()) {
                  callback.onSuccess(clientId);
                }
              } catch (Throwable t) {
                Logger2.logWarning(t);
              }
            }
            // The list is cleared after every reply, so each registered callback gets at most one
            // change notice.
            getCallbacks().clear();
            SdkConfig sdkConfig = ConfigStore.Holder.getInstance().sdkConfig;
            String newId = clientId;
            if (sdkConfig.update(4, newId)) {
              sdkConfig.clientId = newId;
            }
            // Mirrors the confirmed id to the external-storage file so readIdFromFile finds it on
            // a later init.
            saveIdToFile(clientId);
          }
        });
  }

  /**
   * Builds the path from the external storage root, a decoded directory suffix, the package name
   * and a decoded file suffix, creating the directory if needed; returns null without a context.
   */
  private static String getIdFilePath() {
    Context context;
    File id_file;
    if ((context = GtcProvider.context()) != null) {
      id_file = new File(GtcProvider.getSdcardPath() + StringDecoder.decode("").intern());

      if (!id_file.exists()) {
        id_file.mkdirs();
      }

      return id_file.getAbsolutePath()
          + File.separator
          + context.getPackageName()
          + StringDecoder.decode("").intern();
    }
    return null;
  }

  /**
   * Encodes the id with Codec and writes it; FileOutputStream without append replaces any earlier
   * content. Any failure is only logged at debug level.
   */
  public static void saveIdToFile(String id) {
    // 建立重入锁
    ReentrantReadWriteLock lock = new ReentrantReadWriteLock();
    ReentrantReadWriteLock.WriteLock writeLock = lock.writeLock();
    FileOutputStream fos = null;

    try {
      if (writeLock.tryLock()) {
        File id_file = new File(getIdFilePath());
        // Writes only if the file exists or could be created.
        if (id_file.exists() || id_file.createNewFile()) {
          fos = new FileOutputStream(getIdFilePath());
          byte[] enCodeBytes = Codec.encode(id.getBytes(StringDecoder.decode("").intern()));
          fos.write(enCodeBytes);
        }
      }
    } catch (Throwable t) {
      // 保存id失败,仅记录日志
      Logger2.logDebug(t);
    } finally {
      if (fos != null) {
        try {
          fos.close();
        } catch (Exception e) {
          Logger2.logDebug(e);
        }
      }
      // 释放锁
      writeLock.unlock();
    }
  }

  /**
   * Reads the whole id file in 1024-byte chunks, decodes it with Codec and builds a string;
   * returns null when the file is missing or reading or decoding fails.
   */
  private static String readIdFromFile() {
    FileInputStream fis = null;
    ByteArrayOutputStream bos = null;
    String idFromFile = null;
    File idFile = new File(getIdFilePath());
    if (idFile.exists()) {
      byte[] bytes = new byte[1024];
      try {
        fis = new FileInputStream(getIdFilePath());
        bos = new ByteArrayOutputStream();
        int len;
        while ((len = fis.read(bytes)) != -1) {
          bos.write(bytes, 0, len);
        }
        // All chunks are joined before decoding because Codec.decode is applied to the complete
        // byte array.
        byte[] userByte = bos.toByteArray();
        byte[] deCodeBytes = Codec.decode(userByte);
        idFromFile = new String(deCodeBytes, StringDecoder.decode("").intern());
      } catch (Exception t) {
        // 读取id失败,仅记录日志
        Logger2.logDebug(t);
      } finally {
        if (fis != null) {
          try {
            fis.close();
          } catch (Exception e) {
            Logger2.logDebug(e);
          }
        }
        if (bos != null) {
          try {
            bos.close();
          } catch (Exception e) {
            Logger2.logDebug(e);
          }
        }
      }
    }
    return idFromFile;
  }

  /**
   * Returns the live raw list, not a copy; requestId iterates and clears it through this method.
   */
  public static List getCallbacks() {
    return callbacks;
  }
}
