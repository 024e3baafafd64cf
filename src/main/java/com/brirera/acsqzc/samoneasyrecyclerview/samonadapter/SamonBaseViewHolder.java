package com.brirera.acsqzc.samoneasyrecyclerview.samonadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 列表项 ViewHolder 基类：子类在构造里传入布局，重写 setData 绑定数据（记得调用 super）。
 */
public class SamonBaseViewHolder<M> extends RecyclerView.ViewHolder {

    public SamonBaseViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * 把布局 res 加载进 parent（不直接添加到 parent 上）
     */
    public SamonBaseViewHolder(ViewGroup parent, @LayoutRes int res) {
        // attachToRoot is false because RecyclerView attaches items itself. Passing parent still
        // lets the layout's own width and height attributes take effect.
        super(LayoutInflater.from(parent.getContext()).inflate(res, parent, false));
    }

    /**
     * 绑定数据，基类什么也不做
     */
    public void setData(M data) {
    }

    protected Context getContext() {
        return itemView.getContext();
    }
}
