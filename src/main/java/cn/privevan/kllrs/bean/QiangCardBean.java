package cn.privevan.kllrs.bean;

/**
 * A role card that can be grabbed before the game, paid in diamond or gold (the price that is
 * above 0); count is the number of such cards left.
 */
public class QiangCardBean {

    private String type;
    private int count;
    /**
     * One price is expected to be above 0. Pay in diamond if diamond is above 0, otherwise in
     * gold.
     */
    private int diamond;
    private int gold;

    public String getType() {
        return type;
    }

    public int getCount() {
        return count;
    }

    public int getDiamond() {
        return diamond;
    }

    public int getGold() {
        return gold;
    }
}
