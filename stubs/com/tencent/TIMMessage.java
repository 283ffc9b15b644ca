// Stand-in for the Tencent IM SDK (TIM): an in-process store of conversations, messages and friendships; see README.
package com.tencent;

import java.util.ArrayList;
import java.util.List;

/**
 * A message: its elements in the order they were added. Conversation, sender and time are set
 * when it is sent or received.
 */
public class TIMMessage {
    private final List<TIMElem> elements = new ArrayList<>();
    TIMConversation conversation;
    String sender;
    boolean self;
    boolean read;
    // 秒
    long timestamp;
    TIMMessageOfflinePushSettings pushSettings;

    /**
     * Returns 0 when the element was added, 1 for a null element.
     */
    public int addElement(TIMElem elem) {
        if (elem == null) {
            return 1;
        }
        elements.add(elem);
        return 0;
    }

    public int getElementCount() {
        return elements.size();
    }

    public TIMElem getElement(int i) {
        return elements.get(i);
    }

    public TIMConversation getConversation() {
        return conversation;
    }

    public String getSender() {
        return sender;
    }

    public TIMUserProfile getSenderProfile() {
        return TIMFriendshipManager.getInstance().profileOf(sender);
    }

    /**
     * Seconds since the epoch at which the message was sent or received.
     */
    public long timestamp() {
        return timestamp;
    }

    public boolean isSelf() {
        return self;
    }

    public boolean isRead() {
        synchronized (TIMManager.LOCK) {
            return read;
        }
    }

    public void setOfflinePushSettings(TIMMessageOfflinePushSettings settings) {
        this.pushSettings = settings;
    }

    /**
     * The text a push shows: the text elements, or else the first custom element's desc.
     */
    String pushContent() {
        StringBuilder sb = new StringBuilder();
        String desc = "";
        for (TIMElem elem : elements) {
            if (elem instanceof TIMTextElem) {
                sb.append(((TIMTextElem) elem).getText());
            } else if (elem instanceof TIMCustomElem && desc.isEmpty() && ((TIMCustomElem) elem).getDesc() != null) {
                desc = ((TIMCustomElem) elem).getDesc();
            }
        }
        return sb.length() > 0 ? sb.toString() : desc;
    }
}
