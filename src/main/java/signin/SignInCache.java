/*
 * Keeps one process-wide instance bound to the application context and reads a saved account from
 * a private preferences file. A lookup takes two steps: first the default account id, then the
 * JSON stored under a key built from that id.
 */
package signin;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.RecentlyNonNull;
import androidx.annotation.RecentlyNullable;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import com.google.android.gms.common.internal.Preconditions;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import javax.annotation.concurrent.GuardedBy;

import org.json.JSONException;

/** Reads the saved sign-in account from shared preferences. */
public class SignInCache {

    /**
     * Guards the lazy creation of sInstance, so concurrent first calls build only one instance.
     */
    private static final Lock sStaticLock = new ReentrantLock();

    @GuardedBy("sStaticLock")
    private static SignInCache sInstance;

    private final Lock mLock = new ReentrantLock();

    @GuardedBy("mLock")
    private final SharedPreferences mPrefs;

    SignInCache(Context context) {
        // Mode 0 is private mode, so only this app can read the file.
        mPrefs = context.getSharedPreferences("com.google.android.gms.signin", 0);
    }

    @RecentlyNonNull
    public static SignInCache getInstance(@RecentlyNonNull Context context) {
        Preconditions.checkNotNull(context);
        sStaticLock.lock();
        try {
            if (sInstance == null) {
                // Keeps the application context, so the singleton never holds on to an activity
                // passed in.
                sInstance = new SignInCache(context.getApplicationContext());
            }
            return sInstance;
        } finally {
            sStaticLock.unlock();
        }
    }

    private static final String buildKey(String prefix, String id) {
        // For example, ("googleSignInAccount", "42") gives "googleSignInAccount:42".
        return prefix + ":" + id;
    }

    @RecentlyNullable
    public GoogleSignInAccount getSavedSignInAccount() {
        // A missing or empty id returns null without a second read. Missing JSON, or a
        // JSONException from GoogleSignInAccount.m, also yields null.
        String accountId = getStringValue("defaultGoogleSignInAccount");
        if (!TextUtils.isEmpty(accountId)) {
            String accountJson = getStringValue(buildKey("googleSignInAccount", accountId));
            if (accountJson != null) {
                try {
                    return GoogleSignInAccount.m(accountJson);
                } catch (JSONException ignored) {

                }
            }
        }
        return null;
    }

    @RecentlyNullable
    protected final String getStringValue(@RecentlyNonNull String key) {
        // Each read happens under the instance lock.
        mLock.lock();
        try {
            return mPrefs.getString(key, null);
        } finally {
            mLock.unlock();
        }
    }
}
