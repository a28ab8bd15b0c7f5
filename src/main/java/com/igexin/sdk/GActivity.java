/*
 * Works as a pass-through activity. On creation it builds an intent aimed at the push service
 * class and copies a string extra and a boolean extra into it from the launching intent, plus an
 * optional string extra when one is present. It then hands that intent to the dispatcher and
 * closes itself at once.
 */
package com.igexin.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.log.util.LogUtil;
import com.igexin.push.core.AppContextHolder;
import com.igexin.push.core.dispatch.PushDispatcher;

public class GActivity
  extends Activity
{
  public static final String TAG = "";
  
  @Override
  public void onCreate(Bundle bundle)
  {
    String optionalExtraKey = StringDecoder._se_v1("").intern();
    String booleanExtraKey = StringDecoder._se_v1("").intern();
    String stringExtraKey = StringDecoder._se_v1("").intern();
    super.onCreate(bundle);
    Intent intent = getIntent();
    PushDispatcher.getInstance();
    Intent serviceIntent = new Intent(this, PushDispatcher.getServiceClass(this));
    // With a null launch intent nothing is copied, but the service intent is still dispatched
    // below with no extras.
    if (intent != null) {
      // Any exception while reading extras is logged and swallowed, so dispatch still happens with
      // whatever was copied before the failure.
      try
      {
        // Copy the known extras over to the forwarded intent
        if ((intent.hasExtra(stringExtraKey)) && (intent.hasExtra(booleanExtraKey)))
        {
          serviceIntent.putExtra(stringExtraKey, intent.getStringExtra(stringExtraKey));
          serviceIntent.putExtra(booleanExtraKey, intent.getBooleanExtra(booleanExtraKey, false));
          // The third extra is forwarded only inside this branch, so it is dropped if either
          // required key is missing.
          if (intent.hasExtra(optionalExtraKey)) {
            serviceIntent.putExtra(optionalExtraKey, intent.getStringExtra(optionalExtraKey));
          }
          intent.getStringExtra(stringExtraKey);
          intent.getBooleanExtra(booleanExtraKey, false);
          LogUtil.log(StringDecoder._se_v1("").intern() + intent.getStringExtra(stringExtraKey) + StringDecoder._se_v1("").intern() + intent.getBooleanExtra(booleanExtraKey, false));
        }
      }
      catch (Exception e)
      {
        LogUtil.log(TAG + StringDecoder._se_v1("").intern() + e.toString());
      }
    }
    // Dispatch runs on every path, including a null intent and a caught exception.
    AppContextHolder.dispatcher.getInstance().dispatch(this, serviceIntent);
    LogUtil.log(TAG + StringDecoder._se_v1("").intern());
    // Finishing right after dispatch means the activity never stays on screen.
    finish();
  }
  
  @Override
  public void onDestroy()
  {
    super.onDestroy();
  }
}
