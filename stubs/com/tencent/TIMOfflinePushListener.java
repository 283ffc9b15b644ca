// Stand-in for the Tencent IM SDK (TIM): an in-process store of conversations, messages and friendships; see README.
package com.tencent;

/**
 * Called on the main thread for a message that arrives while no activity of the app is started.
 */
public interface TIMOfflinePushListener {
    void handleNotification(TIMOfflinePushNotification notification);
}
