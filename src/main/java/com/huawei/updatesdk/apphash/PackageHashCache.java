/*
 * Computes a digest of an installed package's source file, caching it at two levels keyed by
 * package name. An in-memory map is checked first, then a key-value store that holds a fingerprint
 * string and the last computed hash. The fingerprint joins lastUpdateTime, versionCode and
 * packageName, and a mismatch with the stored one forces the digest to be recomputed. Each
 * computed or reused result is written back to the store and to the map.
 */
package com.huawei.updatesdk.apphash;

import android.content.pm.PackageInfo;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.updatesdk.cache.FileUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Caches the file hash of installed packages, keyed by package name.
 */
public class PackageHashCache {

  /**
   * Plain HashMap filled by getHash, which is not synchronized even though getInstance is.
   */
  private final Map<String, CacheEntry> entries = new HashMap<>();

  private static PackageHashCache instance;

  private PackageHashCache() {}

  public static synchronized PackageHashCache getInstance() {
    if (instance == null) {
      instance = new PackageHashCache();
    }
    return instance;
  }

  /**
   * Returns null when packageInfo or its packageName is null or sourceDir is empty.
   */
  public String getHash(PackageInfo packageInfo) {
    if (packageInfo == null || packageInfo.packageName == null ||
        TextUtils.isEmpty(packageInfo.applicationInfo.sourceDir)) {
      return null;
    }

    CacheEntry curCacheEntry = entries.get(packageInfo.packageName);
    if (curCacheEntry != null) {
      // A map hit counts only when both lastUpdateTime and versionCode still match; otherwise the
      // stored values are consulted.
      if (curCacheEntry.getLastUpdateTime() == packageInfo.lastUpdateTime
          && curCacheEntry.getVersionCode() == packageInfo.versionCode) {
        return curCacheEntry.getHash();
      }
    }

    // For example, lastUpdateTime 1000, versionCode 5 and name "p" give the fingerprint "10005p".
    final StringBuilder sb = new StringBuilder();
    sb.append(packageInfo.lastUpdateTime);
    sb.append(packageInfo.versionCode);
    sb.append(packageInfo.packageName);

    String timeKey = StringDecoder.decode("").intern() +
        packageInfo.packageName;
    String signKey = StringDecoder.decode("").intern() +
        packageInfo.packageName;

    boolean needReCompute = false;
    String oldSb = com.huawei.updatesdk.service.storage.KeyValueStore.getInstance().getString(timeKey);
    // With nothing stored, oldSb is null and never equals the fingerprint, so a first call always
    // records it and recomputes.
    if (!TextUtils.equals(sb.toString(), oldSb)) {
      com.huawei.updatesdk.service.storage.KeyValueStore.getInstance().putString(timeKey, sb.toString());
      needReCompute = true;
    }

    // reuse the stored hash unless the package changed since it was computed
    String fileHash = com.huawei.updatesdk.service.storage.KeyValueStore.getInstance().getString(signKey);

    // An empty stored hash also triggers a recompute, even when the fingerprint is unchanged.
    if (TextUtils.isEmpty(fileHash) || needReCompute) {
      fileHash = FileUtils.computeFileDigest(packageInfo.applicationInfo.sourceDir,
          StringDecoder.decode("").intern());
      com.huawei.updatesdk.service.storage.KeyValueStore.getInstance().putString(signKey, fileHash);
    }

    // Replaces any stale map entry so the next call with the same time and version returns early.
    CacheEntry cacheEntry = new CacheEntry();
    cacheEntry.setHash(fileHash);
    cacheEntry.setLastUpdateTime(packageInfo.lastUpdateTime);
    cacheEntry.setVersionCode(packageInfo.versionCode);
    entries.put(packageInfo.packageName, cacheEntry);

    return fileHash;
  }

}
