/*
 * Shows a full-screen coupon dialog for one product with its image, title, original and final
 * price, coupon amount and validity dates. newInstance puts the model in the arguments bundle,
 * onCreate reads it back, and onCreateView fills the views once. Tapping the product area builds a
 * link record and passes it to StartAppUtil, then dismisses. The close icon only dismisses.
 */
package com.brirera.acsqzc.fragment;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.brirera.acsqzc.R;
import com.brirera.acsqzc.activity.AczkHelpManager;
import com.brirera.acsqzc.model.GoodsCouponModel;
import com.brirera.acsqzc.model.SeedingModel;
import com.brirera.acsqzc.util.SoftKeyboardUtil;
import com.brirera.acsqzc.util.StartAppUtil;
import com.squareup.picasso.Picasso;

/**
 * @function: 种草优惠券弹窗
 */
public class GoodsCouponFragment extends DialogFragment implements View.OnClickListener {
    /**
     * Key for the serialized model in the arguments bundle.
     */
    private static final String ARG_PARAM1 = "param1";


    /**
     * Null when the fragment has no arguments, and initsetData then fails. Create the fragment
     * only through newInstance, with a model whose getData is non-null.
     */
    GoodsCouponModel mModel;

    private ImageView iv_close;
    private RelativeLayout rl;
    private ImageView iv_goods_picture;
    private TextView tv_good_title;
    private TextView tv_price;
    private TextView tv_yuan_price;
    private TextView tv_coupon_price;
    private TextView tv_coupon_time;


    /**
     * Keeping the model as a Serializable argument lets the system restore it when it recreates
     * the fragment.
     */
    public static GoodsCouponFragment newInstance(GoodsCouponModel param1) {
        GoodsCouponFragment fragment = new GoodsCouponFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_PARAM1, param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mModel = (GoodsCouponModel) getArguments().getSerializable(ARG_PARAM1);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Comes before super.onActivityCreated because window features cannot be requested once
        // the content view is set.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        super.onActivityCreated(savedInstanceState);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));//设置为没颜色
        getDialog().getWindow().getAttributes().dimAmount = 0f;//设置不要变黑
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        // Hides the status bar at the window level as well as through the system UI flags below.
        getDialog().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getDialog().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    private View view;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.goods_seeding_coupon_dialog, container, false);
        // initView must run first, because initsetData writes into the views it looks up.
        initView();
        initsetData();
        return view;
    }

    private void initView() {

        iv_close = view.findViewById(R.id.iv_close);
        iv_goods_picture = view.findViewById(R.id.iv_goods_picture);

        iv_close.setOnClickListener(this);
        tv_good_title = view.findViewById(R.id.tv_good_title);
        rl = view.findViewById(R.id.rl);
        rl.setOnClickListener(this);
        tv_price = view.findViewById(R.id.tv_price);
        tv_yuan_price = view.findViewById(R.id.tv_yuan_price);
        tv_coupon_price = view.findViewById(R.id.tv_coupon_price);
        tv_coupon_time = view.findViewById(R.id.tv_coupon_time);

        SoftKeyboardUtil.getInstance().writeClipboard(AczkHelpManager.mContext, "");

    }

    private void initsetData() {

        // An empty or null image URL skips loading and keeps the layout's own image. While
        // loading, or if loading fails, seeding_default is shown.
        if (!TextUtils.isEmpty(mModel.getData().getImg()))
            Picasso.with(getContext()).load(mModel.getData().getImg()).placeholder(R.mipmap.seeding_default).error(R.mipmap.seeding_default).into(iv_goods_picture);
        tv_good_title.setText(mModel.getData().getTitle());
        tv_yuan_price.setText("原价:" + mModel.getData().getOrigin_price());
        // Draws the original price struck through.
        tv_yuan_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        tv_price.setText("¥" + mModel.getData().getShifu_price());
        // For example, a coupon price of 5 gives "¥5元优惠券". The line below joins the start and end
        // times with " -".
        tv_coupon_price.setText("¥" + mModel.getData().getCoupon_price() + "元优惠券");
        tv_coupon_time.setText("使用期限:" + mModel.getData().getStart_time() + " -" + mModel.getData().getEnd_time());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Copies the link and deeplink into a new ProductsBean with a fixed app package name,
        // passes it to StartAppUtil, then dismisses.
        if (id == R.id.rl) {
            SeedingModel.ProductsBean productsBean = new SeedingModel.ProductsBean();
            productsBean.setLink(mModel.getData().getLink());
            productsBean.setDeeplink(mModel.getData().getDeeplink());
            productsBean.setApp("com.taobao.taobao");

            StartAppUtil.getInstance().openTaobao(getContext(), productsBean);

            dismiss();


        } else if (id == R.id.iv_close) {
            dismiss();
        }
    }
}
