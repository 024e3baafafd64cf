/*
 * Binds one prize record to a row with its title, image, start and end times, and a use button.
 * The button's look and action depend on the used flag. For an unused record the button opens the
 * record's target through StartAppUtil with its deeplink, link and app name.
 */
package com.brirera.acsqzc.hodel;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.brirera.acsqzc.R;
import com.brirera.acsqzc.model.SeedingModel;
import com.brirera.acsqzc.model.WinRecordModel;
import com.brirera.acsqzc.samoneasyrecyclerview.samonadapter.SamonBaseViewHolder;
import com.brirera.acsqzc.util.StartAppUtil;
import com.squareup.picasso.Picasso;

public class WinRecordHodel extends SamonBaseViewHolder<WinRecordModel.RecordBean> {
    private TextView tv_name;
    private TextView tv_type;
    private ImageView iv_icon;
    private TextView tv_time;
    private TextView tv_to_user;

    public WinRecordHodel(@NonNull ViewGroup parent) {
        super(parent, R.layout.seed_win_record_layout);
        tv_name = (TextView) itemView.findViewById(R.id.tv_name);
        tv_type = (TextView) itemView.findViewById(R.id.tv_type);
        iv_icon = (ImageView) itemView.findViewById(R.id.iv_icon);
        tv_time = (TextView) itemView.findViewById(R.id.tv_time);
        tv_to_user = (TextView) itemView.findViewById(R.id.tv_to_user);
    }

    @Override
    public void setData(WinRecordModel.RecordBean data) {
        super.setData(data);
        tv_name.setText(data.getTitle());
        // The end time goes into tv_type, and the start time goes into tv_time below.
        tv_type.setText(data.getEnd_time());
        // Loaded with no placeholder and no empty-URL check.
        Picasso.with(getContext()).load(data.getImg()).into(iv_icon);
        tv_time.setText(data.getStart_time());
        //是否有使用按钮
        if (data.getUsed().equals("1")) {
            //灰色按钮
            tv_to_user.setTextColor(Color.parseColor("#788090"));
            // Clearing the listener matters because holders are reused; a row that last showed an
            // unused record would otherwise keep its open action.
            tv_to_user.setBackgroundResource(R.drawable.gray_button);
            //设置没有使用功能
            tv_to_user.setOnClickListener(null);
        } else {
            //可用按钮
            tv_to_user.setTextColor(Color.parseColor("#ffffff"));
            // getUsed must be non-null. Any value other than "1", including an empty one, counts
            // as usable.
            tv_to_user.setBackgroundResource(R.drawable.button_background);
            tv_to_user.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //打开对应应用
                    SeedingModel.ProductsBean bean = new SeedingModel.ProductsBean();
                    bean.setDeeplink(data.getDeeplink());
                    bean.setLink(data.getLink());
                    bean.setApp(data.getAppName());
                    startTaoBao(bean);
                }
            });
        }
        // The button text comes from the record's description in both branches.
        tv_to_user.setText(data.getDes());
    }

    //开始打开淘宝
    private void startTaoBao(SeedingModel.ProductsBean bean) {
        // Delegates to StartAppUtil with this holder's context.
        StartAppUtil.getInstance().openTaobao(getContext(), bean);
    }
}
