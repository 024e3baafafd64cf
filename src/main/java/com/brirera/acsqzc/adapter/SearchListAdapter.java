/*
 * Shows search results, which are SeedingModel.ProductsBean items just as in the goods list. Every
 * row uses only the GoodsFourHodel layout.
 */
package com.brirera.acsqzc.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.brirera.acsqzc.hodel.GoodsFourHodel;
import com.brirera.acsqzc.model.SeedingModel;
import com.brirera.acsqzc.samoneasyrecyclerview.samonadapter.SamonBaseViewHolder;
import com.brirera.acsqzc.samoneasyrecyclerview.samonadapter.SamonRecyclerArrayAdapter;

/**
 * 搜索--列表适配器
 */
public class SearchListAdapter extends SamonRecyclerArrayAdapter<SeedingModel.ProductsBean> {
    public SearchListAdapter(Context context) {
        super(context);
    }

    @Override
    public SamonBaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        // The holder is built from the parent alone, unlike the goods list's first two holders, so
        // no setData step is needed before rows appear.
        return new GoodsFourHodel(parent);
    }

}
