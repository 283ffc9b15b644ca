/*
 * Mutable holder for one line of the room chat, with a getter and setter for every field, so a
 * message is built up field by field. type and subtype decide what kind of line it is, and the
 * other fields are set only as that kind needs. Strings that are not set stay null and ints that
 * are not set stay 0.
 */
package cn.privevan.kllrs.bean;

/**
 * One line of the room chat. type 1 chat (subtype 0 own, 1 others), 2 hint (subtype 0 joined, 1
 * left, 2 text), 3 system text, 4 gift.
 */
public class RoomMessageBean {

    private int type;
    private int subtype;
    private String timId;
    private String nick;
    private String avatar;
    /**
     * If seat and num are never set they read as 0, and that cannot be told apart from a real
     * value of 0.
     */
    private int seat;
    private String userType;
    private String context;
    private int num;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getSubtype() {
        return subtype;
    }

    public void setSubtype(int subtype) {
        this.subtype = subtype;
    }

    public String getTimId() {
        return timId;
    }

    public void setTimId(String timId) {
        this.timId = timId;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getSeat() {
        return seat;
    }

    public void setSeat(int seat) {
        this.seat = seat;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
