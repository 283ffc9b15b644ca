/*
 * Holder for one page of a ranking board. It holds a flag and a number for the user's own place,
 * plus a list of RankBean entries, each with one user's rank, profile and monthly scores. Every
 * field is read through getters only.
 */
package cn.privevan.kllrs.bean;

import java.util.List;

/**
 * One page of a ranking board, with the user's own place when is_me is true.
 */
public class RankResultBean {

    private boolean is_me;
    private int my_rank;
    /**
     * rank stays null when nothing filled it, so check it before iterating.
     */
    private List<RankBean> rank;

    /**
     * The name is_me does not follow the usual isX boolean getter pattern, so JavaBeans
     * introspection will not list it as a property.
     */
    public boolean is_me() {
        return is_me;
    }

    public int getMy_rank() {
        return my_rank;
    }

    public List<RankBean> getRank() {
        return rank;
    }

    /**
     * One ranked user; rank starts at 1.
     */
    public static class RankBean {

        private int rank;
        private String user_id;
        private String nickname;
        private String header;
        private int level;
        private int caifu_month;
        private int renqi_month;
        private int win_rate;

        public int getRank() {
            return rank;
        }

        public String getUser_id() {
            return user_id;
        }

        public String getNickname() {
            return nickname;
        }

        public String getHeader() {
            return header;
        }

        public int getLevel() {
            return level;
        }

        public int getCaifu_month() {
            return caifu_month;
        }

        public int getRenqi_month() {
            return renqi_month;
        }

        public int getWin_rate() {
            return win_rate;
        }
    }
}
