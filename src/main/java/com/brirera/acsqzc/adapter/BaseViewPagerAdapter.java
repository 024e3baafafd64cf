package com.brirera.acsqzc.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.brirera.acsqzc.widget.RoundRectImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图适配器：每一页是一张圆角图片，底部叠一行副标题。
 * 子类实现 loadImage 加载图片、setSubTitle 设置副标题（不设置文字时副标题隐藏）。
 */
public abstract class BaseViewPagerAdapter<T> extends PagerAdapter {

    private final Context mContext;
    private final List<T> mData = new ArrayList<>();
    private final OnAutoViewPagerItemClickListener<T> mListener;

    public BaseViewPagerAdapter(Context context, OnAutoViewPagerItemClickListener<T> listener) {
        mContext = context;
        mListener = listener;
    }

    /**
     * 追加一组数据
     */
    public void add(List<T> list) {
        // A null list appends nothing but still notifies.
        if (list != null) {
            mData.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * 追加一条数据
     */
    public void add(T item) {
        // A null item is stored and passed to loadImage and setSubTitle as is.
        mData.add(item);
        notifyDataSetChanged();
    }

    /**
     * 加载第 position 页的图片
     */
    public abstract void loadImage(RoundRectImageView imageView, int position, T data);

    /**
     * 设置第 position 页的副标题
     */
    public abstract void setSubTitle(TextView textView, int position, T data);

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page view itself is the key object returned by instantiateItem.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // position must be below getCount(). add() only appends, so indices of pages already built
        // stay valid.
        final T data = mData.get(position);
        FrameLayout page = new FrameLayout(mContext);
        page.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        RoundRectImageView imageView = new RoundRectImageView(mContext);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        page.addView(imageView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        TextView subTitle = new TextView(mContext);
        subTitle.setTextColor(Color.WHITE);
        subTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        subTitle.setSingleLine(true);
        subTitle.setEllipsize(TextUtils.TruncateAt.END);
        subTitle.setShadowLayer(2f, 0f, 1f, Color.BLACK);
        // Converts 8 dp to pixels, rounded. At density 1.33, 8 × 1.33 + 0.5 = 11.14, which gives
        // 11 px.
        int padding = (int) (8 * mContext.getResources().getDisplayMetrics().density + 0.5f);
        subTitle.setPadding(padding, padding, padding, padding);
        // The subtitle is added after the image, so it draws on top of it, anchored to the bottom.
        page.addView(subTitle, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM));

        loadImage(imageView, position, data);
        setSubTitle(subTitle, position, data);
        // Checked after setSubTitle, so a subclass that sets no text gets no empty padded bar over
        // the image.
        if (TextUtils.isEmpty(subTitle.getText())) {
            subTitle.setVisibility(View.GONE);
        }

        page.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // position and data are fixed when the page is built and are not refreshed
                    // afterwards.
                    mListener.onItemClick(position, data);
                }
            }
        });
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * 轮播图点击回调
     */
    public interface OnAutoViewPagerItemClickListener<T> {
        void onItemClick(int position, T data);
    }
}
