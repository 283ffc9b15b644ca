/*
 * Looks up fixed tables for end-of-game scoring and user levels: a result id from 1 to 21 maps to
 * a text label and to the points it is worth, and a level from 1 to 35 maps to a maximum score and
 * to a rank name. The two id lookups share the same keys, so getScoreStrById(id) and
 * getScoreById(id) describe the same result, and the two level lookups likewise share level
 * numbers. Every lookup falls back to an empty string or 0 outside its range instead of throwing,
 * and no method keeps state, so any instance gives the same answers.
 */
package cn.privevan.kllrs.utils;

/**
 * This class is get the game result description
 *
 */
public class GameResultUtil {
    /**
     * get the description of game result
     *
     * @param id
     *            the id of game result
     * @return the description of game result
     */
    public String getScoreStrById(int id) {
        // Starts empty so an id outside 1 to 21, such as 0 or 22, returns "" through the default
        // branch.
        String str = "";
        switch (id) {
            case 1:
                str = "获得胜利";
                break;
            // Ids 2 to 11 and 12 to 21 form mirrored pairs: id n+10 is the opposite-side
            // counterpart of id n, for example 3 and 13 or 8 and 18.
            case 2:
                str = "未出局狼人数量";
                break;
            case 3:
                str = "票出好人";
                break;
            case 4:
                str = "狼人当选警长";
                break;
            case 5:
                str = "警徽留给狼人";
                break;
            case 6:
                str = "预言家验到好人";
                break;
            case 7:
                str = "猎人开枪带好人";
                break;
            case 8:
                str = "女巫未救好人";
                break;
            case 9:
                str = "女巫毒好人";
                break;
            case 10:
                str = "村民给好人投票";
                break;
            case 11:
                str = "守卫未保护好人";
                break;
            case 12:
                str = "未出局好人数量";
                break;
            case 13:
                str = "票出狼人";
                break;
            case 14:
                str = "好人当选警长";
                break;
            case 15:
                str = "警徽留给好人";
                break;
            case 16:
                str = "预言家验到狼人";
                break;
            case 17:
                str = "猎人开枪带狼人";
                break;
            case 18:
                str = "女巫救好人";
                break;
            case 19:
                str = "女巫毒狼人";
                break;
            case 20:
                str = "村民给狼人投票";
                break;
            case 21:
                str = "守卫保护好人";
                break;

            default:
                break;
        }
        return str;
    }

    /**
     * get the score of this result
     *
     * @param id
     *            the id of game result
     * @return the score of game result
     */
    public int getScoreById(int id) {
        // Unknown ids score 0, so adding up scores for a list that holds a bad id adds nothing for
        // that entry.
        int score = 0;
        switch (id) {
            case 1:
                score = 100;
                break;
            // Each id n from 2 to 11 scores the same as id n+10, for example 4 and 14 both give 50
            // and 7 and 17 both give 30; only id 1, at 100, has no pair.
            case 2:
                score = 20;
                break;
            case 3:
                score = 20;
                break;
            case 4:
                score = 50;
                break;
            case 5:
                score = 20;
                break;
            case 6:
                score = 10;
                break;
            case 7:
                score = 30;
                break;
            case 8:
                score = 20;
                break;
            case 9:
                score = 20;
                break;
            case 10:
                score = 10;
                break;
            case 11:
                score = 10;
                break;
            case 12:
                score = 20;
                break;
            case 13:
                score = 20;
                break;
            case 14:
                score = 50;
                break;
            case 15:
                score = 20;
                break;
            case 16:
                score = 10;
                break;
            case 17:
                score = 30;
                break;
            case 18:
                score = 20;
                break;
            case 19:
                score = 20;
                break;
            case 20:
                score = 10;
                break;
            case 21:
                score = 10;
                break;

            default:
                break;
        }
        return score;
    }

    /**
     * get the max score of this level
     *
     * @param level
     *            the level of user
     * @return the max of score with this level
     */
    public int getMaxScoreByLevel(int level) {
        int score = 0;
        switch (level) {
            // Levels outside 1 to 35 return 0. The step between levels widens by bands: +100 up to
            // level 3, +200 to level 4, +500 to level 5, then +1000 to level 10 (6000), +2000 to
            // 15 (16000), +3000 to 20 (31000), +4000 to 25 (51000), +5000 to 30 (76000) and +6000
            // to 34 (100000).
            case 1:
                score = 100;
                break;
            case 2:
                score = 200;
                break;
            case 3:
                score = 300;
                break;
            case 4:
                score = 500;
                break;
            case 5:
                score = 1000;
                break;
            case 6:
                score = 2000;
                break;
            case 7:
                score = 3000;
                break;
            case 8:
                score = 4000;
                break;
            case 9:
                score = 5000;
                break;
            case 10:
                score = 6000;
                break;
            case 11:
                score = 8000;
                break;
            case 12:
                score = 10000;
                break;
            case 13:
                score = 12000;
                break;
            case 14:
                score = 14000;
                break;
            case 15:
                score = 16000;
                break;
            case 16:
                score = 19000;
                break;
            case 17:
                score = 22000;
                break;
            case 18:
                score = 25000;
                break;
            case 19:
                score = 28000;
                break;
            case 20:
                score = 31000;
                break;
            case 21:
                score = 35000;
                break;
            case 22:
                score = 39000;
                break;
            case 23:
                score = 43000;
                break;
            case 24:
                score = 47000;
                break;
            case 25:
                score = 51000;
                break;
            case 26:
                score = 56000;
                break;
            case 27:
                score = 61000;
                break;
            case 28:
                score = 66000;
                break;
            case 29:
                score = 71000;
                break;
            case 30:
                score = 76000;
                break;
            case 31:
                score = 82000;
                break;
            case 32:
                score = 88000;
                break;
            case 33:
                score = 94000;
                break;
            case 34:
                score = 100000;
                break;
            // The top level jumps to 999999 instead of continuing the +6000 step, giving it a far
            // higher bound than level 34's 100000.
            case 35:
                score = 999999;
                break;
            default:
                break;
        }

        return score;
    }

    /**
     * get the level name with level
     *
     * @param level
     *            the level of current user
     * @return the name of this level used to describe
     */
    public String getUserLevelnameByLevel(int level) {
        String levelname = "";
        // Names change every five levels from level 5, with 1 to 4 as the first band and 35 alone
        // as the last; for example level 12 falls in 10 to 14 and gets 进阶, while 0, negatives and
        // 36 or more get an empty string.
        if (level >= 1 && level <= 4) {
            levelname = "新手";
        } else if (level >= 5 && level <= 9) {
            levelname = "入门";
        } else if (level >= 10 && level <= 14) {
            levelname = "进阶";
        } else if (level >= 15 && level <= 19) {
            levelname = "精通";
        } else if (level >= 20 && level <= 24) {
            levelname = "高手";
        } else if (level >= 25 && level <= 29) {
            levelname = "专家";
        } else if (level >= 30 && level <= 34) {
            levelname = "大师";
        } else if (level == 35) {
            levelname = "狼王";
        } else {
            levelname = "";
        }
        return levelname;
    }

    /*
     * Percent-encodes every character above 0xFF as its UTF-8 bytes;
     * characters up to 0xFF are kept as they are.
     */
    public String toUtf8String(String s) {
        StringBuffer sb = new StringBuffer();
        // s must not be null, since s.length() is read before anything else; an empty s returns an
        // empty string.
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            // Characters 0 to 255 are appended unchanged, which leaves Latin-1 letters such as é
            // and ASCII symbols such as % or space unescaped.
            if (c >= 0 && c <= 255) {
                sb.append(c);
            } else {
                byte[] b;
                try {
                    // A character outside the basic plane is a surrogate pair: both halves are
                    // encoded together as its full code point.
                    int codePoint = s.codePointAt(i);
                    b = new String(Character.toChars(codePoint)).getBytes("utf-8");
                    // For a surrogate pair charCount is 2, so this skips the low surrogate and the
                    // loop's i++ moves on to the next character; for any other character it adds
                    // 0.
                    i += Character.charCount(codePoint) - 1;
                } catch (Exception ex) {
                    System.out.println(ex);
                    b = new byte[0];
                }
                for (int j = 0; j < b.length; j++) {
                    // Java bytes are signed, so a byte such as 0xE4 reads as -28 and adding 256
                    // restores 228. Every UTF-8 byte of a character above 0xFF is at least 0x80,
                    // so toHexString always yields two digits; for example 中 (U+4E2D) encodes as
                    // E4 B8 AD and becomes %E4%B8%AD.
                    int k = b[j];
                    if (k < 0)
                        k += 256;
                    sb.append("%" + Integer.toHexString(k).toUpperCase());
                }
            }
        }
        return sb.toString();
    }

}
