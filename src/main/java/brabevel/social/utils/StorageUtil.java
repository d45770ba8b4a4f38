/*
 * Reads and writes app settings in one private SharedPreferences file opened through the
 * application context. The settings are the access and push tokens, search radii, the last message
 * id, location, the subscription flag, an unread message count and several display counters. Each
 * setter writes a single key with apply(), and each getter supplies a fixed default when the key
 * is absent, so a cleared file reads as a fresh install.
 */
package brabevel.social.utils;

import android.content.Context;
import android.content.SharedPreferences;

import brabevel.social.AppDelegate;

public class StorageUtil {

    /**
     * This is package-private, so other classes in this package can open the same preferences
     * file.
     */
    static final String SHARED_PREFERENCES_NAME = "frameworks_prefs";
    private static final String API_ACCESS_TOKEN = "access_token";
    private static final String KEY_PUSH_TOKEN = "KEY_PUSH_TOKEN";
    private static final String KEY_USER_RADIUS_EVENTS = "user_radius_events";
    private static final String KEY_USER_RADIUS_POSTS = "user_radius_posts";
    private static final String KEY_LAST_MESSAGE_ID = "KEY_LAST_MESSAGE_TIME";
    private static final String KEY_USER_LATITUDE = "user_latitude";
    private static final String KEY_USER_LONGITUDE = "user_longitude";
    private static final String KEY_CATEGORY_MSG = "category_message";
    private static final String KEY_IS_PRO_VERSION = "KEY_IS_PRO_VERSION";
    private static final String KEY_COUNT_NOT_READ_MSGS = "KEY_COUNT_NOT_READ_MSGS";
    private static final String KEY_WEEKLY_REMIDER_WORK = "KEY_WEEKLY_REMIDER_WORK";
    private static final String KEY_COUNT_WEEKLY_PUSH = "KEY_COUNT_WEEKLY_PUSH";
    private static final String KEY_COUNT_SHOWED_DIALOGS_CREATE_EVENT = "KEY_COUNT_SHOWED_DIALOGS_CREATE_EVENT";
    private static final String KEY_COUNT_SHOWED_DIALOGS_CREATE_POST = "KEY_COUNT_SHOWED_DIALOGS_CREATE_POST";

    static final String KEY_IS_FIRST_START = "IS_FIRST_START";
    /**
     * This is the default for the first-start key, so a missing key (a new install, or after
     * removeSharedPreferences) reads as a first start.
     */
    private static final boolean IS_FIRST_START = true;

    /**
     * The preferences are fetched from the context on every call rather than cached in a field.
     */
    private static SharedPreferences getSharedPreferences() {
        return AppDelegate.getContext().getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public static void setFirstStart(boolean isFirstStart) {
        getSharedPreferences().edit().putBoolean(KEY_IS_FIRST_START, isFirstStart).apply();
    }

    public static boolean isFirstStart() {
        return getSharedPreferences().getBoolean(KEY_IS_FIRST_START, IS_FIRST_START);
    }

    public static void setWorkingWeeklyPush(boolean flag) {
        getSharedPreferences().edit().putBoolean(KEY_WEEKLY_REMIDER_WORK, flag).apply();
    }

    public static boolean isWorkingWeeklyPush() {
        // The weekly reminder flag reads false until it is set.
        return getSharedPreferences().getBoolean(KEY_WEEKLY_REMIDER_WORK, false);
    }

    public static void setCountWeeklyPush(int countSend) {
        getSharedPreferences().edit().putInt(KEY_COUNT_WEEKLY_PUSH, countSend).apply();
    }

    public static int getCountWeeklyPush() {
        return getSharedPreferences().getInt(KEY_COUNT_WEEKLY_PUSH, 0);
    }

    /**
     * This removes every key, including both tokens, so afterwards isAuthorized returns false and
     * isFirstStart returns true.
     */
    public static void removeSharedPreferences() {
        getSharedPreferences().edit().clear().apply();
    }

    public static void storeAccessToken(String accessToken) {
        getSharedPreferences().edit().putString(API_ACCESS_TOKEN, accessToken).apply();
    }

    public static void storePushToken(String pushToken) {
        getSharedPreferences().edit().putString(KEY_PUSH_TOKEN, pushToken).apply();
    }

    public static void resetAccessToken() {
        // Passing null to putString removes the key, so getAccessToken then falls back to its null
        // default.
        getSharedPreferences().edit().putString(API_ACCESS_TOKEN, null).apply();

    }

    public static boolean isAuthorized() {
        // Being authorized only means that some non-null token string is stored; the token is not
        // checked in any other way.
        return getAccessToken() != null;
    }

    public static String getAccessToken() {
        return getSharedPreferences().getString(API_ACCESS_TOKEN, null);
    }

    public static String getPushToken() {
        return getSharedPreferences().getString(KEY_PUSH_TOKEN, null);
    }

    // Користувач задає радіус пошуку для Events
    public static void setUserRadiusEvents(int value) {
        getSharedPreferences().edit().putInt(KEY_USER_RADIUS_EVENTS, value).apply();
    }

    public static int getUserRadiusEvents() {
        // This falls back to 30 when no radius has been set.
        return getSharedPreferences().getInt(KEY_USER_RADIUS_EVENTS, 30); // km
    }

    // Користувач задає радіус пошуку для Posts
    public static void setUserRadiusPosts(int value) {
        getSharedPreferences().edit().putInt(KEY_USER_RADIUS_POSTS, value).apply();
    }

    public static int getUserRadiusPosts() {
        return getSharedPreferences().getInt(KEY_USER_RADIUS_POSTS, 30); // km
    }

    // Last Message ID
    public static void setLastMessageId(long value) {
        getSharedPreferences().edit().putLong(KEY_LAST_MESSAGE_ID, value).apply();
    }

    public static Long getLastMessageId() {
        // The stored long is boxed into a Long, so it is never null; it is -1 when no id has been
        // stored.
        return getSharedPreferences().getLong(KEY_LAST_MESSAGE_ID, -1);
    }

    public static void setUserLng(double longitude) {
        // SharedPreferences has no double type, so the coordinate is stored as its raw IEEE bit
        // pattern and restored exactly by longBitsToDouble.
        getSharedPreferences().edit().putLong(KEY_USER_LONGITUDE, Double.doubleToLongBits(longitude)).apply();
    }

    public static void setSubscriptionEnabled(boolean subscriptionEnabled) {
        getSharedPreferences().edit().putBoolean(KEY_IS_PRO_VERSION, subscriptionEnabled).apply();
    }

    public static void setUserLat(double latitude) {
        getSharedPreferences().edit().putLong(KEY_USER_LATITUDE, Double.doubleToLongBits(latitude)).apply();
    }

    public static Double getUserLng() {
        // The default is the bit pattern of -1.0, so a missing key decodes to -1.0 and becomes
        // null. A longitude stored as exactly -1.0 also comes back as null.
        Double d = Double.longBitsToDouble(getSharedPreferences().getLong(KEY_USER_LONGITUDE, Double.doubleToLongBits(-1)));
        if (d == -1) {
            return null;
        } else {
            return d;
        }
    }

    public static Double getUserLat() {
        // The latitude uses the same bit-pattern encoding and -1.0 sentinel as getUserLng.
        Double d = Double.longBitsToDouble(getSharedPreferences().getLong(KEY_USER_LATITUDE, Double.doubleToLongBits(-1)));
        if (d == -1) {
            return null;
        } else {
            return d;
        }
    }

    public static void categoryScreenMessageStatus(boolean isShowed) {
        getSharedPreferences().edit().putBoolean(KEY_CATEGORY_MSG, isShowed).apply();
    }

    public static boolean isCategoryMessageStatus() {
        return getSharedPreferences().getBoolean(KEY_CATEGORY_MSG, false);
    }

    public static boolean isSubscribed() {
        // This reads the key written by setSubscriptionEnabled, and is false until that is called.
        boolean result = getSharedPreferences().getBoolean(KEY_IS_PRO_VERSION, false);
        return result;
    }

    public static void addNotReadMessage() {
        // Reads the current count and then writes it plus one: 4 becomes 5.
        getSharedPreferences().edit().putInt(KEY_COUNT_NOT_READ_MSGS, (getCountNotReadMessages() + 1)).apply();
    }

    public static void removeNotReadMessage() {
        int count = getCountNotReadMessages();
        // Floors at zero: 3 becomes 2, and 0 stays 0.
        getSharedPreferences().edit().putInt(KEY_COUNT_NOT_READ_MSGS, (count == 0 ? 0 : (count - 1))).apply();
    }

    public static void removeNotReadMessages(int count) {
        // The difference is clamped at zero: a stored 5 minus 8 gives -3, which is stored as 0,
        // while 5 minus 2 stores 3.
        int minus = getCountNotReadMessages() - count;
        getSharedPreferences().edit().putInt(KEY_COUNT_NOT_READ_MSGS, (minus <= 0 ? 0 : minus)).apply();
    }

    public static int getCountNotReadMessages() {
        return getSharedPreferences().getInt(KEY_COUNT_NOT_READ_MSGS, 0);
    }

    public static void clearNotReadMessages() {
        getSharedPreferences().edit().putInt(KEY_COUNT_NOT_READ_MSGS, 0).apply();
    }

    public static void addNotReadMessages(int allUnread) {
        // This overwrites the count instead of adding to it: with 3 stored and allUnread of 7, the
        // stored count becomes 7.
        getSharedPreferences().edit().putInt(KEY_COUNT_NOT_READ_MSGS, allUnread).apply();
    }

    public static void setCountShowedDialogCreateEvent(int count) {
        // The count is stored as given, and the getter returns 0 until it is first set.
        getSharedPreferences().edit().putInt(KEY_COUNT_SHOWED_DIALOGS_CREATE_EVENT, count).apply();
    }

    public static int getCountShowedDialogCreateEvent() {
        return getSharedPreferences().getInt(KEY_COUNT_SHOWED_DIALOGS_CREATE_EVENT, 0);
    }

    public static void setCountShowedDialogCreatePost(int count) {
        // This stores the post dialog counter as given, independent of the event dialog counter,
        // with a default of 0.
        getSharedPreferences().edit().putInt(KEY_COUNT_SHOWED_DIALOGS_CREATE_POST, count).apply();
    }

    public static int getCountShowedDialogCreatePost() {
        return getSharedPreferences().getInt(KEY_COUNT_SHOWED_DIALOGS_CREATE_POST, 0);
    }
}
