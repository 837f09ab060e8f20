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

    private static final Lock sStaticLock = new ReentrantLock();

    @GuardedBy("sLk")
    private static SignInCache sInstance;

    private final Lock mLk = new ReentrantLock();

    @GuardedBy("mLk")
    private final SharedPreferences mPrefs;

    SignInCache(Context context) {
        mPrefs = context.getSharedPreferences("com.google.android.gms.signin", 0);
    }

    @RecentlyNonNull
    public static SignInCache getInstance(@RecentlyNonNull Context context) {
        Preconditions.checkNotNull(context);
        sStaticLock.lock();
        try {
            if (sInstance == null) {
                sInstance = new SignInCache(context.getApplicationContext());
            }
            return sInstance;
        } finally {
            sStaticLock.unlock();
        }
    }

    private static final String buildKey(String str1, String str2) {
        return new StringBuilder(
                str1.length() + 1 + String.valueOf(str2).length())
                .append(str1)
                .append(":")
                .append(str2)
                .toString();
    }

    @RecentlyNullable
    public GoogleSignInAccount getSavedSignInAccount() {
        String str = getStringValue("defaultGoogleSignInAccount");
        GoogleSignInAccount googleSignInAccount = null;
        if (!TextUtils.isEmpty(str)) {
            String key = buildKey("googleSignInAccount", str);
            String stringValue = getStringValue(key);
            if (stringValue != null) {
                try {
                    return GoogleSignInAccount.m(stringValue);
                } catch (JSONException ignored) {

                }
            }
        }
        return googleSignInAccount;
    }

    @RecentlyNullable
    protected final String getStringValue(@RecentlyNonNull String str) {
        mLk.lock();
        try {
            return mPrefs.getString(str, null);
        } finally {
            mLk.unlock();
        }
    }
}
