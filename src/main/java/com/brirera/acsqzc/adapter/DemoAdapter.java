/*
 * Backs a recycler list of plain strings. Every row is built with the same DemoHodel holder,
 * whatever view type the superclass reports, and the item count comes straight from the
 * superclass.
 */
package com.brirera.acsqzc.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.brirera.acsqzc.hodel.DemoHodel;
import com.brirera.acsqzc.samoneasyrecyclerview.samonadapter.SamonBaseViewHolder;
import com.brirera.acsqzc.samoneasyrecyclerview.samonadapter.SamonRecyclerArrayAdapter;

public class DemoAdapter extends SamonRecyclerArrayAdapter<String> {
    public DemoAdapter(Context context) {
        super(context);
    }

    @Override
    public SamonBaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is not consulted, so one holder kind serves every position.
        return new DemoHodel(parent);
    }

    @Override
    public int getCount() {
        return super.getCount();
    }

}
