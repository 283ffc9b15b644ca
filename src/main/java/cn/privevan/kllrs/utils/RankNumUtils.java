/*
 * Builds display strings for counts; most methods put a prefix in front of formatWan's text.
 * formatWan is package-private so UserInfoUtil can reuse the same rule for money.
 */
package cn.privevan.kllrs.utils;

/**
 * 榜单、房间、签到里数字的显示文字。
 * 一万及以上的数按"万"显示，保留一位小数（舍去，不四舍五入），整万不带小数，
 * 例如 9999 为 "9999"，10000 为 "1万"，12345 为 "1.2万"，105000 为 "10.5万"。
 */
public class RankNumUtils {

    /**
     * 榜单财富值，接在财富图标后，例如 " : 1.2万"
     */
    public static String getCaifuNumString(int caifu) {
        return " : " + formatWan(caifu);
    }

    /**
     * 榜单人气值，接在人气图标后，例如 " : 356"
     */
    public static String getRenqiNumString(int renqi) {
        return " : " + formatWan(renqi);
    }

    /**
     * 等级榜显示胜率（没有图标），与前三名的写法一致，例如 "胜率 : 56 %"
     */
    public static String getLevelNumString(int winRate) {
        return "胜率 : " + winRate + " %";
    }

    /**
     * 签到奖励金币数，例如 "x100"
     */
    public static String getSignedGold(int gold) {
        return "x" + formatWan(gold);
    }

    /**
     * 房间里送礼后送礼人头像上飘出的财富增加值，例如 "+10"
     */
    public static String getRoomCaifuNum(int caifu) {
        return "+" + formatWan(caifu);
    }

    /**
     * 房间里收礼人头像上飘出的人气增加值，例如 "+10"
     */
    public static String getRoomRenqiNum(int renqi) {
        return "+" + formatWan(renqi);
    }

    /**
     * 礼物连送次数：第一次（不是连送）为空，之后为 "x2"、"x3"…
     */
    public static String getRoomGiftLianji(int groupCount) {
        // Zero and negative counts also give an empty string.
        if (groupCount <= 1) {
            return "";
        }
        return "x" + groupCount;
    }

    /**
     * 发言剩余秒数，例如 "15s"，小于 0 时显示 "0s"
     */
    public static String getSecondsNum(int second) {
        return Math.max(second, 0) + "s";
    }

    /**
     * 不足一万原样显示，一万及以上按万显示一位小数（舍去），整万不带小数；负数原样显示
     */
    static String formatWan(long num) {
        // Int callers are widened to long, so the whole int range fits.
        if (num < 10000) {
            return String.valueOf(num);
        }
        // Integer division truncates, so 19999 gives tenth 19 and "1.9万", never "2万".
        long tenth = num / 1000;// 以千为单位，即万的一位小数
        // A zero tenth digit drops the decimal: 20999 gives tenth 20 and "2万".
        if (tenth % 10 == 0) {
            return (tenth / 10) + "万";
        }
        return (tenth / 10) + "." + (tenth % 10) + "万";
    }
}
