package cn.privevan.kllrs.bean;

/**
 * Reply of a match request: rate is the delay in milliseconds between match polls.
 */
public class RoomRateBean {

    /**
     * Milliseconds: a rate of 2000 means polling again after two seconds.
     */
    private long rate;

    public long getRate() {
        return rate;
    }
}
