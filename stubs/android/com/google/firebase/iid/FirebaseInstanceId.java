// Stand-in for com.google.firebase.iid.FirebaseInstanceId: this install's push token (Firebase is served only for AndroidX).
package com.google.firebase.iid;

import java.util.UUID;

/**
 * Hands out one push token, made at random the first time it is asked for and kept while the
 * process lives; the app itself stores the token it has registered.
 */
public class FirebaseInstanceId {

    private static FirebaseInstanceId sInstance;

    private final String mToken = UUID.randomUUID().toString().replace("-", "");

    public static synchronized FirebaseInstanceId getInstance() {
        if (sInstance == null) {
            sInstance = new FirebaseInstanceId();
        }
        return sInstance;
    }

    public String getToken() {
        return mToken;
    }
}
