/*
 * Reports whether a load attempt succeeded, as one boolean.
 */
package com.getui.gtc.push.loader;

public interface LoadCallback {
    void onLoaded(boolean loaded);
}
