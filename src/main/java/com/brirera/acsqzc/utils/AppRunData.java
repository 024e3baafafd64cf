package com.brirera.acsqzc.utils;

/**
 * 运行期常量。
 */
public class AppRunData {

    /**
     * 与 AndroidManifest.xml 中的 versionCode 一致。
     */
    public static final int VERSION_CODE = 1;
}
