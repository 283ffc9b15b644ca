// Stand-in for the Tencent IM SDK (TIM): an in-process store of conversations, messages and friendships; see README.
package com.tencent;

/**
 * A friend group. Friend groups are never created here, so it carries nothing; it exists for the
 * TIMFriendshipProxyListener signatures.
 */
public class TIMFriendGroup {
    TIMFriendGroup() {
    }
}
