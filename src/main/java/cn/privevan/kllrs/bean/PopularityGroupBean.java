package cn.privevan.kllrs.bean;

/**
 * One of the top fans of a user, with the popularity score given.
 */
public class PopularityGroupBean {

    private String user_id;
    private String nickname;
    private String header;
    private int score;

    /**
     * user_id is a String, so compare it with equals, not ==.
     */
    public String getUser_id() {
        return user_id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeader() {
        return header;
    }

    public int getScore() {
        return score;
    }
}
