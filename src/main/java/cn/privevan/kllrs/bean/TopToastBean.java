/*
 * Mutable holder for one top notice, with a getter and setter for every field. No field is checked
 * against type, so the caller must set the fields that the chosen type reads. Strings that are not
 * set stay null and ints that are not set stay 0.
 */
package cn.privevan.kllrs.bean;

/**
 * Content of the top notice. type 1 is a room invite (roomId, roomType), 2 a friend request
 * (friendIdentity); desc is the text of a mail notice.
 */
public class TopToastBean {

    private int type;
    private String avatar;
    private String nick;
    private String desc;
    private String roomId;
    /**
     * roomType defaults to 0, so a notice that is not an invite reads roomType as 0.
     */
    private int roomType;
    private String friendIdentity;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public int getRoomType() {
        return roomType;
    }

    public void setRoomType(int roomType) {
        this.roomType = roomType;
    }

    public String getFriendIdentity() {
        return friendIdentity;
    }

    public void setFriendIdentity(String friendIdentity) {
        this.friendIdentity = friendIdentity;
    }
}
