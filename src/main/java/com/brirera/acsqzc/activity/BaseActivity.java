package com.brirera.acsqzc.activity;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.ColorInt;
import androidx.annotation.IntRange;
import androidx.appcompat.app.AppCompatActivity;

import com.jaeger.library.StatusBarUtil;

/**
 * 各页面的基类：沉浸式状态栏与状态栏文字颜色，子类可覆盖。
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Runnables posted here run on the UI thread.
     */
    protected Handler handler = new Handler(Looper.getMainLooper());

    /**
     * 状态栏着色，内容延伸到状态栏下方。
     */
    public void showStatusBar(int color) {
        Window window = getWindow();
        setStatusBarColor(this, color, 0);
        window.addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // setSystemUiVisibility replaces the whole flag set, so this also drops LIGHT_STATUS_BAR
        // set by setTitleTextColor(false).
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    public void setStatusBarColor(Activity activity, @ColorInt int color, @IntRange(from = 0, to = 255) int statusBarAlpha) {
        StatusBarUtil.setColor(activity, color, statusBarAlpha);
    }

    /**
     * @param isLightMode 为 true 时状态栏文字为浅色，false 时为深色
     */
    public void setTitleTextColor(boolean isLightMode) {
        // Each branch replaces all system UI flags, so a later showStatusBar() call overwrites
        // this choice.
        if (isLightMode) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        } else {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }
}
