// Stand-in for the Tencent IM SDK (TIM): an in-process store of conversations, messages and friendships; see README.
package com.tencent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A conversation (C2C with a user, a group, or the system channel) and its messages in time
 * order, oldest first.
 */
public class TIMConversation {
    private final TIMConversationType type;
    private final String peer;
    final List<TIMMessage> messages = new ArrayList<>();
    // 最后一条消息的序号，会话列表按它倒序排列
    long lastSeq;

    TIMConversation(TIMConversationType type, String peer) {
        this.type = type;
        this.peer = peer;
    }

    public TIMConversationType getType() {
        return type;
    }

    public String getPeer() {
        return peer;
    }

    /**
     * Stores the message as sent by the logged-in user and reports it back. Nobody answers it:
     * replies from the peer come only through TIMStandIn.receiveMessage.
     */
    public void sendMessage(final TIMMessage msg, final TIMValueCallBack<TIMMessage> callBack) {
        TIMManager manager = TIMManager.getInstance();
        synchronized (TIMManager.LOCK) {
            String self = manager.loginUser();
            if (self == null) {
                manager.postError(callBack, TIMManager.ERR_NOT_LOGGED_IN, "not logged in");
                return;
            }
            if (msg == null || msg.getElementCount() == 0) {
                manager.postError(callBack, TIMManager.ERR_INVALID, "message has no element");
                return;
            }
            msg.sender = self;
            msg.self = true;
            msg.read = true;
            manager.store(this, msg);
        }
        TIMManager.post(new Runnable() {
            @Override
            public void run() {
                callBack.onSuccess(msg);
            }
        });
    }

    /**
     * Up to count stored messages older than lastMsg (null: the newest ones), newest first.
     */
    public void getLocalMessage(int count, TIMMessage lastMsg, final TIMValueCallBack<List<TIMMessage>> callBack) {
        TIMManager manager = TIMManager.getInstance();
        final List<TIMMessage> page = new ArrayList<>();
        synchronized (TIMManager.LOCK) {
            if (manager.loginUser() == null) {
                manager.postError(callBack, TIMManager.ERR_NOT_LOGGED_IN, "not logged in");
                return;
            }
            int end = lastMsg == null ? messages.size() : messages.indexOf(lastMsg);
            int start = Math.max(0, end - Math.max(0, count));
            if (end > 0) {
                page.addAll(messages.subList(start, end));
            }
        }
        Collections.reverse(page);
        TIMManager.post(new Runnable() {
            @Override
            public void run() {
                callBack.onSuccess(page);
            }
        });
    }

    public long getUnreadMessageNum() {
        synchronized (TIMManager.LOCK) {
            long n = 0;
            for (TIMMessage m : messages) {
                if (!m.read) {
                    n++;
                }
            }
            return n;
        }
    }

    /**
     * Marks every message of the conversation read.
     */
    public void setReadMessage() {
        synchronized (TIMManager.LOCK) {
            for (TIMMessage m : messages) {
                m.read = true;
            }
        }
    }

    /**
     * Marks this one message read.
     */
    public void setReadMessage(TIMMessage msg) {
        synchronized (TIMManager.LOCK) {
            if (msg != null) {
                msg.read = true;
            }
        }
    }
}
