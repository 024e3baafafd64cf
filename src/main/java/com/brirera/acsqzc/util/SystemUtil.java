package com.brirera.acsqzc.util;

import android.os.Build;

/**
 * 设备信息。
 */
public class SystemUtil {

    /**
     * 设备品牌，如 xiaomi、huawei。
     */
    public static String getDeviceBrand() {
        // Returned exactly as the maker set it; the case is not normalized here.
        return Build.BRAND;
    }
}
