// Stand-in for the Tencent IM SDK (TIM): an in-process store of conversations, messages and friendships; see README.
package com.tencent;

import java.util.List;

/**
 * Gets the messages that arrive from other users or the server. Returning true stops the
 * messages from reaching the listeners added after this one.
 */
public interface TIMMessageListener {
    boolean onNewMessages(List<TIMMessage> msgs);
}
