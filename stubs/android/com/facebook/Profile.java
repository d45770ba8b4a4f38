// Stand-in for com.facebook.Profile: the signed-in Facebook account (a sign-in service, not rebuilt).
package com.facebook;

/**
 * The account of the current access token; there is none while signed out.
 */
public final class Profile {

    private final String mId;

    private Profile(String id) {
        mId = id;
    }

    public static Profile getCurrentProfile() {
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        return accessToken == null ? null : new Profile(accessToken.getUserId());
    }

    public String getId() {
        return mId;
    }
}
