/*
 * Adapts a list of WinRecordModel.RecordBean prize records to a recycler view and builds every row
 * with a WinRecordHodel.
 */
package com.brirera.acsqzc.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.brirera.acsqzc.hodel.WinRecordHodel;
import com.brirera.acsqzc.model.SeedingModel;
import com.brirera.acsqzc.model.WinRecordModel;
import com.brirera.acsqzc.samoneasyrecyclerview.samonadapter.SamonBaseViewHolder;
import com.brirera.acsqzc.samoneasyrecyclerview.samonadapter.SamonRecyclerArrayAdapter;

/**
 * 中奖记录列表适配器
 */
public class WinRecordAdapter extends SamonRecyclerArrayAdapter<WinRecordModel.RecordBean> {

    private SeedingModel mSeedingModel;

    public WinRecordAdapter(Context context) {
        super(context);
    }

    @Override
    public SamonBaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored here, so any view types the superclass chooses have no effect on
        // which holder is made.
        return new WinRecordHodel(parent);
    }

}
