package com.brirera.acsqzc.util;

/**
 * 全局常量与开关。
 */
public class CommonUtil {

    /**
     * 应用名称，与 strings 里的 app_name 一致。
     */
    public static String appName = "种草省钱";

    /**
     * 调试提示开关：启动时关闭，首页搜索图标 3 秒内连点 5 次后打开。
     */
    public static boolean isShwoToast = false;
}
