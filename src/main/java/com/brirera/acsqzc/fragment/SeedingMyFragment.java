/*
 * Shows the "my" screen: stored points, login state, an accessibility-permission icon, a delayed
 * warning banner and entry points to other screens. onCreateView inflates the layout, initView
 * binds the views and click handlers, and getData writes the stored points into tv_gode_size.
 * onResume refreshes the login row and the permission icon, then schedules run on handler to show
 * or hide the banner 1.5 s later. onPause cancels that pending run. Taps on registered views reach
 * onClick, which picks a target by view id and starts an activity or shows a dialog.
 */
package com.brirera.acsqzc.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.brirera.acsqzc.FragmentCallBack;
import com.brirera.acsqzc.R;
import com.brirera.acsqzc.activity.AccessibiltyPermissionActivity;
import com.brirera.acsqzc.activity.AczkHelpManager;
import com.brirera.acsqzc.activity.AczkWebViewActivity;
import com.brirera.acsqzc.activity.IntegralListActivity;
import com.brirera.acsqzc.activity.SeedingLoginActivity;
import com.brirera.acsqzc.activity.SeedingSettingActivity;
import com.brirera.acsqzc.activity.SeedingWinRecordActivity;
import com.brirera.acsqzc.dialog.JFResultDialog;
import com.brirera.acsqzc.dialog.SignInDialogUtil;
import com.brirera.acsqzc.util.AccessibilityUtil;
import com.brirera.acsqzc.util.CommonUtil;
import com.brirera.acsqzc.util.HelpShopSharedPreferencesUtils;
import com.brirera.acsqzc.util.LogUtil;

/**
 * 我的
 */
public class SeedingMyFragment extends Fragment implements View.OnClickListener {

    /**
     * Root of the inflated layout. initView and getData find their children through it, so it must
     * be assigned before either of them runs.
     */
    private View view;

    private TextView tv_to_look;
    private TextView tv_gode_size;
    private ImageView iv_to_setting;

    private RelativeLayout rl_login;
    private TextView tv_to_login;
    private ImageView iv_photo;
    private LinearLayout ll_to_login;
    private TextView tv_shengqian;
    private RelativeLayout sncakbar_relativeLayout;
    private FragmentCallBack mCallBack;

    public static SeedingMyFragment newInstance() {
        return new SeedingMyFragment();
    }

    public SeedingMyFragment() {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The flags go on the host activity's decor view, so the light status-bar icons and
        // fullscreen layout stay in effect for the whole activity, not only while this fragment is
        // visible.
        getActivity().getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        view = inflater.inflate(R.layout.my_seeding_seeding_fragment, container, false);
        // initView must run before getData, because getData writes into tv_gode_size, which
        // initView looks up.
        initView();
        getData();
        return view;
    }

    /**
     * 初始化控件
     */
    private void initView() {
        tv_to_look = view.findViewById(R.id.tv_to_look);
        tv_gode_size = view.findViewById(R.id.tv_gode_size);
        iv_to_setting = view.findViewById(R.id.iv_to_setting);
        //登录相关
        rl_login = view.findViewById(R.id.rl_login);
        tv_to_login = view.findViewById(R.id.tv_to_login);
        iv_photo = view.findViewById(R.id.iv_photo);
        ll_to_login = view.findViewById(R.id.ll_to_login);
        //领取奖励
        view.findViewById(R.id.tv_sign_in).setOnClickListener(this);
        // Each of these views uses this fragment as its listener, so a tap goes to onClick, which
        // chooses its action by comparing the view id.
        view.findViewById(R.id.tv_to_goods).setOnClickListener(this);
        view.findViewById(R.id.rl_invite_friend).setOnClickListener(this);
        tv_to_look.setOnClickListener(this);
        view.findViewById(R.id.rl_score).setOnClickListener(this);
        view.findViewById(R.id.tv_shengqian).setOnClickListener(this);
        view.findViewById(R.id.tv_gode_result).setOnClickListener(this);
        //判断获取无障碍服务
        if (AczkHelpManager.isOPenAllPermission()) {
            // This sets the icon and its target before the first resume. onResume makes the same
            // choice again from AccessibilityUtil and replaces this listener, so after a resume
            // the icon reflects that check.
            iv_to_setting.setImageResource(R.mipmap.open_permission);
            iv_to_setting.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(getContext(), SeedingSettingActivity.class));
                }
            });
        } else {
            iv_to_setting.setImageResource(R.mipmap.close_permission);
            iv_to_setting.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(getContext(), AccessibiltyPermissionActivity.class));
                }
            });
        }

        //提示无障碍服务
        sncakbar_relativeLayout = view.findViewById(R.id.sncakbar_relativeLayout);
        final TextView textView = view.findViewById(R.id.tv_content);
        // The banner text is CommonUtil.appName followed by a fixed message, so changing the app
        // name changes the warning as well.
        textView.setText(CommonUtil.appName + "发生故障，需要手动开启");
        sncakbar_relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The banner is hidden before the permission screen opens. The next resume
                // schedules run again, and run shows the banner once more if the permissions are
                // still not all open.
                sncakbar_relativeLayout.setVisibility(View.GONE);
                startActivity(new Intent(getContext(), AccessibiltyPermissionActivity.class));
            }
        });
    }


    public void setCallBack(FragmentCallBack fragmentCallBack) {
        this.mCallBack = fragmentCallBack;
    }

    /**
     * fragment重新展示到它可以运行的时候调用
     */
    @Override
    public void onResume() {
        super.onResume();
        // The banner check runs 1.5 s after each resume. onPause removes a run that has not
        // happened yet.
        handler.postDelayed(run, 1500);

        //登录相关
        if (!HelpShopSharedPreferencesUtils.getInstance().getString("user_mobile").equals("")) {
            // A non-empty stored "user_mobile" counts as logged in. The number takes the place of
            // the login prompt, and the avatar switches to the logged-in image.
            tv_to_login.setText(HelpShopSharedPreferencesUtils.getInstance().getString("user_mobile"));
            iv_photo.setImageResource(R.mipmap.seeding_login_photo);
            // Clearing both listeners means that, once logged in, tapping the avatar or the login
            // row no longer opens SeedingLoginActivity.
            iv_photo.setOnClickListener(null);
            ll_to_login.setOnClickListener(null);
        } else {
            iv_photo.setImageResource(R.mipmap.seeding_photo);
            // When logged out, the fragment is set again as the listener, because a previous
            // logged-in resume may have cleared it. A tap then reaches the iv_photo/ll_to_login
            // branch in onClick.
            iv_photo.setOnClickListener(this);
            ll_to_login.setOnClickListener(this);
        }

        //判断获取无障碍服务
        if (AccessibilityUtil.getInstance().isAccessibilitySettingsOn()) {
            // The check runs on every resume, so returning from the permission or settings screen
            // updates both the icon and the screen its next tap opens.
            iv_to_setting.setImageResource(R.mipmap.open_permission);
            iv_to_setting.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(getContext(), SeedingSettingActivity.class));
                }
            });
        } else {
            iv_to_setting.setImageResource(R.mipmap.close_permission);
            iv_to_setting.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(getContext(), AccessibiltyPermissionActivity.class));
                }
            });
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Without this removal, a run still pending from onResume would fire while the fragment is
        // paused and change the banner.
        handler.removeCallbacks(run);
    }

    /**
     * The no-argument Handler attaches to the looper of the thread that creates the fragment, so
     * run executes on that thread, where it changes view visibility.
     */
    Handler handler = new Handler();
    Runnable run = new Runnable() {
        @Override
        public void run() {
            // The banner appears only while AczkHelpManager reports that not all permissions are
            // open. Otherwise the check hides it.
            if (AczkHelpManager.isOPenAllPermission()) {
                sncakbar_relativeLayout.setVisibility(View.GONE);
            } else {
                sncakbar_relativeLayout.setVisibility(View.VISIBLE);
            }
        }
    };

    @Override
    public void onClick(View view) {
        // The branches compare view ids in order. Both rl_score and tv_to_goods open
        // AczkWebViewActivity with the same page and title, passed through the "url" and "title"
        // extras.
        if (view.getId() == R.id.tv_to_look) {
            startActivity(new Intent(getActivity(), IntegralListActivity.class));
        } else if (view.getId() == R.id.iv_to_setting) {
            startActivity(new Intent(getActivity(), SeedingSettingActivity.class));
        } else if (view.getId() == R.id.rl_score) {
            //跳转积分兑换
            Intent intent = new Intent(getContext(), AczkWebViewActivity.class);
            intent.putExtra("url", "http://shop.example/weixin/tb/pd/lp");
            intent.putExtra("title", "积分兑换");
            startActivity(intent);
        } else if (view.getId() == R.id.iv_photo || view.getId() == R.id.ll_to_login) {
            //跳转登录
            startActivity(new Intent(getActivity(), SeedingLoginActivity.class));
        } else if (view.getId() == R.id.tv_shengqian) {
            //赚钱攻略
            Intent intent = new Intent(getContext(), AczkWebViewActivity.class);
            intent.putExtra("url", "http://shop.example/weixin/tb/pd/sn/2846/3");
            intent.putExtra("title", "每日种草攻略");
            startActivity(intent);
        } else if (view.getId() == R.id.tv_gode_result) {
            // This opens a dialog in the host activity instead of starting a new screen.
            JFResultDialog.showAlertDialog(getActivity());
        } else if (view.getId() == R.id.tv_to_goods) {
            //礼物
            Intent intent = new Intent(getContext(), AczkWebViewActivity.class);
            intent.putExtra("url", "http://shop.example/weixin/tb/pd/lp");
            intent.putExtra("title", "积分兑换");
            startActivity(intent);
        } else if (view.getId() == R.id.rl_invite_friend) {
            //中奖记录
            startActivity(new Intent(getContext(), SeedingWinRecordActivity.class));
        } else if (view.getId() == R.id.tv_sign_in) {
            //签到弹窗
            SignInDialogUtil.showAlertDialog(getActivity(), false);
        }

    }

    /**
     * 重新展示数据
     */
    public void getData() {
        try {
            // The stored "user_points" string is shown exactly as stored. If reading it or setting
            // the text throws, the message is logged and the view keeps its previous text.
            tv_gode_size.setText(HelpShopSharedPreferencesUtils.getInstance().getString("user_points"));
        } catch (Exception e) {
            LogUtil.e("SeedingMyFragment", e.getMessage());
        }
    }
}
