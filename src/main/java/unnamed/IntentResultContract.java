/*
 * An activity-result contract whose input is the Intent to launch, and whose output wraps the
 * returned result code and data Intent in an ActivityResult.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import androidx.activity.result.ActivityResult;

import apkmanager.stringen.v1.StringDecoder;
import kotlin.jvm.internal.Intrinsics;

public final class IntentResultContract extends ActivityResultContract<Intent, ActivityResult> {
    public static final Companion Companion = new Companion(null);

    @Override
    public Intent a(Context context, Intent input) {
        Intrinsics.checkNotNullParameter(context, StringDecoder._se_v1("").intern());
        Intrinsics.checkNotNullParameter(input, StringDecoder._se_v1("").intern());
        return input;
    }

    @Override
    public ActivityResult c(int resultCode, Intent intent) {
        return new ActivityResult(resultCode, intent);
    }

    public static final class Companion {
        public Companion() {
        }

        /**
         * The marker is ignored, and this just runs the no-argument constructor.
         */
        public Companion(ConstructorMarker marker) {
            this();
        }
    }
}
