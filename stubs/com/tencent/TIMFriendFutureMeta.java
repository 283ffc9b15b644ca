// Stand-in for the Tencent IM SDK (TIM): an in-process store of conversations, messages and friendships; see README.
package com.tencent;

/**
 * Paging cursor for getFutureFriends. In a request: page size and where to start (pendencySeq,
 * 0 = first page). In a reply: where the next page starts, and a timestamp that is 0 once the last
 * page has been returned.
 */
public class TIMFriendFutureMeta {
    long reqNum;
    long pendencySeq;
    long timestamp;
    TIMPageDirectionType directionType;

    public void setReqNum(long reqNum) {
        this.reqNum = reqNum;
    }

    public void setPendencySeq(long pendencySeq) {
        this.pendencySeq = pendencySeq;
    }

    public void setDirectionType(TIMPageDirectionType directionType) {
        this.directionType = directionType;
    }

    public long getPendencySeq() {
        return pendencySeq;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
