// Stand-in for the Tencent IM SDK (TIM): an in-process store of conversations, messages and friendships; see README.
package com.tencent;

import java.util.ArrayList;
import java.util.List;

/**
 * Group notice (members joined or were kicked). Only the server sends these, so the constructor
 * is for whoever delivers them through TIMStandIn.receiveMessage.
 */
public class TIMGroupTipsElem extends TIMElem {
    private final TIMGroupTipsType tipsType;
    private final List<String> userList;

    public TIMGroupTipsElem(TIMGroupTipsType tipsType, List<String> userList) {
        this.tipsType = tipsType;
        this.userList = new ArrayList<>(userList);
    }

    public TIMGroupTipsType getTipsType() {
        return tipsType;
    }

    public List<String> getUserList() {
        return userList;
    }

    @Override
    public TIMElemType getType() {
        return TIMElemType.GroupTips;
    }
}
