package com.brirera.acsqzc.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * 自动轮播的 ViewPager：每 3 秒翻一页，到最后一页后回到第 0 页。
 * onResume() 开始轮播，onPause() / onDestroy() 停止；
 * 另外在没有被 onPause()/onDestroy() 停掉时，添加到窗口上也会开始轮播
 * （列表里的轮播图往往在页面 onResume 之后才创建），离开窗口时暂停。
 * 手指按住时暂停，松开后重新计时。
 */
public class AutoScrollViewPager extends ViewPager {

    /** 翻页间隔（毫秒） */
    private static final long INTERVAL = 3000;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /** 被 onPause()/onDestroy() 停止后为 true，onResume() 后为 false */
    private boolean mStopped;

    private final Runnable mTurnPage = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = getAdapter();
            // With zero or one page nothing turns, but the timer keeps re-posting, so pages added
            // later start turning.
            if (adapter != null && adapter.getCount() > 1) {
                int next = getCurrentItem() + 1;
                // This wraps around. With 4 pages, item 3 gives next = 4, which is >= 4, so it
                // goes back to 0.
                setCurrentItem(next >= adapter.getCount() ? 0 : next, true);
            }
            // The runnable re-posts itself; only removeCallbacks ends the loop.
            mHandler.postDelayed(this, INTERVAL);
        }
    };

    public AutoScrollViewPager(Context context) {
        super(context);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 开始自动轮播
     */
    public void onResume() {
        mStopped = false;
        schedule();
    }

    /**
     * 停止自动轮播
     */
    public void onPause() {
        mStopped = true;
        mHandler.removeCallbacks(mTurnPage);
    }

    /**
     * 页面销毁：停止轮播并移除所有回调
     */
    public void onDestroy() {
        mStopped = true;
        mHandler.removeCallbacksAndMessages(null);
    }

    private void schedule() {
        // Removing first means repeated resume, attach or finger-up calls never stack two timers,
        // which would make pages turn too often.
        mHandler.removeCallbacks(mTurnPage);
        mHandler.postDelayed(mTurnPage, INTERVAL);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A view re-attached after onPause()/onDestroy() stays stopped until onResume().
        if (!mStopped) {
            schedule();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the loop so it does not keep turning a view that is off the window.
        mHandler.removeCallbacks(mTurnPage);
        super.onDetachedFromWindow();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        // A finger-up or cancel restarts the full 3 s count. While stopped, touching does not
        // restart it.
        if (action == MotionEvent.ACTION_DOWN) {
            // 用户拖动时不自动翻页
            mHandler.removeCallbacks(mTurnPage);
        } else if (!mStopped && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
            schedule();
        }
        return super.dispatchTouchEvent(ev);
    }
}
