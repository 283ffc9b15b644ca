package cn.privevan.kllrs.bean;

import java.util.List;
import java.util.Map;

/**
 * Phase data of a game room. votes maps voter id to target id; kills maps player id to the cause
 * of death (e.g. "langren_sharen", "lieren_kaiqiang").
 */
public class RoomDataBean {

    private String current_speaking_id;
    private String shouweid;
    private String winner;
    /**
     * Keyed by voter, so each voter has one entry. A target's votes are the values equal to its
     * id: {a:c, b:c} gives c two.
     */
    private Map<String, String> votes;
    /**
     * Only dead players appear as keys. A missing key means no recorded death this phase.
     */
    private Map<String, String> kills;
    private List<String> pk_players;
    private List<String> jingzhang_toupiao_players;

    public String getCurrent_speaking_id() {
        return current_speaking_id;
    }

    public String getShouweid() {
        return shouweid;
    }

    public String getWinner() {
        return winner;
    }

    public Map<String, String> getVotes() {
        return votes;
    }

    public Map<String, String> getKills() {
        return kills;
    }

    public List<String> getPk_players() {
        return pk_players;
    }

    public List<String> getJingzhang_toupiao_players() {
        return jingzhang_toupiao_players;
    }
}
