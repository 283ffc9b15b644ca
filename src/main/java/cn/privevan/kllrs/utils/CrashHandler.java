/*
 * Installs itself as the process's default uncaught-exception handler and remembers the handler it
 * replaced. Each uncaught exception is logged with the thread name and stack trace, then passed on
 * to that earlier handler.
 */
package cn.privevan.kllrs.utils;

import android.content.Context;
import android.util.Log;

/**
 * 未捕获异常处理：记录日志后交给原来的处理器
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final String TAG = "CrashHandler";
    private static CrashHandler instance;
    private Thread.UncaughtExceptionHandler defaultHandler;

    private CrashHandler() {
    }

    public static synchronized CrashHandler getInstance() {
        if (instance == null) {
            instance = new CrashHandler();
        }
        return instance;
    }

    /**
     * 保存原来的处理器并把自己设为默认处理器
     */
    public void init(Context context) {
        // A second init must not chain the handler to itself.
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        Log.e(TAG, "uncaught exception in thread " + thread.getName(), ex);
        // With no earlier handler, the exception is only logged and nothing further handles it.
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }
}
