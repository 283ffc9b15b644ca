/*
 * Getter-only holder for one achievement. There are no setters and no value-taking constructor, so
 * each field keeps its Java default (0, null or false) unless it is filled from outside the class.
 */
package cn.privevan.kllrs.bean;

/**
 * One achievement of the user, with its progress and whether it is worn as the title.
 */
public class AchievementBean {

    private int id;
    private String title;
    private String detail;
    private String icon;
    private int currentProgress;
    /**
     * maxProgress defaults to 0, so any ratio of currentProgress to it needs a guard against
     * dividing by zero.
     */
    private int maxProgress;
    private int currentLevel;
    private boolean weared;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDetail() {
        return detail;
    }

    public String getIcon() {
        return icon;
    }

    public int getCurrentProgress() {
        return currentProgress;
    }

    public int getMaxProgress() {
        return maxProgress;
    }

    public int getCurrentLevel() {
        return currentLevel;
    }

    public boolean isWeared() {
        return weared;
    }
}
