/*
 * Shows a full-screen dialog with a transparent background and no dimming, offering three actions:
 * sign in, open the permission screen, and open a web page of goods. Views are looked up once in
 * onCreateView. Each time the dialog resumes, initsetData re-reads the stored "sigin_data" value
 * and AczkHelpManager.isOPenAllPermission(). Each of those two buttons then either gets this
 * fragment as its click listener or is grayed out with its listener removed, so changes made in
 * another screen show up on return. Every click handled by onClick starts its target and then
 * closes the dialog.
 */
package com.brirera.acsqzc.fragment;

import android.content.Intent;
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
import com.brirera.acsqzc.activity.AccessibiltyPermissionActivity;
import com.brirera.acsqzc.activity.AczkHelpManager;
import com.brirera.acsqzc.activity.AczkWebViewActivity;
import com.brirera.acsqzc.dialog.SignInDialogUtil;
import com.brirera.acsqzc.util.CommonUtil;
import com.brirera.acsqzc.util.DataUtil;
import com.brirera.acsqzc.util.HelpShopSharedPreferencesUtils;

public class JFResultFragment extends DialogFragment implements View.OnClickListener {

    private View view;
    private ImageView iv_close;
    private TextView tv_goods, tv_sign_in, tv_open_permission, tv_open_accessiblity;

    public static JFResultFragment newInstance() {
        return new JFResultFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // requestFeature must come before super.onActivityCreated, because the super call gives
        // the dialog its content view, and Android rejects window features requested after content
        // is added.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        super.onActivityCreated(savedInstanceState);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // A zero dim amount leaves the screen behind undimmed, and the transparent background lets
        // the layout draw its own card.
        getDialog().getWindow().getAttributes().dimAmount = 0.0f;
        // Matching the parent in both directions, clearing FLAG_FORCE_NOT_FULLSCREEN and setting
        // the immersive flags let the layout cover the whole screen, status bar area included.
        getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);//设置窗口大小
        getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        getDialog().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);//全屏
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.jifen_seeding_result_dialog, container, false);
        initView();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Styling runs in onResume rather than onCreateView, so returning from
        // AccessibiltyPermissionActivity or the sign-in dialog refreshes both buttons. initView
        // must already have bound the views.
        initsetData();
    }


    private void initView() {
        tv_open_accessiblity = view.findViewById(R.id.tv_open_accessiblity);
        tv_goods = view.findViewById(R.id.tv_goods);
        tv_sign_in = view.findViewById(R.id.tv_sign_in);
        iv_close = view.findViewById(R.id.iv_close);
        tv_open_permission = view.findViewById(R.id.tv_open_permission);

    }

    private void initsetData() {
        iv_close.setOnClickListener(this);
        tv_goods.setOnClickListener(this);
        // When the stored "sigin_data" equals the value from DataUtil.date(), sign-in counts as
        // done. The listener is removed so taps on the gray button do nothing.
        if (DataUtil.getInstance().date().equals(HelpShopSharedPreferencesUtils.getInstance().getString("sigin_data"))) {
            tv_sign_in.setOnClickListener(null);
            tv_sign_in.setBackgroundResource(R.drawable.gray_button);
            tv_sign_in.setTextColor(Color.parseColor("#7C8091"));
            tv_sign_in.setText("已签到");
        } else {
            tv_sign_in.setOnClickListener(this);
            tv_sign_in.setBackgroundResource(R.drawable.shade_button);
            tv_sign_in.setTextColor(Color.parseColor("#FFFFFF"));
            tv_sign_in.setText("去签到");
        }
        // Same pattern for permissions: only the not-yet-enabled state keeps a click listener and
        // the highlighted style.
        if (!AczkHelpManager.isOPenAllPermission()) {
            tv_open_accessiblity.setText("去开启");
            tv_open_accessiblity.setOnClickListener(this);
            tv_open_accessiblity.setTextColor(Color.parseColor("#FFFFFF"));
            tv_open_accessiblity.setBackgroundResource(R.drawable.shade_button);
        } else {
            tv_open_accessiblity.setBackgroundResource(R.drawable.gray_button);
            tv_open_accessiblity.setText("已开启");
            tv_open_accessiblity.setOnClickListener(null);
            tv_open_accessiblity.setTextColor(Color.parseColor("#7C8091"));
        }
        // The prompt text includes CommonUtil.appName, read each time the dialog resumes.
        tv_open_permission.setText("开启" + CommonUtil.appName + "插件，自动领券省钱，立即获得500积分；");
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_open_accessiblity) {
            // Activities start before dismiss below, so getActivity() is still attached when the
            // Intent is built.
            startActivity(new Intent(getActivity(), AccessibiltyPermissionActivity.class));
        } else if (id == R.id.tv_sign_in) {
            SignInDialogUtil.showAlertDialog(getActivity(), false);
        } else if (id == R.id.tv_goods) {
            Intent intent = new Intent(getActivity(), AczkWebViewActivity.class);
            intent.putExtra("url", "http://seeding.example/weixin/tb/pd/sn/2846/3");
            intent.putExtra("title", "每日种草攻略");
            startActivity(intent);
        }
        // every click, including the close button, closes the dialog
        dismiss();
    }
}
