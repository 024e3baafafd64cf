/*
 * Adapts a list of IntegralModel.PointsListBean entries to a recycler view. Each row is built by a
 * JifenHodel, whatever its view type.
 */
package com.brirera.acsqzc.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.brirera.acsqzc.hodel.JifenHodel;
import com.brirera.acsqzc.model.IntegralModel;
import com.brirera.acsqzc.samoneasyrecyclerview.samonadapter.SamonBaseViewHolder;
import com.brirera.acsqzc.samoneasyrecyclerview.samonadapter.SamonRecyclerArrayAdapter;

/**
 * 积分列表适配器
 */
public class IntegralListAdapter extends SamonRecyclerArrayAdapter<IntegralModel.PointsListBean> {

    public IntegralListAdapter(Context context) {
        super(context);
    }

    @Override
    public SamonBaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        // There is no branching on viewType, so adding a second row layout means changing this
        // method.
        return new JifenHodel(parent);
    }

}
