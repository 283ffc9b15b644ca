package cn.privevan.kllrs.bean;

/**
 * A gift that can be sent; gold is the price of one.
 */
public class GiftBean {

    private int id;
    private String name;
    private String icon;
    /**
     * This is the price of one gift. Sending 3 gifts at gold 10 costs 30.
     */
    private int gold;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public int getGold() {
        return gold;
    }
}
