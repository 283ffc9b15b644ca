// Stand-in for the Tencent IM SDK (TIM): an in-process store of conversations, messages and friendships; see README.
package com.tencent;

public class TIMAddFriendRequest {
    String identifier;
    String addrSource;
    String addWording;

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public void setAddrSource(String addrSource) {
        this.addrSource = addrSource;
    }

    public void setAddWording(String addWording) {
        this.addWording = addWording;
    }
}
