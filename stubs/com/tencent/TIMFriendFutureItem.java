// Stand-in for the Tencent IM SDK (TIM): an in-process store of conversations, messages and friendships; see README.
package com.tencent;

/**
 * One pending friend request, incoming or outgoing.
 */
public class TIMFriendFutureItem {
    private final TIMFutureFriendType type;
    private final String identifier;
    final long addTime;

    TIMFriendFutureItem(TIMFutureFriendType type, String identifier, long addTime) {
        this.type = type;
        this.identifier = identifier;
        this.addTime = addTime;
    }

    public TIMFutureFriendType getType() {
        return type;
    }

    public String getIdentifier() {
        return identifier;
    }
}
