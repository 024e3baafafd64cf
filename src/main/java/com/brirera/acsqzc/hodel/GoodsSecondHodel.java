/*
 * Shows the takeaway entry row, where each of four image tiles is tied by position to one entry of
 * the list given at construction. A tap posts that entry's link as sku_id, together with the key
 * and session id, to the takeaway info endpoint. Progress, success and failure are reported
 * through the shared ShowProgressCallBack.
 */
package com.brirera.acsqzc.hodel;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.brirera.acsqzc.R;
import com.brirera.acsqzc.api.HelpHttpService;
import com.brirera.acsqzc.model.SeedingModel;
import com.brirera.acsqzc.samoneasyrecyclerview.samonadapter.SamonBaseViewHolder;
import com.brirera.acsqzc.util.AndroidScheduler;
import com.brirera.acsqzc.util.HelpShopAppUtil;
import com.brirera.acsqzc.util.LogUtil;
import com.google.gson.Gson;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 外卖入口
 */

public class GoodsSecondHodel extends SamonBaseViewHolder<SeedingModel.ProductsBean> {
    private ImageView iv_left;
    private ImageView iv_right;
    private TextView tv_type_info;
    private TextView tv_type_title;
    private ImageView iv_left2;
    private ImageView iv_right2;
    private List<SeedingModel.WaimaiBean> mWaimais;
    private GoodsFourHodel.ShowProgressCallBack mCallBack;

    /**
     * Only the list reference is kept, so later changes to that list are seen by the taps.
     */
    public GoodsSecondHodel(@NonNull ViewGroup viewGroup, List<SeedingModel.WaimaiBean> mWaimais, GoodsFourHodel.ShowProgressCallBack mCallBack) {
        super(viewGroup, R.layout.seeding_wm_item);
        this.mWaimais = mWaimais;
        this.mCallBack = mCallBack;
        iv_left = (ImageView) itemView.findViewById(R.id.iv_left);
        iv_right = (ImageView) itemView.findViewById(R.id.iv_right);
        iv_left2 = (ImageView) itemView.findViewById(R.id.iv_left2);
        iv_right2 = (ImageView) itemView.findViewById(R.id.iv_right2);
        tv_type_info = (TextView) itemView.findViewById(R.id.tv_type_info);
        tv_type_title = (TextView) itemView.findViewById(R.id.tv_type_title);

    }

    @Override
    public void setData(SeedingModel.ProductsBean second_title) {
        // Listeners are attached again on every bind; the bound product itself is not read.
        super.setData(second_title);
        //外卖1
        iv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tiles map to fixed indexes 0 to 3, so the list must hold at least four entries
                // or a tap throws IndexOutOfBoundsException.
                getUrl(mWaimais.get(0).getLink());
            }
        });

        //外卖2
        iv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getUrl(mWaimais.get(1).getLink());
            }
        });


        //外卖3
        iv_left2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getUrl(mWaimais.get(2).getLink());
            }
        });

        //外卖4
        iv_right2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getUrl(mWaimais.get(3).getLink());
            }
        });
    }

    //外卖请求商品详情
    private void getUrl(String SkuId) {
        // The callback may be null, so every use in this method is checked.
        if (mCallBack != null) {
            mCallBack.showCallBack();
        }
        // TreeMap sorts its keys, so Gson writes the JSON object as ak, sessionid, sku_id whatever
        // the put order.
        Map<String, String> map = new TreeMap<>();
        map.put("ak", HelpShopAppUtil.getHmKey());
        map.put("sku_id", SkuId);
        map.put("sessionid", HelpShopAppUtil.getInstance().sessionID());
        // A new service and a new Gson are created for each tap.
        HelpHttpService mapiService = new HelpHttpService();
        Gson gson = new Gson();
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), gson.toJson(map));
        // The request runs on a new thread and both outcomes are delivered on the main thread, so
        // the callbacks may update views.
        mapiService.waimai_info(body).observeOn(AndroidScheduler.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(new Consumer<SeedingModel.ProductsBean>() {
                    @Override
                    public void accept(SeedingModel.ProductsBean data) throws Exception {
                        if (mCallBack != null) {
                            // Passes the decoded product to the host.
                            mCallBack.requestSuccessCallBack(data);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // On failure the message is logged, and dissCallBack gets null instead of
                        // a pager.
                        LogUtil.d("SeedingMainActivity", throwable.getMessage());
                        if (mCallBack != null) {
                            mCallBack.dissCallBack(null);
                        }
                    }
                });
    }
}
