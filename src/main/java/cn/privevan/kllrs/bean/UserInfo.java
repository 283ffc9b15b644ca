/*
 * Data holder for the user's profile, wallet, game stats, privacy switches and IM login data, with
 * a nested RoomBean for an unfinished game. nickname and header are the only fields with setters,
 * so they are the only two values that can be changed on an existing object. Fields that are not
 * filled keep their Java defaults, which are null for strings and lists, 0 for numbers and false
 * for flags, so room, photos and the other lists need null checks.
 */
package cn.privevan.kllrs.bean;

import java.util.List;

/**
 * The user's profile and account state as returned at login and by the user info requests; the
 * login reply is also cached as JSON ("user_info_json"). timestamps is the server time in
 * seconds; room is set while the user still has an unfinished game.
 */
public class UserInfo {

    private String user_id;
    private String open_id;
    private int server_id;
    private String access_token;
    private String tenim_tls_identifier;
    private String tenim_tls_signature;
    /**
     * Seconds, so multiply by 1000 before comparing with System.currentTimeMillis; for example,
     * 100 s becomes 100000 ms.
     */
    private long timestamps;
    private String nickname;
    private String header;
    private String sex;
    private String birthday;
    private String province;
    private String city;
    private String declaration;
    private List<String> photos;
    /**
     * latitude and longitude are doubles that default to 0.0, so a missing position reads as 0.0,
     * 0.0 rather than null. distance, by contrast, is a string and stays null.
     */
    private double latitude;
    private double longitude;
    private String distance;
    private int level;
    private int exp;
    /**
     * gold and diamond are separate balances with getters only, so an updated balance needs a
     * newly filled object.
     */
    private int gold;
    private int diamond;
    private int caifu;
    private int renqi;
    private int caifu_month;
    private int renqi_month;
    /**
     * win_rate is stored as delivered and is not computed here from win_count and total_count.
     */
    private int total_count;
    private int win_count;
    private int win_rate;
    private int guide;
    private int privilege_step;
    private boolean profile_completed;
    private boolean accept_friend_request;
    private boolean accept_stranger_message;
    private boolean accept_location;
    /**
     * The open time is kept as text, and the valid-time list can be null or can hold null
     * elements.
     */
    private String room12_open_datetime;
    private List<Integer> room12_valid_time;
    /**
     * Inside UserInfo the name RoomBean means the nested class, which shadows the top-level
     * RoomBean of the same package. This field stays null when there is no unfinished game.
     */
    private RoomBean room;

    public String getUser_id() {
        return user_id;
    }

    public String getOpen_id() {
        return open_id;
    }

    public int getServer_id() {
        return server_id;
    }

    public String getAccess_token() {
        return access_token;
    }

    public String getTenim_tls_identifier() {
        return tenim_tls_identifier;
    }

    public String getTenim_tls_signature() {
        return tenim_tls_signature;
    }

    public long getTimestamps() {
        return timestamps;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public String getSex() {
        return sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDeclaration() {
        return declaration;
    }

    public List<String> getPhotos() {
        return photos;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getDistance() {
        return distance;
    }

    public int getLevel() {
        return level;
    }

    public int getExp() {
        return exp;
    }

    public int getGold() {
        return gold;
    }

    public int getDiamond() {
        return diamond;
    }

    public int getCaifu() {
        return caifu;
    }

    public int getRenqi() {
        return renqi;
    }

    public int getCaifu_month() {
        return caifu_month;
    }

    public int getRenqi_month() {
        return renqi_month;
    }

    public int getTotal_count() {
        return total_count;
    }

    public int getWin_count() {
        return win_count;
    }

    public int getWin_rate() {
        return win_rate;
    }

    public int getGuide() {
        return guide;
    }

    public int getPrivilege_step() {
        return privilege_step;
    }

    public boolean isProfile_completed() {
        return profile_completed;
    }

    public boolean isAccept_friend_request() {
        return accept_friend_request;
    }

    public boolean isAccept_stranger_message() {
        return accept_stranger_message;
    }

    public boolean isAccept_location() {
        return accept_location;
    }

    public String getRoom12_open_datetime() {
        return room12_open_datetime;
    }

    public List<Integer> getRoom12_valid_time() {
        return room12_valid_time;
    }

    public RoomBean getRoom() {
        return room;
    }

    /**
     * The unfinished game the user is still seated in.
     */
    public static class RoomBean {

        /**
         * This field is named room_id, while the top-level RoomBean names its field id, so the two
         * classes do not share field names.
         */
        private String room_id;
        private int type;
        private String battle_id;
        private String tenim_group_id;

        public String getRoom_id() {
            return room_id;
        }

        public int getType() {
            return type;
        }

        public String getBattle_id() {
            return battle_id;
        }

        public String getTenim_group_id() {
            return tenim_group_id;
        }
    }
}
