/*
 * Checks that SignInCache finds the saved account through two preference keys and gives null when
 * there is none or when the JSON is bad.
 */
package signin;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SignInCacheTest {

    @Test
    public void readsTheSavedAccount() {
        Context context = RuntimeEnvironment.getApplication();
        SignInCache cache = SignInCache.getInstance(context);
        assertNull(cache.getSavedSignInAccount());

        // The default-account key names an id, and the account itself is stored under
        // googleSignInAccount: followed by that id.
        SharedPreferences prefs = context.getSharedPreferences("com.google.android.gms.signin", 0);
        prefs.edit().putString("defaultGoogleSignInAccount", "u1")
                .putString("googleSignInAccount:u1", "{not json").commit();
        assertNull(cache.getSavedSignInAccount());

        prefs.edit().putString("googleSignInAccount:u1", "{\"id\":\"u1\",\"email\":\"a@b.example\"}").commit();
        // The same instance sees each change, so an earlier null result is not kept between calls.
        assertNotNull(cache.getSavedSignInAccount());
    }
}
