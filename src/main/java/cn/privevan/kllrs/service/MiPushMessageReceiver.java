/*
 * Saves the push registration id under "regId" when registration succeeds; failed results store
 * nothing.
 */
package cn.privevan.kllrs.service;

import android.content.Context;

import com.xiaomi.mipush.sdk.ErrorCode;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import cn.privevan.kllrs.utils.SharedPreferenceUtil;

/**
 * 小米推送的注册结果：注册成功时保存 regId，登录聊天服务器后由 MainActivity 设为离线推送的 token
 */
public class MiPushMessageReceiver extends PushMessageReceiver {

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        if (message.getResultCode() == ErrorCode.SUCCESS) {
            // The first command argument of a successful register result is the regId.
            SharedPreferenceUtil.setSharedStringData(context, "regId", message.getCommandArguments().get(0));
        }
    }
}
