package com.brirera.acsqzc.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

/**
 * RxJava2 的主线程调度器：任务投递到 Android 主线程的 Looper 上执行。
 */
public class AndroidScheduler {
    private static final Scheduler mainThread = Schedulers.from(new Executor() {
        @Override
        public void execute(Runnable command) {
            // Each task is posted on its own. A new Handler per task is cheap, because all of them
            // share the main Looper.
            new Handler(Looper.getMainLooper()).post(command);
        }
    });

    public static Scheduler mainThread() {
        return mainThread;
    }
}
