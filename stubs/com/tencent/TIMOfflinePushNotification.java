// Stand-in for the Tencent IM SDK (TIM): an in-process store of conversations, messages and friendships; see README.
package com.tencent;

/**
 * What a push for one arrived message shows.
 */
public class TIMOfflinePushNotification {
    private final String title;
    private final String content;
    private final String senderNickName;

    TIMOfflinePushNotification(String title, String content, String senderNickName) {
        this.title = title;
        this.content = content;
        this.senderNickName = senderNickName;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getSenderNickName() {
        return senderNickName;
    }
}
