/*
 * Logs this app's package name and then asks the PackageStateManager instance for this context to
 * refresh; the command argument itself is never read.
 */
package com.vivo.push.handler;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.Command;
import com.vivo.push.util.LogUtil;
import com.vivo.push.util.PackageStateManager;

final class PackageReportTask extends BaseSkipHandler {
    public PackageReportTask(Command command) {
        super(command);
    }

    @Override
    public final void handle(Command command) {
        String message = StringDecoder.decode("").intern() + this.context.getPackageName();
        LogUtil.d(StringDecoder.decode("").intern(), message);
        PackageStateManager.getInstance(this.context).refresh();
    }
}
