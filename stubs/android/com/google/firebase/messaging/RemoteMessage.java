// Stand-in for com.google.firebase.messaging.RemoteMessage: a push message's data (Firebase is served only for AndroidX).
package com.google.firebase.messaging;

import java.util.Map;

/**
 * The key/value data of a push; built from a map, so a caller can hand a push to a service.
 */
public class RemoteMessage {

    private final Map<String, String> mData;

    public RemoteMessage(Map<String, String> data) {
        mData = data;
    }

    public Map<String, String> getData() {
        return mData;
    }
}
