// Stand-in for the Xiaomi push SDK (vendor push): the receiver that the app extends and declares in its manifest; it turns a broadcast result into a MiPushCommandMessage; see README.
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Arrays;

public abstract class PushMessageReceiver extends BroadcastReceiver {
    public static final String ACTION_RECEIVE_MESSAGE = "com.xiaomi.mipush.RECEIVE_MESSAGE";
    static final String EXTRA_COMMAND = "command";
    static final String EXTRA_RESULT_CODE = "result_code";
    static final String EXTRA_ARGUMENTS = "arguments";

    @Override
    public final void onReceive(Context context, Intent intent) {
        MiPushCommandMessage message = new MiPushCommandMessage(intent.getStringExtra(EXTRA_COMMAND),
                intent.getLongExtra(EXTRA_RESULT_CODE, ErrorCode.SUCCESS),
                Arrays.asList(intent.getStringArrayExtra(EXTRA_ARGUMENTS)));
        // Only the register command reaches a callback here; the SDK also reports every command
        // through onCommandResult.
        if (MiPushClient.COMMAND_REGISTER.equals(message.getCommand())) {
            onReceiveRegisterResult(context, message);
        }
    }

    /** The result of MiPushClient.registerPush; on success its first argument is the regId. */
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
    }
}
