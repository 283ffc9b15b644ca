// Stand-in for the Tencent IM SDK (TIM): an in-process store of conversations, messages and friendships; see README.
package com.tencent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Friendships of the logged-in user, in memory: friends, pending requests both ways, the black
 * list, the own profile and the profiles of other users. Callbacks run on the main thread.
 */
public class TIMFriendshipManager {
    private static final TIMFriendshipManager instance = new TIMFriendshipManager();

    private TIMUserProfile selfProfile;
    // 其他用户的资料，按 identifier
    private final Map<String, TIMUserProfile> users = new HashMap<>();
    private final List<String> friends = new ArrayList<>();
    private final List<String> blackList = new ArrayList<>();
    // 未处理的好友申请，新的在前
    private final List<TIMFriendFutureItem> futureItems = new ArrayList<>();

    public static TIMFriendshipManager getInstance() {
        return instance;
    }

    public void getSelfProfile(final TIMValueCallBack<TIMUserProfile> callBack) {
        final TIMUserProfile profile;
        synchronized (TIMManager.LOCK) {
            if (!loggedIn(callBack)) {
                return;
            }
            profile = selfProfile.copy();
        }
        succeed(callBack, profile);
    }

    public void setNickName(String nickName, TIMCallBack callBack) {
        synchronized (TIMManager.LOCK) {
            if (!loggedIn(callBack)) {
                return;
            }
            // Profile edits here change only the in-memory profile, which clear() wipes, whereas
            // the real SDK saves them on the IM server where other users can read them.
            selfProfile.nickName = nickName;
        }
        succeed(callBack);
    }

    public void setFaceUrl(String faceUrl, TIMCallBack callBack) {
        synchronized (TIMManager.LOCK) {
            if (!loggedIn(callBack)) {
                return;
            }
            selfProfile.faceUrl = faceUrl;
        }
        succeed(callBack);
    }

    /**
     * Birthday as a yyyyMMdd number.
     */
    public void setBirthday(long birthday, TIMCallBack callBack) {
        synchronized (TIMManager.LOCK) {
            if (!loggedIn(callBack)) {
                return;
            }
            selfProfile.birthday = birthday;
        }
        succeed(callBack);
    }

    public void setGender(TIMFriendGenderType gender, TIMCallBack callBack) {
        synchronized (TIMManager.LOCK) {
            if (!loggedIn(callBack)) {
                return;
            }
            selfProfile.gender = gender;
        }
        succeed(callBack);
    }

    public void setLocation(String location, TIMCallBack callBack) {
        synchronized (TIMManager.LOCK) {
            if (!loggedIn(callBack)) {
                return;
            }
            selfProfile.location = location;
        }
        succeed(callBack);
    }

    /**
     * TIM_FRIEND_DENY_ANY makes later incoming friend requests be dropped.
     */
    public void setAllowType(TIMFriendAllowType allowType, TIMCallBack callBack) {
        synchronized (TIMManager.LOCK) {
            if (!loggedIn(callBack)) {
                return;
            }
            selfProfile.allowType = allowType;
        }
        succeed(callBack);
    }

    public void getFriendList(TIMValueCallBack<List<TIMUserProfile>> callBack) {
        List<TIMUserProfile> list = new ArrayList<>();
        synchronized (TIMManager.LOCK) {
            if (!loggedIn(callBack)) {
                return;
            }
            for (String id : friends) {
                list.add(profileOf(id));
            }
        }
        succeed(callBack, list);
    }

    /**
     * Profiles of the given users, in the same order; a user nothing is known about gets a profile
     * holding only the identifier.
     */
    public void getUsersProfile(List<String> identifiers, TIMValueCallBack<List<TIMUserProfile>> callBack) {
        List<TIMUserProfile> list = new ArrayList<>();
        synchronized (TIMManager.LOCK) {
            if (!loggedIn(callBack)) {
                return;
            }
            for (String id : identifiers) {
                list.add(profileOf(id));
            }
        }
        succeed(callBack, list);
    }

    /**
     * Profiles of those of the given users who are friends, in the order given.
     */
    public void getFriendsProfile(List<String> identifiers, TIMValueCallBack<List<TIMUserProfile>> callBack) {
        List<TIMUserProfile> list = new ArrayList<>();
        synchronized (TIMManager.LOCK) {
            if (!loggedIn(callBack)) {
                return;
            }
            for (String id : identifiers) {
                if (friends.contains(id)) {
                    list.add(profileOf(id));
                }
            }
        }
        succeed(callBack, list);
    }

    /**
     * Sends friend requests. A friend gives ALREADY_FRIEND; a user who has asked us first becomes
     * a friend at once (SUCC); anyone else gets a pending outgoing request (PENDING).
     */
    public void addFriend(List<TIMAddFriendRequest> requests, TIMValueCallBack<List<TIMFriendResult>> callBack) {
        List<TIMFriendResult> results = new ArrayList<>();
        List<TIMUserProfile> added = new ArrayList<>();
        synchronized (TIMManager.LOCK) {
            if (!loggedIn(callBack)) {
                return;
            }
            for (TIMAddFriendRequest req : requests) {
                String id = req.identifier;
                if (friends.contains(id)) {
                    results.add(new TIMFriendResult(id, TIMFriendStatus.TIM_ADD_FRIEND_STATUS_ALREADY_FRIEND));
                } else if (removeFuture(id, TIMFutureFriendType.TIM_FUTURE_FRIEND_PENDENCY_IN_TYPE)) {
                    friends.add(id);
                    added.add(profileOf(id));
                    results.add(new TIMFriendResult(id, TIMFriendStatus.TIM_FRIEND_STATUS_SUCC));
                } else {
                    removeFuture(id, TIMFutureFriendType.TIM_FUTURE_FRIEND_PENDENCY_OUT_TYPE);
                    // The outgoing request is only recorded in this store and no other user
                    // receives it, whereas the real SDK sends it through the IM server to the
                    // identifier.
                    futureItems.add(0, new TIMFriendFutureItem(TIMFutureFriendType.TIM_FUTURE_FRIEND_PENDENCY_OUT_TYPE, id, now()));
                    results.add(new TIMFriendResult(id, TIMFriendStatus.TIM_ADD_FRIEND_STATUS_PENDING));
                }
            }
        }
        succeed(callBack, results);
        notifyAddFriends(added);
    }

    /**
     * Answers the request that identifier sent: AgreeAndAdd makes them a friend (with the
     * remark), Reject drops the request. Without such a request the call fails.
     */
    public void addFriendResponse(TIMFriendAddResponse response, TIMValueCallBack<TIMFriendResult> callBack) {
        List<TIMUserProfile> added = new ArrayList<>();
        synchronized (TIMManager.LOCK) {
            if (!loggedIn(callBack)) {
                return;
            }
            String id = response.identifier;
            if (!removeFuture(id, TIMFutureFriendType.TIM_FUTURE_FRIEND_PENDENCY_IN_TYPE)) {
                TIMManager.getInstance().postError(callBack, TIMManager.ERR_INVALID, "no friend request from " + id);
                return;
            }
            if (response.type == TIMFriendResponseType.AgreeAndAdd && !friends.contains(id)) {
                user(id).remark = response.remark;
                friends.add(id);
                added.add(profileOf(id));
            }
        }
        succeed(callBack, new TIMFriendResult(response.identifier, TIMFriendStatus.TIM_FRIEND_STATUS_SUCC));
        notifyAddFriends(added);
    }

    /**
     * Removes the friendships (TIM_FRIEND_DEL_BOTH: for both sides; here only ours is kept).
     */
    public void delFriend(TIMDelFriendType type, List<TIMAddFriendRequest> requests, TIMValueCallBack<List<TIMFriendResult>> callBack) {
        List<TIMFriendResult> results = new ArrayList<>();
        final List<String> removed = new ArrayList<>();
        synchronized (TIMManager.LOCK) {
            if (!loggedIn(callBack)) {
                return;
            }
            for (TIMAddFriendRequest req : requests) {
                if (friends.remove(req.identifier)) {
                    removed.add(req.identifier);
                }
                results.add(new TIMFriendResult(req.identifier, TIMFriendStatus.TIM_FRIEND_STATUS_SUCC));
            }
        }
        succeed(callBack, results);
        if (!removed.isEmpty()) {
            TIMManager.post(new Runnable() {
                @Override
                public void run() {
                    TIMFriendshipProxyListener proxy = TIMManager.getInstance().friendshipProxyListener();
                    if (proxy != null) {
                        proxy.OnDelFriends(removed);
                    }
                }
            });
        }
    }

    /**
     * Black-listed users' C2C messages and friend requests are dropped; black-listing a friend
     * ends the friendship.
     */
    public void addBlackList(List<String> identifiers, TIMValueCallBack<List<TIMFriendResult>> callBack) {
        List<TIMFriendResult> results = new ArrayList<>();
        synchronized (TIMManager.LOCK) {
            if (!loggedIn(callBack)) {
                return;
            }
            for (String id : identifiers) {
                if (!blackList.contains(id)) {
                    blackList.add(id);
                }
                friends.remove(id);
                results.add(new TIMFriendResult(id, TIMFriendStatus.TIM_FRIEND_STATUS_SUCC));
            }
        }
        succeed(callBack, results);
    }

    public void delBlackList(List<String> identifiers, TIMValueCallBack<List<TIMFriendResult>> callBack) {
        List<TIMFriendResult> results = new ArrayList<>();
        synchronized (TIMManager.LOCK) {
            if (!loggedIn(callBack)) {
                return;
            }
            for (String id : identifiers) {
                results.add(new TIMFriendResult(id, blackList.remove(id)
                        ? TIMFriendStatus.TIM_FRIEND_STATUS_SUCC
                        : TIMFriendStatus.TIM_DEL_BLACKLIST_FRIEND_STATUS_NOT_IN_BLACK_LIST));
            }
        }
        succeed(callBack, results);
    }

    public void getBlackList(TIMValueCallBack<List<String>> callBack) {
        List<String> list;
        synchronized (TIMManager.LOCK) {
            if (!loggedIn(callBack)) {
                return;
            }
            list = new ArrayList<>(blackList);
        }
        succeed(callBack, list);
    }

    /**
     * Pending friend requests (futureFlags bit 1), newest first, meta.reqNum per page starting at
     * meta.pendencySeq (an offset, 0 = first page). The reply's meta holds the next offset, and a
     * timestamp that is 0 when nothing is left. reqFlag (which profile fields to include) is not
     * used: the items carry the identifier only.
     */
    public void getFutureFriends(long reqFlag, long futureFlags, List<String> custom, TIMFriendFutureMeta meta,
                                 TIMValueCallBack<TIMGetFriendFutureListSucc> callBack) {
        List<TIMFriendFutureItem> page = new ArrayList<>();
        TIMFriendFutureMeta next = new TIMFriendFutureMeta();
        synchronized (TIMManager.LOCK) {
            if (!loggedIn(callBack)) {
                return;
            }
            List<TIMFriendFutureItem> all = (futureFlags & 1) != 0 ? futureItems : Collections.<TIMFriendFutureItem>emptyList();
            int start = (int) Math.min(Math.max(0, meta.pendencySeq), all.size());
            int end = meta.reqNum > 0 ? (int) Math.min(all.size(), start + meta.reqNum) : all.size();
            page.addAll(all.subList(start, end));
            next.reqNum = meta.reqNum;
            next.directionType = meta.directionType;
            next.pendencySeq = end;
            next.timestamp = end < all.size() ? Math.max(1, all.get(end - 1).addTime) : 0;
        }
        succeed(callBack, new TIMGetFriendFutureListSucc(next, page));
    }

    // ---- package-private: used by TIMManager, TIMMessage and TIMStandIn ----

    /**
     * The profile known for identifier (own, or another user's), as a copy.
     */
    TIMUserProfile profileOf(String identifier) {
        synchronized (TIMManager.LOCK) {
            if (selfProfile != null && selfProfile.identifier.equals(identifier)) {
                return selfProfile.copy();
            }
            TIMUserProfile p = users.get(identifier);
            return p != null ? p.copy() : new TIMUserProfile(identifier);
        }
    }

    void onLogin(String identifier) {
        if (selfProfile == null || !selfProfile.identifier.equals(identifier)) {
            TIMUserProfile known = users.remove(identifier);
            selfProfile = known != null ? known : new TIMUserProfile(identifier);
        }
    }

    boolean isInBlackList(String identifier) {
        return blackList.contains(identifier);
    }

    /**
     * Records a friend request from identifier; false when it is refused (black list, already a
     * friend, or we accept no requests). Caller holds LOCK.
     */
    boolean addIncomingRequest(String identifier) {
        if (blackList.contains(identifier) || friends.contains(identifier)
                || (selfProfile != null && selfProfile.allowType == TIMFriendAllowType.TIM_FRIEND_DENY_ANY)) {
            return false;
        }
        removeFuture(identifier, TIMFutureFriendType.TIM_FUTURE_FRIEND_PENDENCY_IN_TYPE);
        futureItems.add(0, new TIMFriendFutureItem(TIMFutureFriendType.TIM_FUTURE_FRIEND_PENDENCY_IN_TYPE, identifier, now()));
        return true;
    }

    /**
     * Sets another user's profile; friends' listeners hear of the change.
     */
    void putUserProfile(String identifier, String nickName, String faceUrl, TIMFriendGenderType gender,
                        long birthday, String location) {
        final List<TIMUserProfile> updated = new ArrayList<>();
        synchronized (TIMManager.LOCK) {
            TIMUserProfile p = selfProfile != null && selfProfile.identifier.equals(identifier) ? selfProfile : user(identifier);
            p.nickName = nickName;
            p.faceUrl = faceUrl;
            p.gender = gender;
            p.birthday = birthday;
            p.location = location;
            if (friends.contains(identifier)) {
                updated.add(p.copy());
            }
        }
        if (!updated.isEmpty()) {
            TIMManager.post(new Runnable() {
                @Override
                public void run() {
                    TIMFriendshipProxyListener proxy = TIMManager.getInstance().friendshipProxyListener();
                    if (proxy != null) {
                        proxy.OnFriendProfileUpdate(updated);
                    }
                }
            });
        }
    }

    void clear() {
        selfProfile = null;
        users.clear();
        friends.clear();
        blackList.clear();
        futureItems.clear();
    }

    private TIMUserProfile user(String identifier) {
        TIMUserProfile p = users.get(identifier);
        if (p == null) {
            p = new TIMUserProfile(identifier);
            users.put(identifier, p);
        }
        return p;
    }

    private boolean removeFuture(String identifier, TIMFutureFriendType type) {
        for (int i = 0; i < futureItems.size(); i++) {
            TIMFriendFutureItem item = futureItems.get(i);
            if (item.getType() == type && item.getIdentifier().equals(identifier)) {
                futureItems.remove(i);
                return true;
            }
        }
        return false;
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private void notifyAddFriends(final List<TIMUserProfile> added) {
        if (added.isEmpty()) {
            return;
        }
        TIMManager.post(new Runnable() {
            @Override
            public void run() {
                TIMFriendshipProxyListener proxy = TIMManager.getInstance().friendshipProxyListener();
                if (proxy != null) {
                    proxy.OnAddFriends(added);
                }
            }
        });
    }

    private boolean loggedIn(TIMCallBack callBack) {
        if (selfProfile == null || TIMManager.getInstance().loginUser() == null) {
            TIMManager.getInstance().postError(callBack, TIMManager.ERR_NOT_LOGGED_IN, "not logged in");
            return false;
        }
        return true;
    }

    private boolean loggedIn(TIMValueCallBack<?> callBack) {
        if (selfProfile == null || TIMManager.getInstance().loginUser() == null) {
            TIMManager.getInstance().postError(callBack, TIMManager.ERR_NOT_LOGGED_IN, "not logged in");
            return false;
        }
        return true;
    }

    private static void succeed(final TIMCallBack callBack) {
        TIMManager.post(new Runnable() {
            @Override
            public void run() {
                callBack.onSuccess();
            }
        });
    }

    private static <T> void succeed(final TIMValueCallBack<T> callBack, final T value) {
        TIMManager.post(new Runnable() {
            @Override
            public void run() {
                callBack.onSuccess(value);
            }
        });
    }
}
