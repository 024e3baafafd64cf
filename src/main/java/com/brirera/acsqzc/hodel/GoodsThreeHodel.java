/*
 * Holds a section title row inflated from the title layout; the two text views are found once and
 * setData only passes the product to the base holder, so the row shows its layout text.
 */
package com.brirera.acsqzc.hodel;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.brirera.acsqzc.R;
import com.brirera.acsqzc.model.SeedingModel;
import com.brirera.acsqzc.samoneasyrecyclerview.samonadapter.SamonBaseViewHolder;

/**
 * 标题项
 */

public class GoodsThreeHodel extends SamonBaseViewHolder<SeedingModel.ProductsBean> {
    private TextView tv_type_info;
    private TextView tv_type_title;

    public GoodsThreeHodel(@NonNull ViewGroup viewGroup) {
        super(viewGroup,R.layout.seeding_title_item);
        tv_type_info = (TextView) itemView.findViewById(R.id.tv_type_info);
        tv_type_title = (TextView) itemView.findViewById(R.id.tv_type_title);
    }

    @Override
    public void setData(SeedingModel.ProductsBean data) {
        super.setData(data);
    }
}
