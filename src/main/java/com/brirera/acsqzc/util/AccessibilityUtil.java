package com.brirera.acsqzc.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

/**
 * 无障碍服务与悬浮窗权限的检查和申请。
 */
public class AccessibilityUtil {
    private static final AccessibilityUtil instance = new AccessibilityUtil();

    public static AccessibilityUtil getInstance() {
        return instance;
    }

    /**
     * 系统设置里已启用本应用的某个无障碍服务。
     */
    public boolean isAccessibilitySettingsOn() {
        Context context = HelpShopAppUtil.getContext();
        // 1 means accessibility is on at all. A missing setting reads as 0, which means off.
        if (Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, 0) != 1) {
            return false;
        }
        // A colon-separated list of "package/service" entries. Null when the setting has never
        // been written.
        String services = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
        if (services == null) {
            return false;
        }
        for (String service : services.split(":")) {
            // Matching the package name plus "/" keeps another package, whose name merely starts
            // with ours, from counting.
            if (service.startsWith(context.getPackageName() + "/")) {
                return true;
            }
        }
        return false;
    }

    /**
     * 可以显示悬浮窗。
     */
    public boolean checkFloatWindow() {
        // Overlay permission needs no runtime grant before API 23, so this reports true.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        return Settings.canDrawOverlays(HelpShopAppUtil.getContext());
    }

    public void startAccessiblityForResult(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS), requestCode);
    }

    public void applyOrShowFloatWindow(Activity activity, int requestCode) {
        // The package: URI opens this app's own overlay page instead of the full list.
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + activity.getPackageName()));
        activity.startActivityForResult(intent, requestCode);
    }
}
