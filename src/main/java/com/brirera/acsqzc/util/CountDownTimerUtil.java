package com.brirera.acsqzc.util;

import android.os.CountDownTimer;

/**
 * 倒计时：返回尚未启动的 CountDownTimer，由调用方 start()。
 */
public class CountDownTimerUtil {
    private static final CountDownTimerUtil instance = new CountDownTimerUtil();

    public static CountDownTimerUtil getInstance() {
        return instance;
    }

    /**
     * CountDownTimer calls back on the Looper of the thread that creates it. Create it on the main
     * thread to touch views. A null callBack only fails on the first tick.
     */
    public CountDownTimer startCountDownTimer(long millisInFuture, long countDownInterval, final CountDownTimerCallBack callBack) {
        return new CountDownTimer(millisInFuture, countDownInterval) {
            @Override
            public void onTick(long millisUntilFinished) {
                callBack.onTick(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                callBack.onFinish();
            }
        };
    }

    public interface CountDownTimerCallBack {
        void onTick(long millisUntilFinished);

        void onFinish();
    }
}
