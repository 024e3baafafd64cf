/*
 * Holds a plain string row inflated from the goods item layout; setData only passes the string to
 * the base holder and binds no views.
 */
package com.brirera.acsqzc.hodel;

import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.brirera.acsqzc.R;
import com.brirera.acsqzc.samoneasyrecyclerview.samonadapter.SamonBaseViewHolder;

public class DemoHodel extends SamonBaseViewHolder<String> {
    public DemoHodel(@NonNull ViewGroup viewGroup) {
        super(viewGroup, R.layout.seeding_goods_item);
    }

    @Override
    public void setData(String second_title) {
        super.setData(second_title);
    }
}
