package com.brirera.acsqzc.activity;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

import com.brirera.acsqzc.util.AccessibilityUtil;

/**
 * 权限状态与提示动画。
 */
public class AczkHelpManager {

    /**
     * 应用上下文，由应用类在 onCreate 里设置。
     */
    public static Context mContext;

    /**
     * 无障碍服务已开启，并且可以显示悬浮窗。
     */
    public static boolean isOPenAllPermission() {
        return AccessibilityUtil.getInstance().isAccessibilitySettingsOn() && AccessibilityUtil.getInstance().checkFloatWindow();
    }

    /**
     * 让图标左右摇晃，一直重复。
     */
    public static void startShakeByViewAnim(View view) {
        // Swings from -15 to 15 degrees around the view's centre, which is 0.5 of its own width
        // and height.
        RotateAnimation animation = new RotateAnimation(-15, 15, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(150);
        animation.setRepeatMode(Animation.REVERSE);
        // Reverse mode makes each 150 ms run swing back. It never ends by itself; only clearing
        // the view's animation stops it.
        animation.setRepeatCount(Animation.INFINITE);
        view.startAnimation(animation);
    }
}
