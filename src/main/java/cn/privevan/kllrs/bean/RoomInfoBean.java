package cn.privevan.kllrs.bean;

import java.util.List;
import java.util.Map;

/**
 * Full state of a game room as polled from the server, also passed on as JSON to the result
 * screen. night is 1 at night; current_time is the server time in milliseconds; level, exp and
 * given_exp are the user's level, experience and the experience this game gave.
 */
public class RoomInfoBean {

    private int seq;
    /**
     * This is in milliseconds, while UserInfo.timestamps is in seconds. 1500000000 s equals
     * 1500000000000 ms.
     */
    private long current_time;
    private int day;
    private int night;
    private boolean speaking;
    private String message;
    private List<String> actions;
    private List<PlayerBean> players;
    private RoomDataBean data;
    private List<QiangCardBean> bid_types;
    private int level;
    private int exp;
    private int given_exp;
    /**
     * Each entry maps keys to int scores. Missing keys give null on get, not 0.
     */
    private List<Map<String, Integer>> bt_integrators;

    public int getSeq() {
        return seq;
    }

    public long getCurrent_time() {
        return current_time;
    }

    public int getDay() {
        return day;
    }

    public int getNight() {
        return night;
    }

    public boolean isSpeaking() {
        return speaking;
    }

    public String getMessage() {
        return message;
    }

    public List<String> getActions() {
        return actions;
    }

    public List<PlayerBean> getPlayers() {
        return players;
    }

    public RoomDataBean getData() {
        return data;
    }

    public List<QiangCardBean> getBid_types() {
        return bid_types;
    }

    public int getLevel() {
        return level;
    }

    /**
     * This is the only setter. A level set here goes out in the JSON passed to the result screen.
     */
    public void setLevel(int level) {
        this.level = level;
    }

    public int getExp() {
        return exp;
    }

    public int getGiven_exp() {
        return given_exp;
    }

    public List<Map<String, Integer>> getBt_integrators() {
        return bt_integrators;
    }
}
