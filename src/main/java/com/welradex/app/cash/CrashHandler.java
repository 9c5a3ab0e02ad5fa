/*
 * Process-wide crash logger: getInstance lazily creates the one shared handler, and init installs
 * it as the default uncaught-exception handler after remembering the previous default. Each crash
 * is logged with its thread name and then passed on to that previous handler.
 */
package com.welradex.app.cash;

import android.content.Context;
import android.util.Log;

/**
 * 全局未捕获异常处理：记录日志后交给系统默认处理器
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static final String TAG = "CrashHandler";

    private static CrashHandler instance;

    /**
     * 系统默认的异常处理器
     */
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
     * 设为当前进程的默认异常处理器
     */
    public void init(Context context) {
        // Must be read before setDefaultUncaughtExceptionHandler runs, otherwise the saved handler
        // would be this object and each crash would loop back into it.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        Log.e(TAG, "程序崩溃，线程：" + thread.getName(), ex);
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }
}
