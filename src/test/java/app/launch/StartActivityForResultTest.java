/*
 * Runs StartActivityForResult against a Robolectric activity that has gone through setup, then
 * reads back through the activity's shadow what it asked to start.
 */
package app.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class StartActivityForResultTest {

    @Test
    public void startsTheIntentForItsRequestCode() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A null intent must start nothing.
        new StartActivityForResult(null, activity, 3).run();
        assertNull(shadowOf(activity).getNextStartedActivityForResult());

        Intent intent = new Intent("sign.in");
        new StartActivityForResult(intent, activity, 7).run();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("sign.in", started.intent.getAction());
        // The request code passed to the constructor is the one the activity records.
        assertEquals(7, started.requestCode);
    }
}
