/*
 * A clickable text span that, when tapped, puts its clickListener value into a new Bundle and
 * passes that Bundle, with requestCode, to the handler's M method.
 */
package unnamed;

import android.os.Bundle;
import android.text.style.ClickableSpan;
import android.view.View;

import apkmanager.stringen.v1.StringDecoder;

public final class ActionSpan extends ClickableSpan {
    public final int clickListener;
    public final ActionListener handler;
    public final int requestCode;

    public ActionSpan(int clickListener, ActionListener handler, int requestCode) {
        super();
        this.clickListener = clickListener;
        this.handler = handler;
        this.requestCode = requestCode;
    }

    @Override
    public void onClick(View widget) {
        Bundle extras = new Bundle();
        // The int is stored under the key StringDecoder._se_v1 returns, so whoever reads the
        // Bundle must use that same key.
        extras.putInt(StringDecoder._se_v1("").intern(), this.clickListener);
        this.handler.M(this.requestCode, extras);
    }
}
