package cn.privevan.kllrs.bean;

import java.util.List;

/**
 * One row of a vote result: the target and the players who voted for it. Target seat 0 with an
 * empty avatar is the row of players who did not vote. Built by the client, not parsed.
 */
public class VoteItem {

    /**
     * 0 is not a real seat. It marks the row of players who did not vote, and that row's
     * targetAvatar is empty.
     */
    private int targetSeatNum;
    private String targetAvatar;
    private List<String> voteAvatarList;
    private List<Integer> voteSeatNumList;

    public int getTargetSeatNum() {
        return targetSeatNum;
    }

    public void setTargetSeatNum(int targetSeatNum) {
        this.targetSeatNum = targetSeatNum;
    }

    public String getTargetAvatar() {
        return targetAvatar;
    }

    public void setTargetAvatar(String targetAvatar) {
        this.targetAvatar = targetAvatar;
    }

    public List<String> getVoteAvatarList() {
        return voteAvatarList;
    }

    public void setVoteAvatarList(List<String> voteAvatarList) {
        this.voteAvatarList = voteAvatarList;
    }

    public List<Integer> getVoteSeatNumList() {
        return voteSeatNumList;
    }

    /**
     * The getters return the stored lists themselves, so changing a returned list changes this
     * item.
     */
    public void setVoteSeatNumList(List<Integer> voteSeatNumList) {
        this.voteSeatNumList = voteSeatNumList;
    }
}
