/*
 * Runs a three-page introduction whose last page leads the user through three grants in a fixed
 * order: the accessibility service, the floating-window permission, then exemption from battery
 * optimization. Every start point passes the agreement checkbox and then calls showDialog, which
 * launches only the first missing step. The settings screens report back through onActivityResult,
 * which checks the system state again and moves to the next step, in two cases through a runnable
 * posted one second later. Once all steps pass, closeActivityDialog can show a final dialog that
 * leads to accessiblity_toast, which posts to the server and finishes with RESULT_OK. The
 * auto-scrolling banner receives the activity's resume, pause and destroy calls.
 */
package com.brirera.acsqzc.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.ColorInt;
import androidx.annotation.IntRange;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.brirera.acsqzc.R;
import com.brirera.acsqzc.adapter.AutoScrollViewPager;
import com.brirera.acsqzc.adapter.BaseViewPagerAdapter;
import com.brirera.acsqzc.adapter.MyPageAdapter;
import com.brirera.acsqzc.api.HelpHttpService;
import com.brirera.acsqzc.dialog.AccessiblityDialog;
import com.brirera.acsqzc.dialog.DialogSingleButtonDialog;
import com.brirera.acsqzc.dialog.SeedingOpenAccessiblityDialogUtil;
import com.brirera.acsqzc.permission.WhiteListPermission;
import com.brirera.acsqzc.util.AccessibilityUtil;
import com.brirera.acsqzc.util.AndroidScheduler;
import com.brirera.acsqzc.util.CommonUtil;
import com.brirera.acsqzc.util.DialogUtil;
import com.brirera.acsqzc.util.HelpShopAppUtil;
import com.brirera.acsqzc.util.HelpShopSharedPreferencesUtils;
import com.brirera.acsqzc.util.LogUtil;
import com.brirera.acsqzc.util.MobclickAgentUtil;
import com.brirera.acsqzc.util.SystemUtil;
import com.brirera.acsqzc.widget.RoundRectImageView;
import com.google.gson.Gson;
import com.jaeger.library.StatusBarUtil;
import com.squareup.picasso.Picasso;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class PermissionActivity extends BaseActivity {
    private static String TAG = "PermissionActivity";
    private ViewPager mViewPager;
    private View view1, view2, view3;
    private AutoScrollViewPager banner;
    /**
     * Time in milliseconds of the last back press that showed the exit toast. Starting at 0 makes
     * the first press always count as more than 2000 ms later.
     */
    private long firstimePressBack = 0;
    private BaseViewPagerAdapter<Integer> mBaseViewPagerAdapter;
    /**
     * Created during field initialization, so it posts to the looper of the thread that builds the
     * activity. It delays the permission checks after a settings screen returns.
     */
    private Handler handler = new Handler();
    private ImageView iv_accessiblity_two, iv_flow_window_two, iv_battery_two;
    private TextView tv_name, tv_content;
    private CheckBox checkbox;
    /**
     * Initial page from the "page_index" extra, default 0. It is read in onCreate before initView,
     * which passes it to setCurrentItem.
     */
    private int pageIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fully transparent colour. Together with the layout flags set in showStatusBar, this
        // lets page content draw under the status bar.
        showStatusBar(Color.argb(0, 0, 0, 0));
        setContentView(R.layout.activity_seeding_permission2);
        // Called after showStatusBar, and setSystemUiVisibility replaces the whole flag set. So
        // LAYOUT_STABLE from showStatusBar is dropped and only LAYOUT_FULLSCREEN remains.
        setTitleTextColor(true);
        MobclickAgentUtil.getInstance().onEvent(this, "open_accessiblity_page_one");
        pageIndex = getIntent().getIntExtra("page_index", 0);
        initView();
    }

    private void initView() {
        // Stored on every creation, not only the first.
        HelpShopSharedPreferencesUtils.getInstance().setBoolean("showPermissionActivity", true);
        // Banner order comes from this list: banner_0, 1, 5, 2, 3, 4.
        final List<Integer> imageList = new ArrayList<>();
        imageList.add(R.mipmap.banner_0);
        imageList.add(R.mipmap.banner_1);
        imageList.add(R.mipmap.banner_5);
        imageList.add(R.mipmap.banner_2);
        imageList.add(R.mipmap.banner_3);
        imageList.add(R.mipmap.banner_4);
        mViewPager = (ViewPager) findViewById(R.id.viewPager);
        LayoutInflater inflater = LayoutInflater.from(this);
        // Pages are added in a fixed order, so index 2 is the permission page. Every view looked
        // up below comes from view3.
        view1 = inflater.inflate(R.layout.introduce_seeding_one_layout, null);
        view2 = inflater.inflate(R.layout.introduce_seeding_two_layout, null);
        view3 = inflater.inflate(R.layout.activity_seeding_accessibilty_permission, null);
        banner = (AutoScrollViewPager) view3.findViewById(R.id.banner);
        TextView tv_secend_line = (TextView) view3.findViewById(R.id.tv_secend_line);
        TextView tv_info = (TextView) view3.findViewById(R.id.tv_info);
        tv_info.setText("我已阅读并同意" + CommonUtil.appName);
        tv_secend_line.setText("以便" + CommonUtil.appName + "正常工作");
        List<View> views = new ArrayList<>();
        views.add(view1);
        views.add(view2);
        views.add(view3);
        mViewPager.setAdapter(new MyPageAdapter(views));
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            // Page 2 asks for the light status bar style. Pages 0 and 1 use the same call with
            // true.
            @Override
            public void onPageSelected(int position) {
                LogUtil.e("AccessibilityIntroduce", "onPageSelected =" + position);
                if (position == 0) {
                    setTitleTextColor(true);
                } else if (position == 1) {
                    setTitleTextColor(true);
                } else if (position == 2) {
                    setTitleTextColor(false);
                }
            }
        });
        // Runs after the adapter is set so the pager has its three pages. ViewPager clamps an
        // out-of-range index to 0..2.
        mViewPager.setCurrentItem(pageIndex);
        view3.findViewById(R.id.rl_accessiblity).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // checkbox is first assigned further down in initView, but this listener cannot
                // run before initView has finished, so the field is set by then.
                if (checkbox.isChecked()) {
                    showDialog();
                } else {
                    Toast.makeText(PermissionActivity.this, "请勾选同意后再开启插件", Toast.LENGTH_SHORT).show();
                }
            }
        });
        view3.findViewById(R.id.rl_flow_window).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkbox.isChecked()) {
                    showDialog();
                } else {
                    Toast.makeText(PermissionActivity.this, "请勾选同意后再开启插件", Toast.LENGTH_SHORT).show();
                }
            }
        });
        view3.findViewById(R.id.rl_battery).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkbox.isChecked()) {
                    showDialog();
                } else {
                    Toast.makeText(PermissionActivity.this, "请勾选同意后再开启插件", Toast.LENGTH_SHORT).show();
                }
            }
        });
        iv_accessiblity_two = (ImageView) view3.findViewById(R.id.iv_accessiblity_two);
        iv_flow_window_two = (ImageView) view3.findViewById(R.id.iv_flow_window_two);
        iv_battery_two = (ImageView) view3.findViewById(R.id.iv_battery_two);
        tv_name = (TextView) view3.findViewById(R.id.tv_name);
        tv_content = (TextView) view3.findViewById(R.id.tv_content);
        // equals is case-sensitive, so only these exact lowercase brand strings change the name
        // and content labels.
        if ("xiaomi".equals(SystemUtil.getDeviceBrand()) || "redmi".equals(SystemUtil.getDeviceBrand())) {
            tv_name.setText("允许后台运行");
            tv_content.setText("允许" + CommonUtil.appName + "持续检测隐藏优惠券，\n7天只消耗1%电量");
        }
        // true means the battery icon reflects a real exemption query and is not forced to the
        // granted image.
        setImageResource(true);
        // The banner items are drawable resource ids, so Picasso loads each Integer as a resource.
        // The listener field is set by its initializer before onCreate runs, so it is not null
        // here.
        mBaseViewPagerAdapter = new BaseViewPagerAdapter<Integer>(this, listener) {
            @Override
            public void loadImage(final RoundRectImageView imageView, int position, Integer url) {
                imageView.setRadius(5);
                Picasso.with(PermissionActivity.this).load(url).into(imageView);
            }

            @Override
            public void setSubTitle(TextView textView, int position, Integer url) {

            }
        };
        banner.setAdapter(mBaseViewPagerAdapter);
        // Images are added after the adapter is attached to the banner.
        mBaseViewPagerAdapter.add(imageList);
        checkbox = (CheckBox) view3.findViewById(R.id.checkbox);
        // Ticked by default, so every gate passes unless the user clears it.
        checkbox.setChecked(true);
        view3.findViewById(R.id.tv_open).setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = 23)
            @Override
            public void onClick(View v) {
                if (checkbox.isChecked()) {
                    showDialog();
                } else {
                    Toast.makeText(PermissionActivity.this, "请勾选同意后再开启插件", Toast.LENGTH_SHORT).show();
                }
            }
        });
        view3.findViewById(R.id.tv_my_think).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgentUtil.getInstance().onEvent(PermissionActivity.this, "standingOff");
                // Opens the give-up dialog, which offers to continue or leads to the farewell
                // dialog.
                giveUpFragment();
            }
        });
        view3.findViewById(R.id.tv_service).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(PermissionActivity.this, ServiceActivity.class));
            }
        });
        view3.findViewById(R.id.tv_privacy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(PermissionActivity.this, SeedingIntimityActivity.class));
            }
        });
    }

    @Override
    @RequiresApi(api = 23)
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is ignored and the permission state is read again from the system. Example:
        // the user returns with accessibility on but no floating window, so code 10011 is
        // requested. If the floating window is already allowed but battery exemption is missing,
        // the battery dialog shows. If all three are present, closeActivityDialog runs. Icons are
        // refreshed whatever the outcome.
        if (requestCode == 10010) {
            if (AccessibilityUtil.getInstance().isAccessibilitySettingsOn()) {
                MobclickAgentUtil.getInstance().onEvent(this, "user_open_accessiblity");
                if (!AccessibilityUtil.getInstance().checkFloatWindow()) {
                    applyOrShowFloatWindow(this, 10011);
                } else {
                    if (!WhiteListPermission.getInstance().isIgnoringBatteryOptimizations(this)) {
                        showBatteryWhilteDialog(this, "最后一步操作，允许" + CommonUtil.appName + "保持在后台，持续为您查找和领取优惠券\uD83D\uDCB0");
                    } else {
                        closeActivityDialog();
                    }
                }
            }
            setImageResource(true);
        } else if (requestCode == 10011) {
            // Both runnables are fields, so the same instance is posted each time.
            handler.postDelayed(runnable, 1 * 1000);
        } else if (requestCode == 10013) {
            handler.postDelayed(run, 1 * 1000);
        }
    }

    /**
     * Only the positive button ends the activity, with RESULT_OK. Dismissing leaves the user on
     * the page.
     */
    private void showSingleButtonFragment() {
        DialogSingleButtonDialog.showAlertDialog(this, "虽然恋恋不舍，但您仍然可以在APP中再次开启“" + CommonUtil.appName + "”。", false, new DialogSingleButtonDialog.OnClickCallBack() {
            @Override
            public void onOpen() {
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onDismiss() {

            }
        });
    }

    @Override
    public void onBackPressed() {
        exitAfterMany();
    }

    /**
     * Example: a press at t=10000 shows the toast and stores 10000. A press at 11500 gives 1500,
     * which is not over 2000, so the activity finishes. A press at 12500 instead gives 2500, so
     * the toast shows again and the time is reset.
     */
    private void exitAfterMany() {
        if (System.currentTimeMillis() - firstimePressBack > 2000) {
            Toast.makeText(this, "再按返回键一次退出", Toast.LENGTH_SHORT).show();
            firstimePressBack = System.currentTimeMillis();
        } else {
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * One step is started per call. The next step is reached through onActivityResult or through
     * another tap that lands here again.
     */
    private void showDialog() {
        if (!AccessibilityUtil.getInstance().isAccessibilitySettingsOn()) {
            MobclickAgentUtil.getInstance().onEvent(this, "openAccessiblityButton");
            AccessibilityUtil.getInstance().startAccessiblityForResult(this, 10010);
        } else {
            if (!AccessibilityUtil.getInstance().checkFloatWindow()) {
                applyOrShowFloatWindow(this, 10011);
            } else {
                if (!WhiteListPermission.getInstance().isIgnoringBatteryOptimizations(PermissionActivity.this)) {
                    showBatteryWhilteDialog(PermissionActivity.this, "最后一步操作，允许" + CommonUtil.appName + "保持在后台，持续为您查找和领取优惠券\uD83D\uDCB0");
                } else {
                    closeActivityDialog();
                }
            }
        }
    }

    /**
     * The battery screen opened here comes back through onActivityResult with request code 10013.
     */
    private void showBatteryWhilteDialog(final AppCompatActivity activity, String content) {
        // The negative button does nothing, so the flow stops until the user starts it again.
        DialogUtil.showAlertDialog(activity, "保持后台权限：", content, "好的", false, new DialogUtil.AlertDialogBtnClickListener() {
            @Override
            public void clickPositive() {
                WhiteListPermission.getInstance().requestIgnoreBatteryOptimizations(PermissionActivity.this);
            }

            @Override
            public void clickNegative() {

            }
        });
    }

    private void closeActivityDialog() {
        // If AczkHelpManager does not report that all permissions are on, nothing is shown and the
        // activity stays open.
        if (AczkHelpManager.isOPenAllPermission()) {
            DialogUtil.showAlertDialog(PermissionActivity.this, null, CommonUtil.appName + "已开启,\n今后将会帮您持续省钱啦！", "好的", false, new DialogUtil.AlertDialogBtnClickListener() {
                @Override
                public void clickPositive() {
                    accessiblity_toast();
                }

                @Override
                public void clickNegative() {
                }
            });
        }
    }

    private void giveUpFragment() {
        // The message is HTML so the text is drawn in the given grey.
        AccessiblityDialog.showAlertDialog(this, Html.fromHtml("<font color=#666666>" + "真的放弃“" + CommonUtil.appName + "”帮您省钱吗？按原价在淘宝、京东购物，一年至少多花几千元呢</font>"), new AccessiblityDialog.OnClickCallBack() {
            @Override
            public void onOpen() {
                MobclickAgentUtil.getInstance().onEvent(PermissionActivity.this, "accessiblity_open_button");
                // Uses the same checkbox gate as the row and button clicks.
                if (checkbox.isChecked()) {
                    showDialog();
                } else {
                    Toast.makeText(PermissionActivity.this, "请勾选同意后再开启插件", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onDismiss() {
                // Declining leads to the farewell dialog, where the user can still close the
                // activity.
                showSingleButtonFragment();
                MobclickAgentUtil.getInstance().onEvent(PermissionActivity.this, "accessiblity_refuse_button");
            }
        });
    }

    /**
     * Handles the return from the floating-window screen. If that permission is still missing, it
     * only refreshes the icons and waits for the user to tap again.
     */
    Runnable runnable = new Runnable() {
        @RequiresApi(api = 23)
        @Override
        public void run() {
            if (AccessibilityUtil.getInstance().checkFloatWindow()) {
                MobclickAgentUtil.getInstance().onEvent(PermissionActivity.this, "open_flow_window");
                if (!WhiteListPermission.getInstance().isIgnoringBatteryOptimizations(PermissionActivity.this)) {
                    showBatteryWhilteDialog(PermissionActivity.this, "最后一步操作，允许" + CommonUtil.appName + "保持在后台，持续为您查找和领取优惠券\uD83D\uDCB0");
                } else {
                    closeActivityDialog();
                }
            }
            setImageResource(true);
        }
    };
    /**
     * Handles the return after code 10013 and defers to check.
     */
    Runnable run = new Runnable() {
        @RequiresApi(api = 23)
        @Override
        public void run() {
            check();
        }
    };

    @RequiresApi(api = 23)
    private void check() {
        // Walks the accessibility and floating-window steps again. With both on, it goes straight
        // to closeActivityDialog without querying battery exemption.
        if (!AccessibilityUtil.getInstance().isAccessibilitySettingsOn()) {
            MobclickAgentUtil.getInstance().onEvent(this, "openAccessiblityButton");
            AccessibilityUtil.getInstance().startAccessiblityForResult(this, 10010);
        } else {
            if (!AccessibilityUtil.getInstance().checkFloatWindow()) {
                applyOrShowFloatWindow(this, 10011);
            } else {
                closeActivityDialog();
            }
        }
        // false sets the battery icon to the granted image without a query.
        setImageResource(false);
    }

    /**
     * Returns at once when the floating window is already allowed, so the utility is asked only
     * when the permission is missing.
     */
    private void applyOrShowFloatWindow(AppCompatActivity activity, int requestCode) {
        if (AccessibilityUtil.getInstance().checkFloatWindow()) {
            return;
        }
        AccessibilityUtil.getInstance().applyOrShowFloatWindow(activity, requestCode);
    }

    @Override
    public void showStatusBar(int color) {
        Window window = getWindow();
        // Alpha 0 is passed to StatusBarUtil.
        setStatusBarColor(this, color, 0);
        // 退出全屏模式
        window.addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        View decorView = window.getDecorView();
        //让应用主题内容占用系统状态栏的空间
        int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        decorView.setSystemUiVisibility(option);
    }

    /**
     * 根据权限开启状态刷新各项图标
     */
    private void setImageResource(boolean flag) {
        iv_accessiblity_two.setImageResource(R.mipmap.accessiblity_two);
        iv_flow_window_two.setImageResource(R.mipmap.accessiblity_two);
        iv_battery_two.setImageResource(R.mipmap.accessiblity_two);
        if (AccessibilityUtil.getInstance().isAccessibilitySettingsOn()) {
            iv_accessiblity_two.setImageResource(R.mipmap.flow_window_two);
        }
        if (AccessibilityUtil.getInstance().checkFloatWindow()) {
            iv_flow_window_two.setImageResource(R.mipmap.flow_window_two);
        }
        if (flag) {
            if (WhiteListPermission.getInstance().isIgnoringBatteryOptimizations(PermissionActivity.this)) {
                iv_battery_two.setImageResource(R.mipmap.flow_window_two);
            }
        } else {
            iv_battery_two.setImageResource(R.mipmap.flow_window_two);
        }
    }

    @Override
    public void setStatusBarColor(Activity activity, @ColorInt int color, @IntRange(from = 0, to = 255) int statusBarAlpha) {
        StatusBarUtil.setColor(activity, color, statusBarAlpha);
    }

    /**
     * 改变标题文字颜色
     *
     * @param isLightMode 为 true 时不使用浅色状态栏样式
     */
    @Override
    public void setTitleTextColor(boolean isLightMode) {
        // LIGHT_STATUS_BAR takes effect from API 23. Both branches replace every flag set earlier
        // on the decor view.
        if (isLightMode) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        } else {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    /**
     * The banner items are clickable and use the same agreement gate as the rows, then call
     * showDialog.
     */
    private BaseViewPagerAdapter.OnAutoViewPagerItemClickListener listener = new BaseViewPagerAdapter.OnAutoViewPagerItemClickListener<Integer>() {
        @Override
        public void onItemClick(int position, Integer imageUrl) {
            if (checkbox.isChecked()) {
                showDialog();
            } else {
                Toast.makeText(PermissionActivity.this, "请勾选同意后再开启插件", Toast.LENGTH_SHORT).show();
            }
        }
    };

    public void accessiblity_toast() {
        // A TreeMap puts the keys in sorted order, so Gson writes the JSON as ak, then sessionid.
        Map<String, String> paramMap = new TreeMap<>();
        paramMap.put("ak", HelpShopAppUtil.getHmKey());
        paramMap.put("sessionid", HelpShopAppUtil.getInstance().sessionID());
        HelpHttpService helpHttpService = new HelpHttpService();
        Gson gson = new Gson();
        // The request is subscribed on a new thread and its callbacks are observed on the main
        // thread, so the dialogs and finish calls below run on the UI thread.
        helpHttpService.accessiblity_toast(RequestBody.create(MediaType.parse("application/json;charset=utf-8"), gson.toJson(paramMap))).
                observeOn(AndroidScheduler.mainThread()).
                subscribeOn(Schedulers.newThread()).
                subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String response) throws Exception {
                        // In RxJava 2 an exception thrown here, such as a missing "r" key, is
                        // passed to the error consumer. That consumer also finishes the activity.
                        JSONObject jsonObject = new JSONObject(response);
                        int r = jsonObject.getInt("r");
                        // r equal to 1 shows a further dialog, and either of its buttons finishes.
                        // Any other value finishes at once. Every path ends with RESULT_OK.
                        if (r == 1) {
                            SeedingOpenAccessiblityDialogUtil.showAlertDialog(PermissionActivity.this, false, new SeedingOpenAccessiblityDialogUtil.OnClickCallBack() {
                                @Override
                                public void onOpen() {
                                    setResult(RESULT_OK);
                                    finish();
                                }

                                @Override
                                public void onDismiss() {
                                    setResult(RESULT_OK);
                                    finish();
                                }
                            });
                        } else {
                            setResult(RESULT_OK);
                            finish();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtil.d("SignInFragment", throwable.getMessage());
                        setResult(RESULT_OK);
                        finish();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // No null check here, because banner is assigned in initView during onCreate.
        banner.onDestroy();
    }

    public void add(View view) {
        // Appends another banner_0 image to the end of the banner list.
        mBaseViewPagerAdapter.add(R.mipmap.banner_0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Forwards the lifecycle so the banner's auto-scroll follows the activity.
        if (banner != null) {
            banner.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (banner != null) {
            banner.onPause();
        }
    }
}
