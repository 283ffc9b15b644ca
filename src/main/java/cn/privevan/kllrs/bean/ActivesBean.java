package cn.privevan.kllrs.bean;

import java.util.List;

/**
 * One activity of the activity list. Which fields are filled depends on the activity id: 1 first
 * charge, 2 seven-day sign-in, 3 daily tasks, 4 three-day charge, other ids open url.
 */
public class ActivesBean {

    private int id;
    private String name;
    private String content;
    private String icon;
    private String url;
    private int first_pay;
    /**
     * is_prize is an int but is_prized a boolean. They are separate keys, and each type must match
     * its reply value.
     */
    private int is_prize;
    private boolean is_prized;
    /**
     * Each list is filled only for its activity id: sign for 2, daily_task for 3, data for 4. For
     * other ids they may be null, so check before iterating.
     */
    private List<SignBean> sign;
    private List<DailyTaskBean> daily_task;
    private List<DataBean> data;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getContent() {
        return content;
    }

    public String getIcon() {
        return icon;
    }

    public String getUrl() {
        return url;
    }

    public int getFirst_pay() {
        return first_pay;
    }

    public int getIs_prize() {
        return is_prize;
    }

    public boolean is_prized() {
        return is_prized;
    }

    public List<SignBean> getSign() {
        return sign;
    }

    public List<DailyTaskBean> getDaily_task() {
        return daily_task;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One day of the seven-day sign-in; status 0 not signed, 1 signed.
     */
    public static class SignBean {

        private int id;
        private int gold;
        private int status;
        private boolean is_today;

        public int getId() {
            return id;
        }

        public int getGold() {
            return gold;
        }

        public int getStatus() {
            return status;
        }

        /**
         * The only setter in this bean, so a sign-in day's status can be changed in place, for
         * example to 1.
         */
        public void setStatus(int status) {
            this.status = status;
        }

        public boolean isIs_today() {
            return is_today;
        }
    }

    /**
     * One step of the three-day charge activity.
     */
    public static class DataBean {

        private boolean is_complete;

        public boolean isIs_complete() {
            return is_complete;
        }
    }
}
