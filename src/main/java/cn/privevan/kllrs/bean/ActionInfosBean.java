package cn.privevan.kllrs.bean;

import java.util.Map;

/**
 * One recorded user action: the event id, its time in server seconds and the event parameters
 * (null when there are none). Kept in the local action table and uploaded as an entry of
 * "events".
 */
public class ActionInfosBean {

    private String event_id;
    /**
     * time is in seconds, so multiply by 1000 before mixing it with millisecond times.
     */
    private long time;
    private Map<String, String> params;

    /**
     * params is kept as the given reference. Later changes to the caller's map show in this entry.
     */
    public ActionInfosBean(String event_id, long time, Map<String, String> params) {
        this.event_id = event_id;
        this.time = time;
        this.params = params;
    }

    public String getEvent_id() {
        return event_id;
    }

    public long getTime() {
        return time;
    }

    public Map<String, String> getParams() {
        return params;
    }
}
