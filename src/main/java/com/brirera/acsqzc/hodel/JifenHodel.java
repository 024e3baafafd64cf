/*
 * Binds one points record to a row showing description, time and points amount, and colors the
 * amount by the record's status.
 */
package com.brirera.acsqzc.hodel;

import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.brirera.acsqzc.R;
import com.brirera.acsqzc.model.IntegralModel;
import com.brirera.acsqzc.samoneasyrecyclerview.samonadapter.SamonBaseViewHolder;

public class JifenHodel extends SamonBaseViewHolder<IntegralModel.PointsListBean> {
    private TextView tv_name;
    private TextView tv_time;
    private TextView tv_code_size;
    public JifenHodel(@NonNull ViewGroup viewGroup) {
        super(viewGroup,R.layout.integral_seeding_two_item_layout);
         tv_name=(TextView) itemView.findViewById(R.id.tv_name);
         tv_time=(TextView) itemView.findViewById(R.id.tv_time);
         tv_code_size=(TextView) itemView.findViewById(R.id.tv_code_size);
    }

    @Override
    public void setData(IntegralModel.PointsListBean data) {
        super.setData(data);
        tv_name.setText(data.getDes());
        tv_time.setText(data.getCtime());
        // The points value is shown as given, with no sign or unit added.
        tv_code_size.setText(data.getPoints());
        //判断获取还是花费
        if (data.getStatus().equals("1")){
            tv_code_size.setTextColor(Color.parseColor("#F25F2C"));
        }else if(data.getStatus().equals("2")){
            tv_code_size.setTextColor(Color.parseColor("#32B548"));
        }else {
            tv_code_size.setTextColor(Color.parseColor("#999999"));
        }


    }
}
