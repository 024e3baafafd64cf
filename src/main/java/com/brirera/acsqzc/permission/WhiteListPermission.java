package com.brirera.acsqzc.permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;

/**
 * 电池优化白名单。
 */
public class WhiteListPermission {
    private static final WhiteListPermission instance = new WhiteListPermission();

    public static WhiteListPermission getInstance() {
        return instance;
    }

    public boolean isIgnoringBatteryOptimizations(Context context) {
        // Battery optimizations start at API 23 (M). Older systems have nothing to exempt, so this
        // reports true.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // A missing PowerManager counts as not exempt.
        return powerManager != null && powerManager.isIgnoringBatteryOptimizations(context.getPackageName());
    }

    /**
     * 打开系统的“忽略电池优化”对话框；请求码 10013，回到 onActivityResult。
     */
    public void requestIgnoreBatteryOptimizations(Activity activity) {
        // The package: URI targets this app. The manifest needs
        // REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, or the system refuses this intent.
        Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, Uri.parse("package:" + activity.getPackageName()));
        activity.startActivityForResult(intent, 10013);
    }
}
