/*
 * Base for banner adapters over any item type. Each page holder it creates wraps a newly built
 * rounded image view that fills its parent. The class is abstract, so only a concrete subclass can
 * be created.
 */
package com.brirera.acsqzc.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;

import com.brirera.acsqzc.banner.adapter.BannerAdapter;
import com.brirera.acsqzc.hodel.BannerHodel;
import com.brirera.acsqzc.widget.RoundRectImageView;

import java.util.List;

public abstract class MyBannerAdapter<T>  extends BannerAdapter<T, BannerHodel> {

    public MyBannerAdapter(List<T> mDatas) {
        super(mDatas);
    }
    @Override
    public BannerHodel onCreateHolder(ViewGroup parent, int viewType) {
        RoundRectImageView imageView = new RoundRectImageView(parent.getContext());
        // MATCH_PARENT in both directions makes the image take up the whole banner page.
        imageView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setRadius(5);
        // CENTER_CROP scales each image to fill the page, cropping what overflows.
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new BannerHodel(imageView);
    }

}
