/*
 * Process-wide lazy singleton that keeps a list of activities so they can all be finished in one
 * call.
 */
package cn.privevan.kllrs.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录打开过的 Activity，以便一次全部关闭
 */
public class ActivityGroup {
    private static ActivityGroup instance;
    private List<Activity> activityList = new ArrayList<>();

    private ActivityGroup() {
    }

    public static synchronized ActivityGroup getInstance() {
        if (instance == null) {
            instance = new ActivityGroup();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        // Adding the same activity twice keeps only one entry.
        if (!activityList.contains(activity)) {
            activityList.add(activity);
        }
    }

    /**
     * 关闭所有记录的 Activity 并清空记录
     */
    public void finishAllActivity() {
        for (Activity activity : activityList) {
            // Skips activities that are already finishing; the list is cleared afterward, so later
            // adds start fresh.
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activityList.clear();
    }
}
