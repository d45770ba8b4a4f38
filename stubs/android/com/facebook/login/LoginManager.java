// Stand-in for com.facebook.login.LoginManager: signs in to a stand-in Facebook account (a sign-in service, not rebuilt).
package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Collection;

/**
 * A login needs no screen: it signs in to the stand-in account at once and answers the callback
 * registered last, later on the main thread. The account's token is "standin-fb-" + its user id.
 */
public class LoginManager {

    public static final String STAND_IN_USER_ID = "1000000001";

    private static LoginManager sInstance;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private FacebookCallback<LoginResult> mCallback;

    public static synchronized LoginManager getInstance() {
        if (sInstance == null) {
            sInstance = new LoginManager();
        }
        return sInstance;
    }

    /**
     * The manager plays no part here, since no login result comes back as an activity result.
     */
    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        mCallback = callback;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        AccessToken accessToken = new AccessToken("standin-fb-" + STAND_IN_USER_ID, STAND_IN_USER_ID);
        AccessToken.setCurrentAccessToken(accessToken);
        FacebookCallback<LoginResult> callback = mCallback;
        if (callback != null) {
            mHandler.post(() -> callback.onSuccess(new LoginResult(accessToken)));
        }
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }
}
