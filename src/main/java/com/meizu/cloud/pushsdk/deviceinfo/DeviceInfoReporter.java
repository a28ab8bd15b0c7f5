/*
 * Gathers a DeviceInfo snapshot and sends it over HTTP. collect nests each non-empty map under its
 * own key in a PayloadMap. report runs collect on a background executor, turns the payload into a
 * string and posts it through the shared HTTP sender.
 */
package com.meizu.cloud.pushsdk.deviceinfo;

import android.content.Context;

import apkmanager.stringen.v1.StringDecoder;

import com.meizu.cloud.pushsdk.executor.CachedExecutor;
import com.meizu.cloud.pushsdk.http.HttpSender;
import com.meizu.cloud.pushsdk.stats.payload.PayloadMap;

import java.util.Map;

public class DeviceInfoReporter
{
  private static DeviceInfo buildInfo(final Context context)
  {
    return new DeviceInfo.Builder().withContext(context).build();
  }
  
  public static PayloadMap collect(Context context)
  {
    PayloadMap payloadMap = new PayloadMap();
    DeviceInfo info = buildInfo(context);
    Map<String, String> stringInfo = info.getStringInfo();
    Map<String, Object> objectInfo = info.getObjectInfo();
    Map<String, Object> extraInfo = info.getExtraInfo();
    // Empty maps are left out, so a payload built without a context holds at most the string
    // section.
    if (stringInfo.size() > 0) {
      payloadMap.put(StringDecoder._se_v1("").intern(), stringInfo);
    }
    if (objectInfo.size() > 0) {
      payloadMap.put(StringDecoder._se_v1("").intern(), objectInfo);
    }
    if (extraInfo.size() > 0) {
      payloadMap.put(StringDecoder._se_v1("").intern(), extraInfo);
    }
    return payloadMap;
  }
  
  public static void report(final Context context)
  {
    // Work is queued on the cached executor, so report returns before collecting or sending
    // starts.
    CachedExecutor.getInstance().execute(new Runnable()
    {
      @Override
      public void run()
      {
        PayloadMap payloadMap = DeviceInfoReporter.collect(context);
        HttpSender sender = HttpSender.getInstance(context);
        // The payload is sent in its toString form, so the wire format depends on how PayloadMap
        // renders itself.
        String payload = payloadMap.toString();
        sender.sendRequest(StringDecoder._se_v1("").intern(), null, payload);
      }
    });
  }
}
