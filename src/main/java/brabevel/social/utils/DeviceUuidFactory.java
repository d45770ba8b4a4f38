package brabevel.social.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import brabevel.social.AppDelegate;

/**
 * One id per device, sent as client-id with every request and as the device token at sign-up.
 * It is derived from ANDROID_ID when the device has one, else random, and kept in its own
 * preferences file so that StorageUtil.removeSharedPreferences (logout) keeps it.
 */
public class DeviceUuidFactory {

    private static final String PREFS_FILE = "device_id";
    private static final String PREFS_DEVICE_ID = "device_id";

    private static UUID sUuid;

    public UUID getDeviceUuid() {
        if (sUuid == null) {
            synchronized (DeviceUuidFactory.class) {
                if (sUuid == null) {
                    sUuid = loadOrCreate(AppDelegate.getContext());
                }
            }
        }
        return sUuid;
    }

    private static UUID loadOrCreate(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
        String stored = prefs.getString(PREFS_DEVICE_ID, null);
        if (stored != null) {
            return UUID.fromString(stored);
        }
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        UUID uuid = androidId != null
                ? UUID.nameUUIDFromBytes(androidId.getBytes(StandardCharsets.UTF_8))
                : UUID.randomUUID();
        prefs.edit().putString(PREFS_DEVICE_ID, uuid.toString()).apply();
        return uuid;
    }
}
