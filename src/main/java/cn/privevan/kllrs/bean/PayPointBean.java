package cn.privevan.kllrs.bean;

/**
 * One recharge option: money in yuan buys diamond, with gold given as extra.
 */
public class PayPointBean {

    private int money;
    private int diamond;
    /**
     * gold is given in addition to diamond, not instead of it.
     */
    private int gold;

    public int getMoney() {
        return money;
    }

    public int getDiamond() {
        return diamond;
    }

    public int getGold() {
        return gold;
    }
}
