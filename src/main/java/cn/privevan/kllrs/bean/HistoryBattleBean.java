package cn.privevan.kllrs.bean;

/**
 * One finished game of the user: the role played, whether it was won, the room type and the
 * time (ISO text such as "2017-08-01T12:00:00").
 */
public class HistoryBattleBean {

    private String role;
    /**
     * result is whether this user won, as a boolean. It is not the room's outcome text.
     */
    private boolean result;
    private int type;
    /**
     * ts is text with no zone suffix, so the parser must be given the time zone.
     */
    private String ts;
    private String replay_id;

    public String getRole() {
        return role;
    }

    public boolean isResult() {
        return result;
    }

    public int getType() {
        return type;
    }

    public String getTs() {
        return ts;
    }

    public String getReplay_id() {
        return replay_id;
    }
}
