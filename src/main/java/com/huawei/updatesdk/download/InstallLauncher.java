/*
 * Starts installation of a downloaded package and reports progress as integer pairs. Every report
 * goes through reportEvent, which bundles the two numbers into an intent handed to
 * EventDispatcher.notifyCancel. startInstall reports (3, 1) first, then either (4, -10003) when
 * the file is unusable, (4, -10002) when the installer activity cannot start, or nothing more once
 * PackageInstallerActivity has been launched.
 */
package com.huawei.updatesdk.download;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.updatesdk.event.EventDispatcher;
import com.huawei.updatesdk.intent.SafeIntent;
import com.huawei.updatesdk.a.a.a;
import com.huawei.updatesdk.support.pm.PackageInstallerActivity;

import java.io.File;

public class InstallLauncher {

    public static void reportEvent(int id, int info) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putInt(StringDecoder._se_v1("").intern(), id);
        bundle.putInt(StringDecoder._se_v1("").intern(), info);
        intent.putExtras(bundle);
        SafeIntent safeIntent = SafeIntent.wrap(intent);
        EventDispatcher.getInstance().notifyCancel(safeIntent);
    }

    public static void startInstall(Context context, String path, String id) {
        reportEvent(3, 1);
        File file = new File(path);
        // A missing path, a directory or a zero-byte file all stop here before any activity is
        // started.
        if (!file.exists() || !file.isFile() || file.length() <= 0) {
            a.c(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + path);
            reportEvent(4, -10003);
            return;
        }
        Intent intent = new Intent(context, PackageInstallerActivity.class);
        intent.putExtra(StringDecoder._se_v1("").intern(), path);
        intent.putExtra(StringDecoder._se_v1("").intern(), id);
        // Android requires FLAG_ACTIVITY_NEW_TASK when starting an activity from a non-Activity
        // context such as an application or service.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException exc) {
            reportEvent(4, -10002);
            a.a(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(), exc);
        }
    }
}
