package cn.privevan.kllrs.bean;

/**
 * A room to enter: its id (null when the room no longer exists), type, battle id and IM group id.
 */
public class RoomBean {

    /**
     * A null id means the room is gone even when other fields are set, so check id first.
     */
    private String id;
    private int type;
    private String battle_id;
    private String tenim_group_id;

    public String getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getBattle_id() {
        return battle_id;
    }

    public String getTenim_group_id() {
        return tenim_group_id;
    }
}
