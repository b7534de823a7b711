// Stand-in for the PK SDK's core.DeviceUtil, missing from the SDK's sources.
package core;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

public class DeviceUtil {

    /**
     * The device's ANDROID_ID; where there is none, an id made once and kept in "PKSDKDATA".
     */
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(id)) {
            return id;
        }
        SharedPreferences prefs = context.getSharedPreferences("PKSDKDATA", Context.MODE_PRIVATE);
        id = prefs.getString("PKDeviceId", "");
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("PKDeviceId", id).apply();
        }
        return id;
    }
}
