/*
 * Stand-in for the push service (a host that can't be had here): hands this device its push
 * token, the same one for each call on the same device and app.
 */
package pushservice;

import android.content.Context;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public final class PushService {
    public static String getToken(Context context) {
        String device = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return UUID.nameUUIDFromBytes((device + "/" + context.getPackageName()).getBytes(StandardCharsets.UTF_8)).toString();
    }
}
