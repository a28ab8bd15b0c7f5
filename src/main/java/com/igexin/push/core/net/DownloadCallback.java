package com.igexin.push.core.net;

import com.igexin.push.extension.mod.BaseActionBean;

/** Told by ImageTask whether the image of an action was saved. */
public interface DownloadCallback {
    void onSuccess(BaseActionBean actionBean);

    void onFailure();
}
