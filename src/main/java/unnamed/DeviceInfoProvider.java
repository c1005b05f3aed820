/*
 * Reads device facts for the login request: model text from Build, the Android release string, and
 * the Android id from the secure settings.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

/**
 * Describes this device to the server at login.
 */
public class DeviceInfoProvider {
    private final Context context;

    public DeviceInfoProvider(Context context) {
        // Keeps only the application context, so a short-lived Activity passed in is not held for
        // as long as the provider lives.
        this.context = context.getApplicationContext();
    }

    public String getDeviceModel() {
        // Joined with one space, so manufacturer X and model Y give "X Y".
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    public String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * The Android id, or "unknown" when the device has none.
     */
    public String getDeviceId() {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "unknown" : id;
    }
}
