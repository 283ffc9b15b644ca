// Stand-in for the Tencent IM SDK (TIM): an in-process store of conversations, messages and friendships; see README.
package com.tencent;

import java.util.List;

/**
 * Friendship changes, called on the main thread.
 */
public interface TIMFriendshipProxyListener {
    void OnFriendProfileUpdate(List<TIMUserProfile> profiles);

    void OnProxyStatusChange(TIMFriendshipProxyStatus status);

    void OnAddFriends(List<TIMUserProfile> profiles);

    void OnDelFriends(List<String> identifiers);

    void OnAddFriendReqs(List<TIMSNSChangeInfo> reqs);

    void OnAddFriendGroups(List<TIMFriendGroup> groups);

    void OnDelFriendGroups(List<String> names);

    void OnFriendGroupUpdate(List<TIMFriendGroup> groups);
}
