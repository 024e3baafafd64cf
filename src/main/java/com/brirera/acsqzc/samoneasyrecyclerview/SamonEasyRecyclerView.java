package com.brirera.acsqzc.samoneasyrecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.brirera.acsqzc.samoneasyrecyclerview.samonswipe.SamonSwipeRefreshLayout;

/**
 * 带下拉刷新的列表控件：FrameLayout 里包一个 SamonSwipeRefreshLayout，刷新布局里是 RecyclerView。
 * addView(View) 把一个视图盖在列表上面（例如"没有结果"的提示），removeView(View) 再把它拿掉。
 * 适配器数据一有变化就结束刷新动画。
 */
public class SamonEasyRecyclerView extends FrameLayout {

    /**
     * The only child at construction. Overlays added later draw above it, because FrameLayout
     * draws later children on top.
     */
    private SamonSwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private RecyclerView.Adapter<?> mAdapter;

    /**
     * 数据变化时停止刷新
     */
    private final RecyclerView.AdapterDataObserver mObserver = new RecyclerView.AdapterDataObserver() {
        // Every kind of change ends the spinner. A refresh that ends with no new items must still
        // notify (removeAll does), or the spinner keeps turning.
        @Override
        public void onChanged() {
            stopRefreshing();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            stopRefreshing();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            stopRefreshing();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            stopRefreshing();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            stopRefreshing();
        }
    };

    public SamonEasyRecyclerView(Context context) {
        this(context, null);
    }

    public SamonEasyRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SamonEasyRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mSwipeRefreshLayout = new SamonSwipeRefreshLayout(context);
        // 没有设置刷新回调之前不允许下拉，否则刷新圈会一直转
        mSwipeRefreshLayout.setEnabled(false);
        mRecyclerView = new RecyclerView(context);
        mRecyclerView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mSwipeRefreshLayout.addView(mRecyclerView);
        // Goes straight to FrameLayout with full-size params. The overridden one-argument addView
        // is meant for overlays only.
        super.addView(mSwipeRefreshLayout, -1, new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        mRecyclerView.setLayoutManager(layoutManager);
    }

    /**
     * 设置适配器，并监听它的数据变化来结束刷新（同一个适配器重复设置也没问题）
     */
    public void setAdapter(RecyclerView.Adapter<?> adapter) {
        // Unregister from the old adapter first. Otherwise it keeps stopping this view's spinner
        // after being replaced, and setting the same adapter again would register it twice, which
        // throws IllegalStateException.
        if (mAdapter != null) {
            mAdapter.unregisterAdapterDataObserver(mObserver);
        }
        mAdapter = adapter;
        if (adapter != null) {
            adapter.registerAdapterDataObserver(mObserver);
        }
        mRecyclerView.setAdapter(adapter);
    }

    /**
     * 设置下拉刷新回调，设置后才能下拉刷新
     */
    public void setRefreshListener(SamonSwipeRefreshLayout.OnRefreshListener listener) {
        mSwipeRefreshLayout.setOnRefreshListener(listener);
        mSwipeRefreshLayout.setEnabled(true);
    }

    public void addOnScrollListener(RecyclerView.OnScrollListener listener) {
        mRecyclerView.addOnScrollListener(listener);
    }

    /**
     * 把 view 盖在列表上面；已经加过的不会重复加，在别的父布局里的会先移出来
     */
    @Override
    public void addView(View child) {
        // Already a child, so nothing to do. Repeated calls leave a single overlay.
        if (child == null || child.getParent() == this) {
            return;
        }
        // A view can have only one parent. Adding it while it is still attached elsewhere throws
        // IllegalStateException.
        if (child.getParent() instanceof ViewGroup) {
            ((ViewGroup) child.getParent()).removeView(child);
        }
        super.addView(child);
    }

    /**
     * 移除盖在列表上的 view；不在这里的 view（以及列表本身）忽略
     */
    @Override
    public void removeView(View view) {
        // The refresh layout holds the list and is never removed through this method.
        if (view == null || view == mSwipeRefreshLayout || view.getParent() != this) {
            return;
        }
        super.removeView(view);
    }

    private void stopRefreshing() {
        // Also runs when no refresh is in progress. Setting false then changes nothing.
        mSwipeRefreshLayout.setRefreshing(false);
    }
}
