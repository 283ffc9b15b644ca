// Stand-in for the Tencent IM SDK (TIM): an in-process store of conversations, messages and friendships; see README.
package com.tencent;

/**
 * Who may add the user as a friend: requests wait for an answer, or are all refused.
 */
public enum TIMFriendAllowType {
    TIM_FRIEND_NEED_CONFIRM,
    TIM_FRIEND_DENY_ANY
}
