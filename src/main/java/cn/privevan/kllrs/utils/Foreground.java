/*
 * Tracks whether the app has any started activity by counting start and stop callbacks from the
 * Application it is registered with. init creates the single instance and registers it, so init
 * must run before isForeground can report anything but false.
 */
package cn.privevan.kllrs.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * 通过 Activity 生命周期回调记录应用是否在前台
 */
public class Foreground implements Application.ActivityLifecycleCallbacks {
    private static Foreground instance;
    // 已 start 未 stop 的 Activity 数
    private int startedCount = 0;

    /**
     * 只注册一次，重复调用返回同一个实例
     */
    public static synchronized Foreground init(Application application) {
        if (instance == null) {
            instance = new Foreground();
            application.registerActivityLifecycleCallbacks(instance);
        }
        return instance;
    }

    public boolean isForeground() {
        return startedCount > 0;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedCount++;
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // The guard keeps the count from going below zero, for example when a stop arrives for an
        // activity that started before registration.
        if (startedCount > 0) {
            startedCount--;
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
