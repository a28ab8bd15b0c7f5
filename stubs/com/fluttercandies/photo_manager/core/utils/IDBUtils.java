// Stand-in for the photo_manager Flutter plugin's IDBUtils (a third-party plugin no registry serves): only its
// companion's check whether the platform stores media by relative path (Android 10, API 29, and later).
package com.fluttercandies.photo_manager.core.utils;

import android.os.Build;

public interface IDBUtils {
    Companion a_4 = new Companion();

    final class Companion {
        public boolean f() {
            return Build.VERSION.SDK_INT >= 29;
        }
    }
}
