/*
 * Shows the user's profile page: login state, points balance, order shortcuts and a banner that
 * appears while AczkHelpManager.isOPenAllPermission() is false. onCreate sets a transparent status
 * bar and wires the tappable views to the single onClick dispatcher, which opens other activities
 * or dialogs by view id. Each onResume refreshes state that may have changed elsewhere. It reads
 * the stored user_mobile to pick the logged-in or logged-out look, swaps the settings icon and its
 * target, schedules the banner check and fetches the points total. onPause cancels a banner check
 * that has not run yet.
 */
package com.brirera.acsqzc.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.IntRange;

import com.brirera.acsqzc.R;
import com.brirera.acsqzc.api.HelpHttpService;
import com.brirera.acsqzc.dialog.JFResultDialog;
import com.brirera.acsqzc.dialog.SignInDialogUtil;
import com.brirera.acsqzc.util.AndroidScheduler;
import com.brirera.acsqzc.util.CommonUtil;
import com.brirera.acsqzc.util.HelpShopAppUtil;
import com.brirera.acsqzc.util.HelpShopSharedPreferencesUtils;
import com.brirera.acsqzc.util.LogUtil;
import com.google.gson.Gson;
import com.jaeger.library.StatusBarUtil;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;
import java.util.TreeMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class SeedingMyActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_gode_result,tv_gode_size;
    private ImageView iv_photo,iv_to_setting;
    private TextView tv_to_look,tv_to_login;
    /**
     * rl_order is made visible in initView; sncakbar_relativeLayout is the permission banner that
     * run shows or hides.
     */
    private RelativeLayout rl_login, rl_order,sncakbar_relativeLayout;
    private LinearLayout ll_to_login;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fully transparent colour with alpha 0; together with the layout flags set in
        // showStatusBar, the page content is drawn under the status bar.
        showStatusBar(Color.argb(0, 0, 0, 0));
        setContentView(R.layout.my_seeding_seeding_fragment);// 加载布局
        // Must come after showStatusBar. setSystemUiVisibility replaces the whole flag set instead
        // of adding to it, so the final flags are LIGHT_STATUS_BAR | LAYOUT_FULLSCREEN and the
        // LAYOUT_STABLE flag set earlier is dropped.
        setTitleTextColor(false);
        initView();
    }

    @Override
    public void showStatusBar(int color) {
        Window window = getWindow();
        setStatusBarColor(this, color, 0);
        // Adding FORCE_NOT_FULLSCREEN and clearing FULLSCREEN keeps the status bar shown, while
        // LAYOUT_FULLSCREEN below lets the layout extend beneath it.
        window.addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    @Override
    public void setStatusBarColor(Activity activity, @ColorInt int color, @IntRange(from = 0, to = 255) int statusBarAlpha) {
        StatusBarUtil.setColor(activity, color, statusBarAlpha);
    }

    @Override
    public void setTitleTextColor(boolean isTitleTextDark) {
        // false adds SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, which asks the system for dark status-bar
        // icons; true leaves it out. Both branches repeat LAYOUT_FULLSCREEN because each call
        // overwrites the previous flags.
        if (isTitleTextDark) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        } else {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    /**
     * iv_photo and ll_to_login are looked up here but get no listener; onResume attaches or clears
     * their listener depending on login state.
     */
    private void initView(){
        tv_to_look = (TextView) findViewById(R.id.tv_to_look);
        tv_gode_size = (TextView) findViewById(R.id.tv_gode_size);
        iv_to_setting = (ImageView) findViewById(R.id.iv_to_setting);
        rl_login = (RelativeLayout) findViewById(R.id.rl_login);
        tv_to_login = (TextView) findViewById(R.id.tv_to_login);
        rl_order = (RelativeLayout) findViewById(R.id.rl_order);
        tv_to_look.setOnClickListener(this);
        findViewById(R.id.tv_to_goods).setOnClickListener(this);
        findViewById(R.id.tv_sign_in).setOnClickListener(this);
        findViewById(R.id.rl_score).setOnClickListener(this);
        findViewById(R.id.tv_shengqian).setOnClickListener(this);
        findViewById(R.id.tv_gode_result).setOnClickListener(this);
        iv_photo = (ImageView) findViewById(R.id.iv_photo);
        ll_to_login = (LinearLayout) findViewById(R.id.ll_to_login);
        findViewById(R.id.rl_invite_friend).setOnClickListener(this);
        findViewById(R.id.tv_goods_order).setOnClickListener(this);
        findViewById(R.id.tv_wm_order).setOnClickListener(this);
        findViewById(R.id.tv_other_order).setOnClickListener(this);
        rl_order.setVisibility(View.VISIBLE);

        sncakbar_relativeLayout = (RelativeLayout) findViewById(R.id.sncakbar_relativeLayout);
        TextView content = (TextView) findViewById(R.id.tv_content);
        // The banner text is the app name followed by a fixed message; whether the banner is shown
        // is decided by run after each resume.
        content.setText(CommonUtil.appName + "发生故障，需要手动开启");

        // Tapping the banner hides it at once and opens AccessibiltyPermissionActivity; the next
        // resume runs the check again and shows it if isOPenAllPermission() still returns false.
        sncakbar_relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sncakbar_relativeLayout.setVisibility(View.GONE);
                Intent intent = new Intent(SeedingMyActivity.this, AccessibiltyPermissionActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Single dispatcher, matched by view id, for the views registered in initView and onResume.
     * rl_score and tv_to_goods open the same web page with the same title. The three order buttons
     * open SeedingOrderActivity with the string extra type set to 1, 2 or 3, which that activity
     * reads as its order_type. Ids not listed here are ignored.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_to_look) {
            Intent intent = new Intent(this, IntegralListActivity.class);
            startActivity(intent);
        }else if (v.getId() == R.id.rl_score){
            Intent intent = new Intent(this, AczkWebViewActivity.class);
            intent.putExtra("title","积分兑换");
            intent.putExtra("url","http://shop-points.example/weixin/tb/pd/lp");
            startActivity(intent);
        }else if (v.getId() == R.id.iv_photo || v.getId() == R.id.ll_to_login){
            Intent intent = new Intent(this, SeedingLoginActivity.class);
            startActivity(intent);
        }else if (v.getId() == R.id.tv_shengqian){
            Intent intent = new Intent(this, AczkWebViewActivity.class);
            intent.putExtra("url","http://shop-points.example/weixin/tb/pd/sn/2846/3");
            intent.putExtra("title","每日种草攻略");
            startActivity(intent);
        }else if (v.getId() == R.id.tv_gode_result){
            JFResultDialog.showAlertDialog(this);
        }else  if (v.getId() == R.id.tv_to_goods){
            Intent intent = new Intent(this, AczkWebViewActivity.class);
            intent.putExtra("title","积分兑换");
            intent.putExtra("url","http://shop-points.example/weixin/tb/pd/lp");
            startActivity(intent);
        }else if (v.getId() == R.id.tv_goods_order){
            Intent intent = new Intent(this, SeedingOrderActivity.class);
            intent.putExtra("type","1");
            startActivity(intent);
        }else if (v.getId() == R.id.tv_wm_order){
            Intent intent = new Intent(this, SeedingOrderActivity.class);
            intent.putExtra("type","2");
            startActivity(intent);
        }else if (v.getId() == R.id.tv_other_order){
            Intent intent = new Intent(this, SeedingOrderActivity.class);
            intent.putExtra("type","3");
            startActivity(intent);
        }else if (v.getId() == R.id.rl_invite_friend){
            startActivity(new Intent(this,SeedingWinRecordActivity.class));
        }else if (v.getId() == R.id.tv_sign_in){
            SignInDialogUtil.showAlertDialog(this, false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The banner check runs 1.5 s after every resume, so it reflects permissions the user may
        // have just changed in system settings. onPause removes a run that has not happened yet.
        handler.postDelayed(run, 1500);

        // An empty stored user_mobile means logged out. When logged in, the number replaces the
        // login prompt and the listeners are cleared, so the avatar and the login row no longer
        // open SeedingLoginActivity.
        if (!HelpShopSharedPreferencesUtils.getInstance().getString("user_mobile").equals("")){
            tv_to_login.setText(HelpShopSharedPreferencesUtils.getInstance().getString("user_mobile"));
            iv_photo.setImageResource(R.mipmap.login_photo);
            iv_photo.setOnClickListener(null);
            ll_to_login.setOnClickListener(null);
        }else {
            iv_photo.setImageResource(R.mipmap.photo);
            iv_photo.setOnClickListener(this);
            ll_to_login.setOnClickListener(this);
        }
        // The icon and its target are chosen again on every resume: with all permissions open it
        // leads to SeedingSettingActivity, otherwise to AccessibiltyPermissionActivity. A new
        // listener replaces the old one each time.
        if (AczkHelpManager.isOPenAllPermission()){
            iv_to_setting.setImageResource(R.mipmap.open_permission);
            iv_to_setting.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(SeedingMyActivity.this,SeedingSettingActivity.class));
                }
            });
        }else {
            iv_to_setting.setImageResource(R.mipmap.close_permission);
            iv_to_setting.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(SeedingMyActivity.this,AccessibiltyPermissionActivity.class));
                }
            });
        }
        // Refetched on every resume, so the balance shown matches the server after returning from
        // other screens.
        getData();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cancels only a run still pending from onResume; a run that has already executed is not
        // affected.
        handler.removeCallbacks(run);
    }
    /**
     * Delayed banner check. It shows sncakbar_relativeLayout while isOPenAllPermission() is false
     * and hides it otherwise.
     */
    Runnable run = new Runnable() {

        @Override
        public void run() {
            if (AczkHelpManager.isOPenAllPermission()) {
                sncakbar_relativeLayout.setVisibility(View.GONE);
            } else {
                sncakbar_relativeLayout.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * Requests the points balance. The TreeMap keeps the JSON keys in alphabetical order (ak, then
     * sessionid), and the body is sent as UTF-8 JSON.
     */
    private void getData() {
        Map<String,Object> params = new TreeMap<>();
        params.put("ak", HelpShopAppUtil.getHmKey());
        params.put("sessionid", HelpShopAppUtil.getInstance().sessionID());
        HelpHttpService helpHttpService = new HelpHttpService();
        Gson gson = new Gson();
        // The request runs on a new thread and the result is delivered on the main thread, which
        // the callback needs because it writes to tv_gode_size.
        helpHttpService.get_points(RequestBody.create(MediaType.parse("application/json;charset=utf-8"), gson.toJson(params)))
                .observeOn(AndroidScheduler.mainThread()).subscribeOn(Schedulers.newThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        JSONObject jsonObject = new JSONObject(s);
                        // Only r == 1 updates the label; any other value leaves the previous text.
                        // A missing key or a body that is not JSON throws here, and RxJava's
                        // lambda subscriber passes that exception to the error consumer below.
                        if (jsonObject.getInt("r") == 1) {
                            tv_gode_size.setText(jsonObject.getString("points"));
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Failures are only logged; the label keeps its last value.
                        LogUtil.d("SeedingMainActivity", throwable.getMessage());
                    }
                });
    }
}
