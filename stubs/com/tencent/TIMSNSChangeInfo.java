// Stand-in for the Tencent IM SDK (TIM): an in-process store of conversations, messages and friendships; see README.
package com.tencent;

/**
 * Who a friendship change (here: an incoming friend request) is about.
 */
public class TIMSNSChangeInfo {
    private final String identifier;

    TIMSNSChangeInfo(String identifier) {
        this.identifier = identifier;
    }

    public String getIdentifier() {
        return identifier;
    }
}
