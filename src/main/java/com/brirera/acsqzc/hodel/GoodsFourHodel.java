/*
 * Binds one product to a list row: title, cover image, label, struck-through original price,
 * coupon amount, price after coupon, button text and points. The nested ShowProgressCallBack is
 * how the header and takeaway holders report progress, search and request results to their host.
 */
package com.brirera.acsqzc.hodel;

import android.graphics.Paint;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.brirera.acsqzc.R;
import com.brirera.acsqzc.adapter.AutoScrollViewPager;
import com.brirera.acsqzc.model.SeedingModel;
import com.brirera.acsqzc.samoneasyrecyclerview.samonadapter.SamonBaseViewHolder;
import com.brirera.acsqzc.widget.RoundRectImageView;
import com.squareup.picasso.Picasso;

/**
 * 商品列表项
 */

public class GoodsFourHodel extends SamonBaseViewHolder<SeedingModel.ProductsBean> {
    private TextView tv_title;
    private RoundRectImageView iv_goods_icon;
    private TextView tv_sales_size;
    private TextView tv_original_price;
    private TextView tv_quan_price;
    private TextView tv_quan_last_price;
    private TextView tv_integral;
    private TextView tv_points;
    private LinearLayout ll_info;
    private RelativeLayout rl_goods_item;

    /**
     * Child views are looked up once here, so setData only assigns values.
     */
    public GoodsFourHodel(@NonNull ViewGroup parent) {
        super(parent, R.layout.seeding_goods_item);
        tv_title = (TextView) itemView.findViewById(R.id.tv_title);
        iv_goods_icon = (RoundRectImageView) itemView.findViewById(R.id.iv_goods_icon);
        tv_sales_size = (TextView) itemView.findViewById(R.id.tv_sales_size);
        tv_original_price = (TextView) itemView.findViewById(R.id.tv_original_price);
        tv_quan_price = (TextView) itemView.findViewById(R.id.tv_quan_price);
        tv_quan_last_price = (TextView) itemView.findViewById(R.id.tv_quan_last_price);
        tv_integral = (TextView) itemView.findViewById(R.id.tv_integral);
        tv_points = (TextView) itemView.findViewById(R.id.tv_points);
        ll_info = (LinearLayout) itemView.findViewById(R.id.ll_info);
        rl_goods_item = (RelativeLayout) itemView.findViewById(R.id.rl_goods_item);
    }

    @Override
    public void setData(SeedingModel.ProductsBean data) {
        super.setData(data);
        tv_title.setText(data.getTitle());
        //加载图片
        if (!TextUtils.isEmpty(data.getImg())) {
            // A load happens only when an image URL is present, and the default image covers both
            // loading and errors. With an empty URL the view keeps its current drawable.
            Picasso.with(getContext()).load(data.getImg()).placeholder(R.mipmap.seeding_default).error(R.mipmap.seeding_default).into(iv_goods_icon);
        }
        //标签
        tv_sales_size.setText(data.getDescribe());
        //原价
        tv_original_price.setText("原价 ："+data.getPromotionPrice());
        // TextView原价
        tv_original_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        //优惠金额
        tv_quan_price.setText(data.getCoupon()+"元");
        tv_quan_last_price.setText(data.getPriceAfterCoupon());
        //兑换
        tv_integral.setText(data.getButton());
        tv_points.setText(data.getPoints());
    }

    //是否显示progressbar
    public interface ShowProgressCallBack {
        /**
         * Called just before the takeaway request starts.
         */
        void showCallBack();

        /**
         * Receives the banner pager from the header holder's constructor, and null when the
         * takeaway request fails.
         */
        void dissCallBack(AutoScrollViewPager viewPager);

        /**
         * Receives the product returned by a successful takeaway request, delivered on the main
         * thread.
         */
        void requestSuccessCallBack(SeedingModel.ProductsBean data);

        /**
         * Receives the search box text, or an empty string.
         */
        void startSearch(String keyword);
    }
}
