package com.brirera.acsqzc.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 直接把传入的若干 View 作为 ViewPager 的页面
 */
public class MyPageAdapter extends PagerAdapter {

    private final List<View> mViews;

    public MyPageAdapter(List<View> views) {
        // A null list gives an empty pager. A non-null list is used directly, so later changes to
        // it show after notifyDataSetChanged().
        mViews = views == null ? new ArrayList<View>() : views;
    }

    @Override
    public int getCount() {
        return mViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = mViews.get(position);
        // A View can have only one parent, so it is detached first; otherwise addView throws
        // IllegalStateException.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
