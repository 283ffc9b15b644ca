// Stand-in for the Xiaomi push SDK (vendor push): plays the push server's part of a registration, handing a registration id made from the app id and the device to the app's receiver; see README.
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class MiPushClient {
    public static final String COMMAND_REGISTER = "register";

    /**
     * Registers this device for the app: the registration id is derived from the app id and the
     * device, so the same app on the same device always gets the same id. The result is sent to
     * the app's PushMessageReceiver declared for {@link PushMessageReceiver#ACTION_RECEIVE_MESSAGE}.
     */
    public static void registerPush(Context context, String appId, String appKey) {
        String device = Build.MANUFACTURER + "/" + Build.MODEL + "/"
                + Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String regId = UUID.nameUUIDFromBytes((appId + "@" + device).getBytes(StandardCharsets.UTF_8)).toString();
        Intent result = new Intent(PushMessageReceiver.ACTION_RECEIVE_MESSAGE)
                .setPackage(context.getPackageName())
                .putExtra(PushMessageReceiver.EXTRA_COMMAND, COMMAND_REGISTER)
                .putExtra(PushMessageReceiver.EXTRA_RESULT_CODE, ErrorCode.SUCCESS)
                .putExtra(PushMessageReceiver.EXTRA_ARGUMENTS, new String[]{regId});
        // The answer is sent at once and always as SUCCESS; the SDK answers later, from the push
        // server, and can fail.
        context.sendBroadcast(result);
    }
}
