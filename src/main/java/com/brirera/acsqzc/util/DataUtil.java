package com.brirera.acsqzc.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具。
 */
public class DataUtil {
    private static final DataUtil instance = new DataUtil();

    public static DataUtil getInstance() {
        return instance;
    }

    /**
     * 今天的日期，格式 yyyy-MM-dd。
     */
    public String date() {
        // A new formatter on each call, since SimpleDateFormat is not thread-safe; the date
        // follows the device time zone.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
    }
}
