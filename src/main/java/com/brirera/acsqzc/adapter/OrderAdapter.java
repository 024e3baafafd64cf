/*
 * Adapts a list of OrderModel.OrderListBean entries to a recycler view and creates an
 * OrderInfoHodel for every row.
 */
package com.brirera.acsqzc.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.brirera.acsqzc.hodel.OrderInfoHodel;
import com.brirera.acsqzc.model.OrderModel;
import com.brirera.acsqzc.model.SeedingModel;
import com.brirera.acsqzc.samoneasyrecyclerview.samonadapter.SamonBaseViewHolder;
import com.brirera.acsqzc.samoneasyrecyclerview.samonadapter.SamonRecyclerArrayAdapter;

/**
 * 订单列表适配器
 */
public class OrderAdapter extends SamonRecyclerArrayAdapter<OrderModel.OrderListBean> {

    private SeedingModel mSeedingModel;

    public OrderAdapter(Context context) {
        super(context);
    }

    @Override
    public SamonBaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is not consulted, so every position gets the same holder kind regardless of
        // what the superclass reports.
        return new OrderInfoHodel(parent);
    }

}
