// Stand-in for the Tencent IM SDK (TIM): an in-process store of conversations, messages and friendships; see README.
package com.tencent;

public enum TIMFriendStatus {
    TIM_FRIEND_STATUS_SUCC,
    TIM_ADD_FRIEND_STATUS_ALREADY_FRIEND,
    TIM_ADD_FRIEND_STATUS_PENDING,
    TIM_DEL_BLACKLIST_FRIEND_STATUS_NOT_IN_BLACK_LIST
}
