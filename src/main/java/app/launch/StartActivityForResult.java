/*
 * Wraps an Activity.startActivityForResult call to run later, holding the intent, the launching
 * activity and the request code the result will come back with.
 */
package app.launch;

import android.app.Activity;
import android.content.Intent;

final class StartActivityForResult extends Action {
    final Intent intent;
    final Activity activity;
    final int requestCode;

    StartActivityForResult(Intent intent, Activity activity, int requestCode) {
        this.intent = intent;
        this.activity = activity;
        this.requestCode = requestCode;
    }

    @Override
    public final void run() {
        // A null intent makes run() do nothing; activity is not checked here, so it must be
        // non-null whenever intent is.
        if (intent != null) {
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
