package cn.privevan.kllrs.bean;

import com.tencent.TIMConversation;
import com.tencent.TIMUserProfile;

/**
 * A C2C conversation paired with the other user's profile and the time of its last message, used
 * to sort the message list.
 */
public class ConversationBean {

    /**
     * Filled piece by piece through setters, so any part may still be null until set.
     */
    private TIMConversation conversation;
    private TIMUserProfile userProfile;
    /**
     * This is the sort key. All entries must be set in the same unit, or the order is wrong.
     */
    private long timeStamp;

    public TIMConversation getConversation() {
        return conversation;
    }

    public void setConversation(TIMConversation conversation) {
        this.conversation = conversation;
    }

    public TIMUserProfile getUserProfile() {
        return userProfile;
    }

    public void setUserProfile(TIMUserProfile userProfile) {
        this.userProfile = userProfile;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }
}
