/*
 * Data holder for one seat of a game room, with a nested InfoBean for the profile of the seated
 * user. status is the only field with a setter, so a seat's status can be changed locally after
 * the bean is filled, while every other field is read-only. The flags use mixed types: host,
 * is_me, is_jingzhang and is_shouwei are booleans, is_jingxuan is an int and online_status is a
 * string, so each needs its own kind of comparison.
 */
package cn.privevan.kllrs.bean;

import java.util.List;

/**
 * One seat of the game room. status is e.g. "empty", "joined", "alive", "dead", "left"; type is
 * the role ("langren", "unknown", ...); phase is the game phase as seen by this player.
 */
public class PlayerBean {

    private String id;
    private String status;
    private String type;
    private String phase;
    private long phase_endts_timestamp;
    private String online_status;
    private String dead_reason;
    private boolean host;
    private boolean is_me;
    private boolean is_jingzhang;
    private boolean is_shouwei;
    private int is_jingxuan;
    /**
     * items is null when the field was never filled, so check it before iterating.
     */
    private List<String> items;
    private InfoBean info;

    public String getId() {
        return id;
    }

    public String getStatus() {
        return status;
    }

    /**
     * The only setter of the class. It changes this object alone.
     */
    public void setStatus(String status) {
        this.status = status;
    }

    public String getType() {
        return type;
    }

    public String getPhase() {
        return phase;
    }

    public long getPhase_endts_timestamp() {
        return phase_endts_timestamp;
    }

    public String getOnline_status() {
        return online_status;
    }

    public String getDead_reason() {
        return dead_reason;
    }

    public boolean isHost() {
        return host;
    }

    public boolean isIs_me() {
        return is_me;
    }

    public boolean is_jingzhang() {
        return is_jingzhang;
    }

    public boolean is_shouwei() {
        return is_shouwei;
    }

    public int getIs_jingxuan() {
        return is_jingxuan;
    }

    public List<String> getItems() {
        return items;
    }

    public InfoBean getInfo() {
        return info;
    }

    /**
     * Profile of the user sitting on the seat; null for an empty seat.
     */
    public static class InfoBean {

        private String member_id;
        private String name;
        private String nickname;
        private String header;
        private String sex;
        /**
         * birthday and sex are kept as strings, so any date or gender parsing is left to callers.
         */
        private String birthday;
        private String city;
        private int level;
        private int privilege_step;

        public String getMember_id() {
            return member_id;
        }

        public String getName() {
            return name;
        }

        public String getNickname() {
            return nickname;
        }

        public String getHeader() {
            return header;
        }

        public String getSex() {
            return sex;
        }

        public String getBirthday() {
            return birthday;
        }

        public String getCity() {
            return city;
        }

        public int getLevel() {
            return level;
        }

        public int getPrivilege_step() {
            return privilege_step;
        }
    }
}
