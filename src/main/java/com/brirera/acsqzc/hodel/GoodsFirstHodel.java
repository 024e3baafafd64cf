/*
 * Builds the header row of the product list, which holds an auto-scrolling image banner and a
 * search box. The constructor inflates the layout and hands the banner pager to the shared
 * callback through dissCallBack. It then fills the pager from the banner list. Each setData wires
 * the search text to startSearch and a five-tap gesture on the search icon that sets
 * CommonUtil.isShwoToast. Tapping a banner opens AczkWebViewActivity with that banner's link and
 * title, and first shows a toast of the link when the flag is set.
 */
package com.brirera.acsqzc.hodel;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.brirera.acsqzc.R;
import com.brirera.acsqzc.activity.AczkWebViewActivity;
import com.brirera.acsqzc.adapter.AutoScrollViewPager;
import com.brirera.acsqzc.adapter.BaseViewPagerAdapter;
import com.brirera.acsqzc.model.SeedingModel;
import com.brirera.acsqzc.samoneasyrecyclerview.samonadapter.SamonBaseViewHolder;
import com.brirera.acsqzc.util.CommonUtil;
import com.brirera.acsqzc.util.LogUtil;
import com.brirera.acsqzc.widget.RoundRectImageView;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 轮播图
 *
 */

public class GoodsFirstHodel extends SamonBaseViewHolder<SeedingModel.ProductsBean> {
    private AutoScrollViewPager banner;
    private BaseViewPagerAdapter<SeedingModel.BannerBean> mBaseViewPagerAdapter;
    /**
     * Shared with the other holders; it must be non-null here because the constructor calls it
     * without a check.
     */
    private GoodsFourHodel.ShowProgressCallBack mCallBack;
    private TextView tv_search;
    private EditText et_search;
    private ImageView iv_search;

    public GoodsFirstHodel(@NonNull ViewGroup parent, List<SeedingModel.BannerBean> mBanners, GoodsFourHodel.ShowProgressCallBack mCallBack) {
        super(parent, R.layout.seeding_banner_item);
        this.mCallBack = mCallBack;
        banner = (AutoScrollViewPager) itemView.findViewById(R.id.banner);
        tv_search = (TextView) itemView.findViewById(R.id.tv_search);
        et_search = (EditText) itemView.findViewById(R.id.et_search);
        iv_search = (ImageView) itemView.findViewById(R.id.iv_search);

        //消费软键盘的编辑动作
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning true marks every keyboard action as handled, so the keyboard's action
                // key never starts a search; only the text button does.
                return true;
            }
        });

        this.mCallBack.dissCallBack(banner);
        // Field initializers have already run by now, so the listener field is set when the
        // adapter is built.
        initView(mBanners);
    }

    @Override
    public void setData(SeedingModel.ProductsBean data) {
        super.setData(data);
        //开始搜索
        tv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the typed text, or an empty string when nothing is typed.
                mCallBack.startSearch(TextUtils.isEmpty(et_search.getText().toString()) ? "" : et_search.getText().toString());
            }
        });

        //显示debug模式
        iv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                count++;
                LogUtil.d("debug-->","点击数="+count);
                // Example: with taps at 0, 0.5, 1, 1.5 and 2 s, the first tap stores startTime and
                // the fifth stores endTime. Since 2000 < 3000, the flag is set and count returns
                // to 0; nothing here clears the flag again.
                if (count == 1) {
                    //赋值开始时间
                    startTime = System.currentTimeMillis();
                }
                if (count == 5) {
                    //赋值结束时间
                    endTime = System.currentTimeMillis();
                }

                if (count >= 5) {
                    if (endTime - startTime < 3 * 1000) {
                        //为true时打开debug模式
                        CommonUtil.isShwoToast = true;

                    }
                    //记得还原
                    count = 0;
                }

                // This runs on every tap after the checks above. Example: taps at 0, 1, 2 and 3.5
                // s leave count at 4, then reset it to 0 with startTime at 3.5 s, so the next tap
                // starts a new burst at count 1.
                if (System.currentTimeMillis() - startTime > 3 * 1000) {
                    //超过3秒 重置次数
                    count = 0;
                    startTime = System.currentTimeMillis();
                }

            }
        });

    }

    int count =0;
    private long startTime;
    private long endTime;

    private void initView(List<SeedingModel.BannerBean> mBanners) {
        mBaseViewPagerAdapter = new BaseViewPagerAdapter<SeedingModel.BannerBean>(getContext(), listener) {
            @Override
            public void loadImage(RoundRectImageView bannerImage, int realPosition, SeedingModel.BannerBean data) {
                // Rounds the corners at radius 5 before Picasso loads the banner URL into the
                // view.
                bannerImage.setRadius(5);
                Picasso.with(getContext()).load(data.getUrl()).into(bannerImage);
            }

            @Override
            public void setSubTitle(TextView desc, int realPosition, SeedingModel.BannerBean data) {

            }
        };
        banner.setAdapter(mBaseViewPagerAdapter);
        mBaseViewPagerAdapter.add(mBanners);
    }

    private BaseViewPagerAdapter.OnAutoViewPagerItemClickListener listener = new BaseViewPagerAdapter.OnAutoViewPagerItemClickListener<SeedingModel.BannerBean>() {
        @Override
        public void onItemClick(int position, SeedingModel.BannerBean dataBean) {
            startDeepLink(dataBean);
        }
    };

    private void startDeepLink(SeedingModel.BannerBean mBannerBean) {
        Intent intent = new Intent(getContext(), AczkWebViewActivity.class);
        if (CommonUtil.isShwoToast) {
            Toast.makeText(getContext(), "触发了打开链接 link = " + mBannerBean.getLink(), Toast.LENGTH_SHORT).show();
        }
        intent.putExtra("url", mBannerBean.getLink());
        intent.putExtra("title", mBannerBean.getTitle());
        // Lets the start succeed even when the holder's context is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getContext().startActivity(intent);
    }
}
