/*
 * A short-lived activity: it reads an APK path from its intent, asks the system installer to
 * install that file and finishes at once. When no activity can handle the install intent, it
 * reports event 4 with -10002 through InstallLauncher.
 */
package com.huawei.updatesdk.support.pm;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.updatesdk.download.InstallLauncher;
import com.huawei.updatesdk.intent.SafeIntent;

import java.io.File;

/**
 * Hands the downloaded APK that InstallLauncher names to the system installer
 */
public class PackageInstallerActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String path = SafeIntent.wrap(getIntent()).getStringExtra(StringDecoder._se_v1("").intern());
        Intent install = new Intent(Intent.ACTION_INSTALL_PACKAGE, Uri.fromFile(new File(path)));
        // Lets the installer read the file behind the URI.
        install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            startActivity(install);
        } catch (ActivityNotFoundException e) {
            InstallLauncher.reportEvent(4, -10002);
        }
        // Reached after both a started install and a failed one, so the activity does not linger.
        finish();
    }
}
