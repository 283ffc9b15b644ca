package cn.privevan.kllrs.bean;

/**
 * Online state and game stats of a friend, keyed by user id in the server's map. game_status 1
 * means the friend is in a game.
 */
public class FriendinfoBean {

    private boolean online_status;
    /**
     * Only the value 1 has a stated meaning, so do not treat other values as "in a game".
     */
    private int game_status;
    private int total_count;
    private int rate;

    public boolean isOnline_status() {
        return online_status;
    }

    public int getGame_status() {
        return game_status;
    }

    public int getTotal_count() {
        return total_count;
    }

    public int getRate() {
        return rate;
    }
}
