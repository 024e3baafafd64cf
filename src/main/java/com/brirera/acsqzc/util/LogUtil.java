package com.brirera.acsqzc.util;

import android.util.Log;

/**
 * 日志工具；msg 为 null 时记为 "null"，不会抛异常。
 */
public class LogUtil {

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        // Takes no Throwable, so only the message text is logged.
        Log.e(tag, String.valueOf(msg));
    }
}
