package com.brirera.acsqzc.samoneasyrecyclerview.samonswipe;

import android.content.Context;
import android.util.AttributeSet;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * 下拉刷新布局：在 SwipeRefreshLayout 的基础上使用自己的刷新回调接口，
 * 这样页面只需要实现 SamonSwipeRefreshLayout.OnRefreshListener。
 */
public class SamonSwipeRefreshLayout extends SwipeRefreshLayout {

    public SamonSwipeRefreshLayout(Context context) {
        super(context);
    }

    public SamonSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 设置下拉刷新回调
     */
    public void setOnRefreshListener(final OnRefreshListener listener) {
        // Wraps the listener in the library's interface. A null listener is accepted here and only
        // throws NullPointerException when a refresh starts.
        super.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                listener.onRefresh();
            }
        });
    }

    /**
     * 下拉刷新回调
     */
    public interface OnRefreshListener {
        void onRefresh();
    }
}
