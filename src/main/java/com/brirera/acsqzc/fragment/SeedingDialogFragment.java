/*
 * Shows a full-screen, transparent dialog promoting the app's plugin. Its title image is chosen by
 * the stored "independent_app" flag, and its text is built from CommonUtil.appName. The open and
 * cancel buttons call the matching OnClickCallBack method set through setData, if there is one,
 * and then dismiss. The close icon only dismisses. The window is set up in onActivityCreated the
 * same way as the other full-screen dialogs: no title, transparent, undimmed, immersive.
 */
package com.brirera.acsqzc.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.brirera.acsqzc.R;
import com.brirera.acsqzc.util.CommonUtil;
import com.brirera.acsqzc.util.HelpShopSharedPreferencesUtils;

public class SeedingDialogFragment extends DialogFragment implements View.OnClickListener {
    private View view;
    private ImageView iv_cancle, iv_open, iv_title;
    private OnClickCallBack mCallBack;
    private TextView tv_content;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    public static SeedingDialogFragment newInstance() {
        return new SeedingDialogFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Call before the dialog is shown. The callback is not kept when the system recreates the
     * dialog; the buttons then only dismiss it.
     */
    public void setData(OnClickCallBack mCallBack) {
        this.mCallBack = mCallBack;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Must precede super.onActivityCreated, which sets the dialog's content view; features
        // requested after that are rejected.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        super.onActivityCreated(savedInstanceState);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // No dimming and a transparent background, so only the inflated layout is drawn over the
        // screen behind.
        getDialog().getWindow().getAttributes().dimAmount = 0.0f;
        getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);//设置窗口大小
        getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        getDialog().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);//全屏
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.seeding_fragment_dialog, container, false);
        iv_cancle = view.findViewById(R.id.iv_cancle);
        iv_open = view.findViewById(R.id.iv_open);
        iv_title = view.findViewById(R.id.iv_title);
        // A true "independent_app" flag selects title_name_1; false selects title_name.
        if (HelpShopSharedPreferencesUtils.getInstance().getBoolean("independent_app")) {
            iv_title.setImageResource(R.mipmap.title_name_1);
        } else {
            iv_title.setImageResource(R.mipmap.title_name);
        }
        // The close icon has its own listener that skips the callback, unlike iv_cancle, which
        // reports onDismiss first.
        view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        tv_content = view.findViewById(R.id.tv_content);
        // Line breaks are written into the text, so the wrapping is fixed rather than left to the
        // TextView.
        tv_content.setText(CommonUtil.appName + "插件能自动发现淘宝、\n京东、拼多多隐藏购物优惠券，\n还能每天自动领取美团、饿了么\n至少25元外卖红包");
        iv_cancle.setOnClickListener(this);
        iv_open.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The callback runs before dismiss, while the dialog is still attached. The null check
        // lets the dialog work without setData.
        if (id == R.id.iv_open) {
            if (mCallBack != null) mCallBack.onOpen();
            dismiss();
        } else if (id == R.id.iv_cancle) {
            if (mCallBack != null) mCallBack.onDismiss();
            dismiss();
        }
    }

    /**
     * onOpen is sent only by the open button and onDismiss only by the cancel button. Closing
     * through the close icon or the back key calls neither.
     */
    public interface OnClickCallBack {
        void onOpen();

        void onDismiss();
    }
}
