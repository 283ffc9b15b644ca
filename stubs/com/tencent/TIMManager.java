// Stand-in for the Tencent IM SDK (TIM): an in-process store of conversations, messages and friendships; see README.
package com.tencent;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The IM entry point: login, the conversations with their messages, the message listeners and
 * the push settings, all in memory. Callbacks and listeners run on the main thread.
 */
public class TIMManager {
    // 所有 IM 内存数据共用这一把锁
    static final Object LOCK = new Object();

    static final int ERR_NOT_LOGGED_IN = 1;
    static final int ERR_INVALID = 2;

    private static final TIMManager instance = new TIMManager();

    private Application registeredApp;
    private String loginUser;
    // 内存数据属于哪个账号；换账号登录时清空
    private String owner;
    private final Map<String, TIMConversation> conversations = new LinkedHashMap<>();
    private long seq;
    private final List<TIMMessageListener> messageListeners = new ArrayList<>();
    private TIMFriendshipProxyListener friendshipProxyListener;
    private TIMOfflinePushListener offlinePushListener;
    private TIMOfflinePushSettings offlinePushSettings = new TIMOfflinePushSettings();
    private final Map<Long, String> offlinePushTokens = new HashMap<>();
    // 已 start 的 Activity 数，为 0 时收到的消息走离线推送
    private int startedActivities;

    public static TIMManager getInstance() {
        return instance;
    }

    public void init(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (app instanceof Application && app != registeredApp) {
            registeredApp = (Application) app;
            synchronized (LOCK) {
                startedActivities = 0;
            }
            registeredApp.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityStarted(Activity activity) {
                    synchronized (LOCK) {
                        startedActivities++;
                    }
                }

                @Override
                public void onActivityStopped(Activity activity) {
                    synchronized (LOCK) {
                        startedActivities = Math.max(0, startedActivities - 1);
                    }
                }

                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                }

                @Override
                public void onActivityResumed(Activity activity) {
                }

                @Override
                public void onActivityPaused(Activity activity) {
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                }
            });
        }
    }

    /**
     * Nothing is reported from here, so there is nothing to switch off.
     */
    public void disableCrashReport() {
    }

    /**
     * Friendships are always kept (in memory), so the switch changes nothing.
     */
    public void enableFriendshipStorage(boolean enable) {
    }

    /**
     * The sdkAppId and userSig arguments are ignored in this stub, so any signature logs in. The
     * real SDK sends them to the IM cloud to authenticate the user, and the login fails when they
     * are not valid.
     */
    public void login(int sdkAppId, final TIMUser user, String userSig, final TIMCallBack callBack) {
        synchronized (LOCK) {
            if (user == null || user.identifier == null || user.identifier.isEmpty()) {
                postError(callBack, ERR_INVALID, "no identifier");
                return;
            }
        }
        // As with the IM cloud, the login takes effect when it completes (on the main thread),
        // not when it is asked for: calls made before that find no logged-in user.
        post(new Runnable() {
            @Override
            public void run() {
                synchronized (LOCK) {
                    if (owner != null && !owner.equals(user.identifier)) {
                        conversations.clear();
                        TIMFriendshipManager.getInstance().clear();
                    }
                    owner = user.identifier;
                    loginUser = user.identifier;
                    TIMFriendshipManager.getInstance().onLogin(user.identifier);
                }
                callBack.onSuccess();
            }
        });
    }

    public void logout(final TIMCallBack callBack) {
        synchronized (LOCK) {
            loginUser = null;
        }
        post(new Runnable() {
            @Override
            public void run() {
                callBack.onSuccess();
            }
        });
    }

    /**
     * The conversation of this type with this peer; made on first use. It is listed by
     * getConversationCount/getConversationByIndex only while it holds messages.
     */
    public TIMConversation getConversation(TIMConversationType type, String peer) {
        synchronized (LOCK) {
            String key = type + "/" + peer;
            TIMConversation conversation = conversations.get(key);
            if (conversation == null) {
                conversation = new TIMConversation(type, peer);
                conversations.put(key, conversation);
            }
            return conversation;
        }
    }

    public long getConversationCount() {
        synchronized (LOCK) {
            return listed().size();
        }
    }

    /**
     * Conversations with messages, the one with the latest message first; null past the end.
     */
    public TIMConversation getConversationByIndex(long index) {
        synchronized (LOCK) {
            List<TIMConversation> list = listed();
            return index >= 0 && index < list.size() ? list.get((int) index) : null;
        }
    }

    public boolean deleteConversationAndLocalMsgs(TIMConversationType type, String peer) {
        synchronized (LOCK) {
            TIMConversation conversation = conversations.get(type + "/" + peer);
            if (conversation == null) {
                return false;
            }
            // 会话对象保留（调用方可能还持有它），只清空消息，于是不再出现在会话列表里
            conversation.messages.clear();
            return true;
        }
    }

    public void addMessageListener(TIMMessageListener listener) {
        synchronized (LOCK) {
            if (listener != null && !messageListeners.contains(listener)) {
                messageListeners.add(listener);
            }
        }
    }

    public void removeMessageListener(TIMMessageListener listener) {
        synchronized (LOCK) {
            messageListeners.remove(listener);
        }
    }

    public void setFriendshipProxyListener(TIMFriendshipProxyListener listener) {
        synchronized (LOCK) {
            friendshipProxyListener = listener;
        }
    }

    public void setOfflinePushListener(TIMOfflinePushListener listener) {
        synchronized (LOCK) {
            offlinePushListener = listener;
        }
    }

    /**
     * Keeps the vendor token, one per bussid.
     */
    public void setOfflinePushToken(TIMOfflinePushToken token) {
        synchronized (LOCK) {
            // The token is only kept in this map. The real SDK uploads it to the IM server so that
            // pushes can reach the device through the vendor channel.
            offlinePushTokens.put(token.bussid, token.token);
        }
    }

    public void configOfflinePushSettings(TIMOfflinePushSettings settings) {
        synchronized (LOCK) {
            offlinePushSettings = settings;
        }
    }

    // ---- package-private: used by the other TIM classes and TIMStandIn ----

    String loginUser() {
        synchronized (LOCK) {
            return loginUser;
        }
    }

    TIMFriendshipProxyListener friendshipProxyListener() {
        synchronized (LOCK) {
            return friendshipProxyListener;
        }
    }

    /**
     * Appends the message to the conversation with the current time. Caller holds LOCK.
     */
    void store(TIMConversation conversation, TIMMessage msg) {
        msg.conversation = conversation;
        // The time comes from the device clock, in seconds. In the real SDK, a message sent to the
        // cloud takes the server's time.
        msg.timestamp = System.currentTimeMillis() / 1000;
        conversation.messages.add(msg);
        conversation.lastSeq = ++seq;
    }

    /**
     * A message from another user or the server: stored unread, then given to the listeners (in
     * the order they were added, until one returns true), or pushed when no activity is started.
     */
    void receive(TIMConversationType type, String peer, String sender, final TIMMessage msg) {
        final List<TIMMessageListener> listeners;
        final TIMOfflinePushListener pushListener;
        final List<TIMSNSChangeInfo> friendReqs = new ArrayList<>();
        TIMOfflinePushNotification notification = null;
        synchronized (LOCK) {
            TIMFriendshipManager friendship = TIMFriendshipManager.getInstance();
            if (type == TIMConversationType.C2C && friendship.isInBlackList(sender)) {
                return;
            }
            for (int i = 0; i < msg.getElementCount(); i++) {
                TIMElem elem = msg.getElement(i);
                if (elem instanceof TIMSNSSystemElem
                        && ((TIMSNSSystemElem) elem).getSubType() == TIMSNSSystemType.TIM_SNS_SYSTEM_ADD_FRIEND_REQ) {
                    // 好友申请被拒收（黑名单、已是好友、拒绝任何人）时整条消息丢弃
                    if (!friendship.addIncomingRequest(sender)) {
                        return;
                    }
                    friendReqs.add(new TIMSNSChangeInfo(sender));
                }
            }
            msg.sender = sender;
            msg.self = false;
            msg.read = false;
            store(getConversation(type, peer), msg);
            listeners = new ArrayList<>(messageListeners);
            pushListener = offlinePushListener;
            if (pushListener != null && startedActivities == 0 && offlinePushSettings.enabled
                    && (msg.pushSettings == null || msg.pushSettings.enabled)
                    && type != TIMConversationType.System && !msg.pushContent().isEmpty()) {
                notification = new TIMOfflinePushNotification("", msg.pushContent(), friendship.profileOf(sender).getNickName());
            }
        }
        final TIMOfflinePushNotification push = notification;
        post(new Runnable() {
            @Override
            public void run() {
                List<TIMMessage> msgs = Collections.singletonList(msg);
                for (TIMMessageListener listener : listeners) {
                    if (listener.onNewMessages(msgs)) {
                        break;
                    }
                }
                TIMFriendshipProxyListener proxy = friendshipProxyListener();
                if (proxy != null && !friendReqs.isEmpty()) {
                    proxy.OnAddFriendReqs(friendReqs);
                }
                if (push != null) {
                    pushListener.handleNotification(push);
                }
            }
        });
    }

    /**
     * Empties the whole store and forgets the listeners.
     */
    void reset() {
        synchronized (LOCK) {
            loginUser = null;
            owner = null;
            conversations.clear();
            seq = 0;
            messageListeners.clear();
            friendshipProxyListener = null;
            offlinePushListener = null;
            offlinePushSettings = new TIMOfflinePushSettings();
            offlinePushTokens.clear();
            startedActivities = 0;
            TIMFriendshipManager.getInstance().clear();
        }
    }

    private List<TIMConversation> listed() {
        List<TIMConversation> list = new ArrayList<>();
        for (TIMConversation conversation : conversations.values()) {
            if (!conversation.messages.isEmpty()) {
                list.add(conversation);
            }
        }
        Collections.sort(list, new Comparator<TIMConversation>() {
            @Override
            public int compare(TIMConversation a, TIMConversation b) {
                return Long.compare(b.lastSeq, a.lastSeq);
            }
        });
        return list;
    }

    void postError(final TIMCallBack callBack, final int code, final String desc) {
        post(new Runnable() {
            @Override
            public void run() {
                callBack.onError(code, desc);
            }
        });
    }

    void postError(final TIMValueCallBack<?> callBack, final int code, final String desc) {
        post(new Runnable() {
            @Override
            public void run() {
                callBack.onError(code, desc);
            }
        });
    }

    /**
     * Runs r on the main thread (under Robolectric: when the main looper is idled).
     */
    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
