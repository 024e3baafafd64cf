package com.brirera.acsqzc.banner.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图适配器基类：子类用 onCreateHolder 创建页面，用 onBindView 绑定每一页的数据。
 */
public abstract class BannerAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    protected List<T> mDatas = new ArrayList<>();

    public BannerAdapter(List<T> datas) {
        if (datas != null) {
            // A non-null list is used directly, not copied, so the caller's later changes show
            // after notify calls.
            mDatas = datas;
        }
    }

    /**
     * 创建页面的 ViewHolder
     */
    public abstract VH onCreateHolder(ViewGroup parent, int viewType);

    /**
     * 绑定一页数据
     *
     * @param position 页面位置
     * @param size     总页数
     */
    public abstract void onBindView(VH holder, T data, int position, int size);

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        return onCreateHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        // position is 0-based, and size always equals getItemCount().
        onBindView(holder, mDatas.get(position), position, mDatas.size());
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }
}
