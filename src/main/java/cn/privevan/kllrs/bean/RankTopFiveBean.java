package cn.privevan.kllrs.bean;

import java.util.List;

/**
 * Avatar urls of the top five of each board. timestamp is the local fetch time in milliseconds,
 * stamped by the client before caching.
 */
public class RankTopFiveBean {

    private List<String> caifu;
    private List<String> renqi;
    private List<String> level;
    /**
     * This is local fetch time, not server time. Cache age is now minus this value, so 60000 means
     * one minute old.
     */
    private long timestamp;

    public List<String> getCaifu() {
        return caifu;
    }

    public List<String> getRenqi() {
        return renqi;
    }

    public List<String> getLevel() {
        return level;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
