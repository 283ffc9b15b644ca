// Stand-in for the Tencent IM SDK (TIM): an in-process store of conversations, messages and friendships; see README.
package com.tencent;

/**
 * Not part of the SDK: the calls through which a test, a run or the game-server stand-in plays
 * the IM cloud, i.e. other users and the server.
 */
public final class TIMStandIn {
    private TIMStandIn() {
    }

    /**
     * Delivers a message from another user or the server, as if it had just arrived: it is stored
     * unread in the conversation (type, peer) with sender and the current time, then given to the
     * TIMMessageListeners on the main thread (or handed to the offline-push listener when no
     * activity is started). For C2C, peer is the sender's identifier; for a group, the group id;
     * for System, any fixed name (e.g. ""). Dropped when a C2C sender is on the black list.
     * A message holding a TIMSNSSystemElem(TIM_SNS_SYSTEM_ADD_FRIEND_REQ) is a friend request from
     * sender: it is also recorded as an incoming future friend and reported to
     * TIMFriendshipProxyListener.OnAddFriendReqs (dropped if sender is a friend, black-listed, or
     * the user accepts no requests).
     */
    public static void receiveMessage(TIMConversationType type, String peer, String sender, TIMMessage msg) {
        TIMManager.getInstance().receive(type, peer, sender, msg);
    }

    /**
     * Sets what the IM knows of another user (or of the logged-in user). birthday is a yyyyMMdd
     * number, 0 if unknown.
     */
    public static void putUserProfile(String identifier, String nickName, String faceUrl,
                                      TIMFriendGenderType gender, long birthday, String location) {
        TIMFriendshipManager.getInstance().putUserProfile(identifier, nickName, faceUrl, gender, birthday, location);
    }

    /**
     * Empties the store (login, conversations, friendships, profiles) and drops all listeners.
     */
    public static void reset() {
        TIMManager.getInstance().reset();
    }
}
