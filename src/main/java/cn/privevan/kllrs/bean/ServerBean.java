package cn.privevan.kllrs.bean;

/**
 * A game server to log in to, with its player count and the user's last character on it.
 */
public class ServerBean {

    private int id;
    private String name;
    private int count;
    private boolean is_recommend;
    private boolean has_user;
    /**
     * nickname and level describe the user's last character on this server. They apply only when
     * has_user is true.
     */
    private String nickname;
    private int level;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getCount() {
        return count;
    }

    public boolean isIs_recommend() {
        return is_recommend;
    }

    public boolean isHas_user() {
        return has_user;
    }

    public String getNickname() {
        return nickname;
    }

    public int getLevel() {
        return level;
    }
}
