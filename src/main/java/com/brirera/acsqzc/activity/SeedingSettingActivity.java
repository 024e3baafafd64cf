/*
 * Shows a settings screen with eleven on/off switches, a back button, an image and two text links,
 * and keeps each switch's state in shared preferences while mirroring it to a server. On create it
 * sets up the status bar and binds views through initView, which draws every icon from the stored
 * booleans. It then fetches the server's settings; setData writes the reply into preferences and
 * calls initView again to repaint. Each tap in onClick flips one stored boolean, swaps its icon
 * and calls sendState, which posts the current value of all eleven switches. In every switch the
 * seach_on icon pairs with the value "1" on the wire, but for the first nine switches the stored
 * boolean is inverted relative to setting_voice and setting_autio.
 */
package com.brirera.acsqzc.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.ColorInt;
import androidx.annotation.IntRange;

import com.brirera.acsqzc.R;
import com.brirera.acsqzc.api.HelpHttpService;
import com.brirera.acsqzc.model.SeedingSettingModel;
import com.brirera.acsqzc.util.AndroidScheduler;
import com.brirera.acsqzc.util.HelpShopAppUtil;
import com.brirera.acsqzc.util.HelpShopSharedPreferencesUtils;
import com.brirera.acsqzc.util.LogUtil;
import com.google.gson.Gson;
import com.jaeger.library.StatusBarUtil;
import com.squareup.picasso.Picasso;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;
import java.util.TreeMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Acts as the click listener for the back button and all eleven switch icons; the two text links
 * get their own anonymous listeners in initView.
 */
public class SeedingSettingActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_back;
    private ImageView iv_setting_taobao;
    private ImageView iv_setting_jingdong;
    private ImageView iv_setting_pinduoduo;
    private ImageView iv_setting_meituan;
    private ImageView iv_setting_eleme;
    private ImageView iv_setting_video;
    private ImageView iv_setting_red;
    private ImageView iv_setting_day;
    private ImageView iv_setting_choujiang;
    private ImageView iv_setting_voice;
    private ImageView iv_setting_autio;
    private ImageView iv_imageView;
    /** The settings fetch, dropped if the screen is destroyed before the reply. */
    private Disposable settingRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Passes a fully transparent color, so with the layout-fullscreen flag set in
        // showStatusBar the content shows through the status bar.
        showStatusBar(Color.argb(0, 0, 0, 0));
        setContentView(R.layout.activity_seeding_setting);
        // Runs after showStatusBar, and setSystemUiVisibility replaces the whole flag set, so with
        // true only the layout-fullscreen flag remains and the layout-stable flag set earlier is
        // dropped.
        setTitleTextColor(true);
        // initView must bind the fields before getSetting, because the reply handler setData loads
        // into iv_imageView and repaints through those fields.
        initView();
        getSetting();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guards the case where getSetting never assigned the request; disposing also keeps
        // setData from touching the views of a finished screen.
        if (settingRequest != null) {
            settingRequest.dispose();
        }
    }

    /**
     * set the status bar color
     */
    @Override
    public void showStatusBar(int color) {
        Window window = getWindow();
        setStatusBarColor(this, color, 0);
        // Forces the window out of fullscreen so the status bar stays visible, while the layout
        // flags let content extend beneath it.
        window.addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    /**
     * 设置状态栏颜色
     */
    @Override
    public void setStatusBarColor(Activity activity, @ColorInt int statusColor, @IntRange(from = 0, to = 255) int statusBarAlpha) {
        StatusBarUtil.setColor(activity, statusColor, statusBarAlpha);
    }

    /**
     * set title textcolor
     */
    @Override
    public void setTitleTextColor(boolean dark) {
        if (dark) {
            // With dark true the light-status-bar flag is left out, so the platform draws light
            // status bar icons; false adds that flag for dark icons.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        } else {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    /**
     * Binds views, attaches listeners and paints each switch from preferences; it can run again,
     * as setData does, because setOnClickListener replaces any earlier listener and every icon is
     * set in both branches.
     */
    private void initView() {
        iv_back = findViewById(R.id.iv_back);
        iv_setting_taobao = findViewById(R.id.iv_setting_taobao);
        iv_setting_jingdong = findViewById(R.id.iv_setting_jingdong);
        iv_setting_pinduoduo = findViewById(R.id.iv_setting_pinduoduo);
        iv_setting_meituan = findViewById(R.id.iv_setting_meituan);
        iv_setting_eleme = findViewById(R.id.iv_setting_eleme);
        iv_setting_video = findViewById(R.id.iv_setting_video);
        iv_setting_red = findViewById(R.id.iv_setting_red);
        iv_setting_day = findViewById(R.id.iv_setting_day);
        iv_setting_choujiang = findViewById(R.id.iv_setting_choujiang);
        iv_setting_voice = findViewById(R.id.iv_setting_voice);
        iv_setting_autio = findViewById(R.id.iv_setting_autio);
        iv_imageView = findViewById(R.id.iv_imageView);

        iv_back.setOnClickListener(this);
        iv_setting_taobao.setOnClickListener(this);
        iv_setting_jingdong.setOnClickListener(this);
        iv_setting_pinduoduo.setOnClickListener(this);
        iv_setting_meituan.setOnClickListener(this);
        iv_setting_eleme.setOnClickListener(this);
        iv_setting_video.setOnClickListener(this);
        iv_setting_red.setOnClickListener(this);
        iv_setting_day.setOnClickListener(this);
        iv_setting_choujiang.setOnClickListener(this);
        iv_setting_voice.setOnClickListener(this);
        iv_setting_autio.setOnClickListener(this);

        // For this switch and the eight after it, a stored true shows seach_off and false shows
        // seach_on; sendState sends a stored true as "0".
        if (HelpShopSharedPreferencesUtils.getInstance().getBoolean("setting_taobao")) {
            iv_setting_taobao.setImageResource(R.mipmap.seach_off);
        } else {
            iv_setting_taobao.setImageResource(R.mipmap.seach_on);
        }
        if (HelpShopSharedPreferencesUtils.getInstance().getBoolean("setting_jingdong")) {
            iv_setting_jingdong.setImageResource(R.mipmap.seach_off);
        } else {
            iv_setting_jingdong.setImageResource(R.mipmap.seach_on);
        }
        if (HelpShopSharedPreferencesUtils.getInstance().getBoolean("setting_pinduoduo")) {
            iv_setting_pinduoduo.setImageResource(R.mipmap.seach_off);
        } else {
            iv_setting_pinduoduo.setImageResource(R.mipmap.seach_on);
        }
        if (HelpShopSharedPreferencesUtils.getInstance().getBoolean("setting_meituan")) {
            iv_setting_meituan.setImageResource(R.mipmap.seach_off);
        } else {
            iv_setting_meituan.setImageResource(R.mipmap.seach_on);
        }
        if (HelpShopSharedPreferencesUtils.getInstance().getBoolean("setting_eleme")) {
            iv_setting_eleme.setImageResource(R.mipmap.seach_off);
        } else {
            iv_setting_eleme.setImageResource(R.mipmap.seach_on);
        }
        if (HelpShopSharedPreferencesUtils.getInstance().getBoolean("setting_video")) {
            iv_setting_video.setImageResource(R.mipmap.seach_off);
        } else {
            iv_setting_video.setImageResource(R.mipmap.seach_on);
        }
        if (HelpShopSharedPreferencesUtils.getInstance().getBoolean("setting_red")) {
            iv_setting_red.setImageResource(R.mipmap.seach_off);
        } else {
            iv_setting_red.setImageResource(R.mipmap.seach_on);
        }
        if (HelpShopSharedPreferencesUtils.getInstance().getBoolean("setting_day")) {
            iv_setting_day.setImageResource(R.mipmap.seach_off);
        } else {
            iv_setting_day.setImageResource(R.mipmap.seach_on);
        }
        if (HelpShopSharedPreferencesUtils.getInstance().getBoolean("setting_choujiang")) {
            iv_setting_choujiang.setImageResource(R.mipmap.seach_off);
        } else {
            iv_setting_choujiang.setImageResource(R.mipmap.seach_on);
        }
        // The last two switches use the direct sense: a stored true shows seach_on and sendState
        // sends it as "1".
        if (HelpShopSharedPreferencesUtils.getInstance().getBoolean("setting_voice")) {
            iv_setting_voice.setImageResource(R.mipmap.seach_on);
        } else {
            iv_setting_voice.setImageResource(R.mipmap.seach_off);
        }
        if (HelpShopSharedPreferencesUtils.getInstance().getBoolean("setting_autio")) {
            iv_setting_autio.setImageResource(R.mipmap.seach_on);
        } else {
            iv_setting_autio.setImageResource(R.mipmap.seach_off);
        }
        // Each call to initView attaches fresh anonymous listeners to the two text links,
        // replacing the previous ones.
        findViewById(R.id.tv_service).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(SeedingSettingActivity.this, ServiceActivity.class));
            }
        });
        findViewById(R.id.tv_privacy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(SeedingSettingActivity.this, SeedingIntimityActivity.class));
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Every switch branch stores the flipped value before calling sendState, because sendState
        // reads its whole payload back from preferences.
        if (v.getId() == R.id.iv_back) {
            finish();
        } else if (v.getId() == R.id.iv_setting_taobao) {
            // Example for the nine inverted switches: a stored false shows seach_on, and a tap
            // stores true, shows seach_off, and sendState then sends "0" for this key.
            if (HelpShopSharedPreferencesUtils.getInstance().getBoolean("setting_taobao")) {
                HelpShopSharedPreferencesUtils.getInstance().setBoolean("setting_taobao", false);
                iv_setting_taobao.setImageResource(R.mipmap.seach_on);
            } else {
                HelpShopSharedPreferencesUtils.getInstance().setBoolean("setting_taobao", true);
                iv_setting_taobao.setImageResource(R.mipmap.seach_off);
            }
            sendState();
        } else if (v.getId() == R.id.iv_setting_jingdong) {
            if (HelpShopSharedPreferencesUtils.getInstance().getBoolean("setting_jingdong")) {
                HelpShopSharedPreferencesUtils.getInstance().setBoolean("setting_jingdong", false);
                iv_setting_jingdong.setImageResource(R.mipmap.seach_on);
            } else {
                HelpShopSharedPreferencesUtils.getInstance().setBoolean("setting_jingdong", true);
                iv_setting_jingdong.setImageResource(R.mipmap.seach_off);
            }
            sendState();
        } else if (v.getId() == R.id.iv_setting_pinduoduo) {
            if (HelpShopSharedPreferencesUtils.getInstance().getBoolean("setting_pinduoduo")) {
                HelpShopSharedPreferencesUtils.getInstance().setBoolean("setting_pinduoduo", false);
                iv_setting_pinduoduo.setImageResource(R.mipmap.seach_on);
            } else {
                HelpShopSharedPreferencesUtils.getInstance().setBoolean("setting_pinduoduo", true);
                iv_setting_pinduoduo.setImageResource(R.mipmap.seach_off);
            }
            sendState();
        } else if (v.getId() == R.id.iv_setting_meituan) {
            if (HelpShopSharedPreferencesUtils.getInstance().getBoolean("setting_meituan")) {
                HelpShopSharedPreferencesUtils.getInstance().setBoolean("setting_meituan", false);
                iv_setting_meituan.setImageResource(R.mipmap.seach_on);
            } else {
                HelpShopSharedPreferencesUtils.getInstance().setBoolean("setting_meituan", true);
                iv_setting_meituan.setImageResource(R.mipmap.seach_off);
            }
            sendState();
        } else if (v.getId() == R.id.iv_setting_eleme) {
            if (HelpShopSharedPreferencesUtils.getInstance().getBoolean("setting_eleme")) {
                HelpShopSharedPreferencesUtils.getInstance().setBoolean("setting_eleme", false);
                iv_setting_eleme.setImageResource(R.mipmap.seach_on);
            } else {
                HelpShopSharedPreferencesUtils.getInstance().setBoolean("setting_eleme", true);
                iv_setting_eleme.setImageResource(R.mipmap.seach_off);
            }
            sendState();
        } else if (v.getId() == R.id.iv_setting_video) {
            if (HelpShopSharedPreferencesUtils.getInstance().getBoolean("setting_video")) {
                HelpShopSharedPreferencesUtils.getInstance().setBoolean("setting_video", false);
                iv_setting_video.setImageResource(R.mipmap.seach_on);
            } else {
                HelpShopSharedPreferencesUtils.getInstance().setBoolean("setting_video", true);
                iv_setting_video.setImageResource(R.mipmap.seach_off);
            }
            sendState();
        } else if (v.getId() == R.id.iv_setting_red) {
            if (HelpShopSharedPreferencesUtils.getInstance().getBoolean("setting_red")) {
                HelpShopSharedPreferencesUtils.getInstance().setBoolean("setting_red", false);
                iv_setting_red.setImageResource(R.mipmap.seach_on);
            } else {
                HelpShopSharedPreferencesUtils.getInstance().setBoolean("setting_red", true);
                iv_setting_red.setImageResource(R.mipmap.seach_off);
            }
            sendState();
        } else if (v.getId() == R.id.iv_setting_day) {
            if (HelpShopSharedPreferencesUtils.getInstance().getBoolean("setting_day")) {
                HelpShopSharedPreferencesUtils.getInstance().setBoolean("setting_day", false);
                iv_setting_day.setImageResource(R.mipmap.seach_on);
            } else {
                HelpShopSharedPreferencesUtils.getInstance().setBoolean("setting_day", true);
                iv_setting_day.setImageResource(R.mipmap.seach_off);
            }
            sendState();
        } else if (v.getId() == R.id.iv_setting_choujiang) {
            if (HelpShopSharedPreferencesUtils.getInstance().getBoolean("setting_choujiang")) {
                HelpShopSharedPreferencesUtils.getInstance().setBoolean("setting_choujiang", false);
                iv_setting_choujiang.setImageResource(R.mipmap.seach_on);
            } else {
                HelpShopSharedPreferencesUtils.getInstance().setBoolean("setting_choujiang", true);
                iv_setting_choujiang.setImageResource(R.mipmap.seach_off);
            }
            sendState();
        } else if (v.getId() == R.id.iv_setting_voice) {
            // Direct-sense switch: a stored false shows seach_off, and a tap stores true, shows
            // seach_on, and sendState sends "1".
            if (HelpShopSharedPreferencesUtils.getInstance().getBoolean("setting_voice")) {
                HelpShopSharedPreferencesUtils.getInstance().setBoolean("setting_voice", false);
                iv_setting_voice.setImageResource(R.mipmap.seach_off);
            } else {
                HelpShopSharedPreferencesUtils.getInstance().setBoolean("setting_voice", true);
                iv_setting_voice.setImageResource(R.mipmap.seach_on);
            }
            sendState();
        } else if (v.getId() == R.id.iv_setting_autio) {
            if (HelpShopSharedPreferencesUtils.getInstance().getBoolean("setting_autio")) {
                HelpShopSharedPreferencesUtils.getInstance().setBoolean("setting_autio", false);
                iv_setting_autio.setImageResource(R.mipmap.seach_off);
            } else {
                HelpShopSharedPreferencesUtils.getInstance().setBoolean("setting_autio", true);
                iv_setting_autio.setImageResource(R.mipmap.seach_on);
            }
            sendState();
        }
    }

    /**
     * Builds a JSON snapshot of all eleven switches plus the session fields, and the TreeMap makes
     * Gson write the keys in sorted order. The call is fire and forget: the reply is ignored and
     * the Disposable is not kept.
     */
    private void sendState() {
        Map<String, Object> map = new TreeMap<>();
        map.put("sessionid", HelpShopAppUtil.getInstance().sessionID());
        map.put("ak", HelpShopAppUtil.getHmKey());
        // These nine keys send a stored true as "0" and a stored false as "1", which matches
        // initView, where seach_on pairs with "1".
        map.put("setting_taobao", HelpShopSharedPreferencesUtils.getInstance().getBoolean("setting_taobao") ? "0" : "1");
        map.put("setting_jingdong", HelpShopSharedPreferencesUtils.getInstance().getBoolean("setting_jingdong") ? "0" : "1");
        map.put("setting_pinduoduo", HelpShopSharedPreferencesUtils.getInstance().getBoolean("setting_pinduoduo") ? "0" : "1");
        map.put("setting_meituan", HelpShopSharedPreferencesUtils.getInstance().getBoolean("setting_meituan") ? "0" : "1");
        map.put("setting_eleme", HelpShopSharedPreferencesUtils.getInstance().getBoolean("setting_eleme") ? "0" : "1");
        map.put("setting_video", HelpShopSharedPreferencesUtils.getInstance().getBoolean("setting_video") ? "0" : "1");
        map.put("setting_red", HelpShopSharedPreferencesUtils.getInstance().getBoolean("setting_red") ? "0" : "1");
        map.put("setting_day", HelpShopSharedPreferencesUtils.getInstance().getBoolean("setting_day") ? "0" : "1");
        map.put("setting_choujiang", HelpShopSharedPreferencesUtils.getInstance().getBoolean("setting_choujiang") ? "0" : "1");
        // setting_voice and setting_autio send a stored true as "1", the reverse of the nine lines
        // above.
        map.put("setting_voice", HelpShopSharedPreferencesUtils.getInstance().getBoolean("setting_voice") ? "1" : "0");
        map.put("setting_autio", HelpShopSharedPreferencesUtils.getInstance().getBoolean("setting_autio") ? "1" : "0");
        HelpHttpService httpService = new HelpHttpService();
        Gson gson = new Gson();
        // There is no observeOn because neither callback touches a view, so both may run on the
        // background thread.
        httpService.save_settings(RequestBody.create(MediaType.parse("application/json;charset=utf-8"), gson.toJson(map)))
                // Off the main thread (no network there); one thread keeps the saves in click order.
                .subscribeOn(Schedulers.single())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A failed save is only logged. The switch keeps its new local value and
                        // icon, so the local state and the server can differ until a later fetch
                        // overwrites the preferences through setData.
                        LogUtil.d("MobclickAgentUtil", "统计发送失败 throwable =" + throwable.getMessage());
                    }
                });
    }

    private void getSetting() {
        HelpHttpService httpService = new HelpHttpService();
        Gson gson = new Gson();
        Map<String, Object> map = new TreeMap<>();
        map.put("sessionid", HelpShopAppUtil.getInstance().sessionID());
        map.put("ak", HelpShopAppUtil.getHmKey());
        // The result is kept in settingRequest so onDestroy can drop it. The request runs on a new
        // thread, and observeOn moves the reply to the main thread because setData updates views.
        settingRequest = httpService.get_settings(RequestBody.create(MediaType.parse("application/json;charset=utf-8"), gson.toJson(map)))
                .observeOn(AndroidScheduler.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(new Consumer<SeedingSettingModel>() {
                    @Override
                    public void accept(SeedingSettingModel seedingSettingModel) throws Exception {
                        LogUtil.d("MobclickAgentUtil", "s =" + seedingSettingModel.toString());
                        setData(seedingSettingModel);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // On failure nothing is repainted, so the switches keep the values
                        // initView drew from local preferences.
                        LogUtil.d("MobclickAgentUtil", "统计发送失败 throwable =" + throwable.getMessage());
                    }
                });
    }

    /**
     * Writes the server's strings into preferences using the same senses as sendState, so a value
     * that is saved and then fetched comes back unchanged. It then loads the image and repaints
     * every switch through initView.
     */
    private void setData(SeedingSettingModel seedingSettingModel) {
        // Example: "0" stores true, shown as seach_off, while "1" or any other string stores
        // false. The other eight inverted keys follow the same rule.
        HelpShopSharedPreferencesUtils.getInstance().setBoolean("setting_taobao", seedingSettingModel.getSetting_taobao().equals("0"));
        HelpShopSharedPreferencesUtils.getInstance().setBoolean("setting_jingdong", seedingSettingModel.getSetting_jingdong().equals("0"));
        HelpShopSharedPreferencesUtils.getInstance().setBoolean("setting_pinduoduo", seedingSettingModel.getSetting_pinduoduo().equals("0"));
        HelpShopSharedPreferencesUtils.getInstance().setBoolean("setting_meituan", seedingSettingModel.getSetting_meituan().equals("0"));
        HelpShopSharedPreferencesUtils.getInstance().setBoolean("setting_eleme", seedingSettingModel.getSetting_eleme().equals("0"));
        HelpShopSharedPreferencesUtils.getInstance().setBoolean("setting_video", seedingSettingModel.getSetting_video().equals("0"));
        HelpShopSharedPreferencesUtils.getInstance().setBoolean("setting_red", seedingSettingModel.getSetting_red().equals("0"));
        HelpShopSharedPreferencesUtils.getInstance().setBoolean("setting_day", seedingSettingModel.getSetting_day().equals("0"));
        HelpShopSharedPreferencesUtils.getInstance().setBoolean("setting_choujiang", seedingSettingModel.getSetting_choujiang().equals("0"));
        // Negated: "0" stores false, while "1" or any other string stores true, for both
        // setting_voice and setting_autio.
        HelpShopSharedPreferencesUtils.getInstance().setBoolean("setting_voice", !seedingSettingModel.getSetting_voice().equals("0"));
        HelpShopSharedPreferencesUtils.getInstance().setBoolean("setting_autio", !seedingSettingModel.getSetting_autio().equals("0"));
        // An empty or null image string skips loading and leaves iv_imageView as the layout set
        // it; otherwise ewm is shown while loading and again if the load fails.
        if (!TextUtils.isEmpty(seedingSettingModel.getImage())) {
            Picasso.with(this).load(seedingSettingModel.getImage()).placeholder(R.mipmap.ewm).error(R.mipmap.ewm).into(iv_imageView);
        }
        // Re-runs initView so every icon reflects the values just stored; it also rebinds the
        // views and listeners, which is harmless since each one is replaced.
        initView();
    }
}
