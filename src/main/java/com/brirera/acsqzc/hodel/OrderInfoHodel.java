/*
 * Binds one order to a list row and wires two buttons. One copies the order number to the
 * clipboard, and the other opens the order's link in an external app through StartAppUtil. The
 * header joins the app name and order number; the other order fields are shown as given.
 */
package com.brirera.acsqzc.hodel;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.brirera.acsqzc.R;
import com.brirera.acsqzc.model.OrderModel;
import com.brirera.acsqzc.model.SeedingModel;
import com.brirera.acsqzc.samoneasyrecyclerview.samonadapter.SamonBaseViewHolder;
import com.brirera.acsqzc.util.SoftKeyboardUtil;
import com.brirera.acsqzc.util.StartAppUtil;
import com.brirera.acsqzc.widget.RoundRectImageView;
import com.squareup.picasso.Picasso;

public class OrderInfoHodel extends SamonBaseViewHolder<OrderModel.OrderListBean> {
    private TextView tv_order_name;
    private TextView tv_order_state;
    private RoundRectImageView iv_order_photo;
    private TextView tv_order_title;
    private TextView tv_order_time;
    private TextView tv_order_score;
    private TextView tv_order_price;
    private TextView tv_integral;
    private TextView tv_copy;

    /**
     * Child views are looked up once, so setData only assigns values.
     */
    public OrderInfoHodel(@NonNull ViewGroup parent) {
        super(parent, R.layout.order_seeding_info_layout);
        tv_order_name = (TextView) itemView.findViewById(R.id.tv_order_name);
        tv_order_state = (TextView) itemView.findViewById(R.id.tv_order_state);
        iv_order_photo = (RoundRectImageView) itemView.findViewById(R.id.iv_order_photo);
        tv_order_title = (TextView) itemView.findViewById(R.id.tv_order_title);
        tv_order_time = (TextView) itemView.findViewById(R.id.tv_order_time);
        tv_order_score = (TextView) itemView.findViewById(R.id.tv_order_score);
        tv_order_price = (TextView) itemView.findViewById(R.id.tv_order_price);
        tv_integral = (TextView) itemView.findViewById(R.id.tv_integral);
        tv_copy = (TextView) itemView.findViewById(R.id.tv_copy);
    }

    @Override
    public void setData(OrderModel.OrderListBean data) {
        super.setData(data);
        // Example: app "X" and order_sn "123" give "X 123".
        String name = data.getApp() + " " + data.getOrder_sn();
        tv_order_name.setText(name);
        tv_order_state.setText(data.getStatus());
        tv_order_title.setText(data.getProduct());
        tv_order_time.setText(data.getOrder_time());
        // Points of 20 render as 送20积分.
        tv_order_score.setText("送" + data.getPoints() + "积分");
        tv_order_price.setText(data.getOrder_price());
        //加载图片
        if (!TextUtils.isEmpty(data.getImg())) {
            Picasso.with(getContext()).load(data.getImg()).placeholder(R.mipmap.seeding_default).error(R.mipmap.seeding_default).into(iv_order_photo);
        }
        //复制 订单号
        tv_copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each bind replaces this listener, so it copies the number of the order now
                // bound, captured from data.
                SoftKeyboardUtil.getInstance().writeClipboard(getContext(), data.getOrder_sn());
            }
        });
        tv_integral.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // StartAppUtil takes a product bean, so a fresh one is built from the order's link
                // and deeplink with a fixed package name.
                SeedingModel.ProductsBean bean = new SeedingModel.ProductsBean();
                bean.setLink(data.getLink());
                bean.setDeeplink(data.getDeeplink());
                bean.setApp("com.taobao.taobao");
                StartAppUtil.getInstance().openTaobao(getContext(), bean);
            }
        });

    }


}
