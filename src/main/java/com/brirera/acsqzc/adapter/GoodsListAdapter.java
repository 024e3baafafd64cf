/*
 * Supplies the goods list with four row holders chosen by position. getViewType maps positions 0,
 * 1 and 2 to the codes 1, 2 and 3, and OnCreateViewHolder turns each code into its holder. The
 * first two holders are built from parts of a SeedingModel and a progress callback passed in
 * through setData, so setData must run before those rows are created.
 */
package com.brirera.acsqzc.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.brirera.acsqzc.hodel.GoodsFirstHodel;
import com.brirera.acsqzc.hodel.GoodsFourHodel;
import com.brirera.acsqzc.hodel.GoodsSecondHodel;
import com.brirera.acsqzc.hodel.GoodsThreeHodel;
import com.brirera.acsqzc.model.SeedingModel;
import com.brirera.acsqzc.samoneasyrecyclerview.samonadapter.SamonBaseViewHolder;
import com.brirera.acsqzc.samoneasyrecyclerview.samonadapter.SamonRecyclerArrayAdapter;

/**
 * 商品列表适配器
 * 前三个位置分别使用布局一、布局二、布局三，其余使用布局四
 */
public class GoodsListAdapter extends SamonRecyclerArrayAdapter<SeedingModel.ProductsBean> {

    private int ONE_VIEW = 1;
    private int LAST_VIEW = 2;
    private int JUST_ONE_VIEW = 3;

    private SeedingModel mSeedingModel;
    private String mTitle;
    private GoodsFourHodel.ShowProgressCallBack mCallBack;

    public GoodsListAdapter(Context context) {
        super(context);
    }

    /**
     * Stores the model and callback that the first two holder kinds read when they are
     * constructed, so a later call changes only holders created after it.
     */
    public void setData(SeedingModel seedingModel, GoodsFourHodel.ShowProgressCallBack callBack){
        mSeedingModel = seedingModel;
        mCallBack = callBack;
    }

    @Override
    public SamonBaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        // For example, position 1 yields code 2, which builds a GoodsSecondHodel from the model's
        // waimai data and the stored callback.
        if (viewType == ONE_VIEW) {
            return new GoodsFirstHodel(parent,mSeedingModel.getBanner(),mCallBack);
        } else if (viewType == LAST_VIEW) {
            return new GoodsSecondHodel(parent,mSeedingModel.getWaimai(),mCallBack);
        } else if (viewType == JUST_ONE_VIEW) {
            return new GoodsThreeHodel(parent);
        }
        // Any other code, including whatever the superclass reports for positions from 3 on, gets
        // a GoodsFourHodel built from the parent alone.
        return new GoodsFourHodel(parent);
    }

    @Override
    public int getViewType(int position) {
        if (position == 0){
            return ONE_VIEW;
        } else if (position == 1){
            return LAST_VIEW;
        } else if (position == 2) {
            return JUST_ONE_VIEW;
        }
        return super.getViewType(position);
    }

    @Override
    public int getCount() {
        return super.getCount();
    }

}
