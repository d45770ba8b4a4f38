// Stand-in for com.facebook.AccessToken: the Facebook session (a sign-in service, not rebuilt).
package com.facebook;

/**
 * A sign-in token and the account it names. The current one is set by a stand-in login and
 * dropped by logout; it lives as long as the process.
 */
public final class AccessToken {

    private static AccessToken sCurrentAccessToken;

    private final String mToken;
    private final String mUserId;

    public AccessToken(String token, String userId) {
        mToken = token;
        mUserId = userId;
    }

    public static synchronized AccessToken getCurrentAccessToken() {
        return sCurrentAccessToken;
    }

    public static synchronized void setCurrentAccessToken(AccessToken accessToken) {
        sCurrentAccessToken = accessToken;
    }

    /**
     * The stand-in token never expires and its permissions never change, so there is nothing to
     * refresh.
     */
    public static void refreshCurrentAccessTokenAsync() {
    }

    public String getToken() {
        return mToken;
    }

    public String getUserId() {
        return mUserId;
    }
}
