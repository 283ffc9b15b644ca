package cn.privevan.kllrs.bean;

/**
 * One daily task. params is the target count (0 means no counter) and progress the count so far.
 */
public class DailyTaskBean {

    private int id;
    private String explain;
    private int gold;
    /**
     * params is a target count, not a parameter list. For example, params 3 with progress 2 means
     * one more to go. params 0 shows no counter.
     */
    private int params;
    private int progress;
    private boolean is_complete;
    private boolean is_prize;

    public int getId() {
        return id;
    }

    public String getExplain() {
        return explain;
    }

    public int getGold() {
        return gold;
    }

    public int getParams() {
        return params;
    }

    public int getProgress() {
        return progress;
    }

    public boolean isIs_complete() {
        return is_complete;
    }

    public boolean isIs_prize() {
        return is_prize;
    }
}
