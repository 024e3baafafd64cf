package com.brirera.acsqzc;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.brirera.acsqzc.activity.*;
import com.brirera.acsqzc.util.DataUtil;
import com.brirera.acsqzc.util.HelpShopSharedPreferencesUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * Robolectric tests of the profile screen, login, sign-in dialog and points tasks. server is the
 * test backend held by ScreenTestBase.
 */
public class AccountTest extends ScreenTestBase {

    static Intent tap(Activity a, View v) {
        // Drains any intent already started, so the one returned comes from this click. Returns
        // null if the click started nothing.
        shadowOf(a).getNextStartedActivity();
        v.performClick();
        // Runs the main-thread work the click posted before reading the result.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(a).getNextStartedActivity();
    }

    static Intent tap(Activity a, int id) {
        return tap(a, a.findViewById(id));
    }

    static void assertOpens(Intent i, Class<?> target, String url) {
        assertEquals(target.getName(), i.getComponent().getClassName());
        // Screens opened without a url extra are checked with url null.
        assertEquals(url, i.getStringExtra("url"));
    }

    static void assertOpens(Activity a, int id, Class<?> target, String url) {
        assertOpens(tap(a, id), target, url);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    static String text(Dialog d, int id) {
        return text(d.getWindow().getDecorView(), id);
    }

    static ActivityController<SeedingMyActivity> profile() throws Exception {
        ActivityController<SeedingMyActivity> c = Robolectric.buildActivity(SeedingMyActivity.class).setup();
        // A balance of 100 means the profile request has finished.
        waitUntil("balance", () -> "100".equals(text(c.get(), R.id.tv_gode_size)));
        return c;
    }

    static Dialog signInDialog(Activity my) throws Exception {
        my.findViewById(R.id.tv_sign_in).performClick();
        return latestSignIn();
    }

    static Dialog latestSignIn() throws Exception {
        Dialog d = ShadowDialog.getLatestDialog();
        // The dialog is ready only once its sign list has loaded and the commit button has a
        // listener.
        waitUntil("sign list", () -> d.findViewById(R.id.tv_commit).hasOnClickListeners());
        return d;
    }

    static View tasks(SeedingMyActivity my) {
        my.findViewById(R.id.tv_gode_result).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // requireView throws if the dialog fragment's view was never created.
        return ((DialogFragment) my.getSupportFragmentManager().findFragmentByTag("JFResultDialog")).requireView();
    }

    @Test
    public void profileFromHomeSignButtonInvitesLoginAndOpensEveryRow() throws Exception {
        SeedingMainActivity home = Robolectric.buildActivity(SeedingMainActivity.class).setup().get();
        Intent toMy = tap(home, R.id.iv_sign);
        SeedingMyActivity my = Robolectric.buildActivity(SeedingMyActivity.class, toMy).setup().get();
        waitUntil("balance", () -> "100".equals(text(my, R.id.tv_gode_size)));
        assertEquals("点击登录", text(my, R.id.tv_to_login));
        // Not logged in, so the photo opens the login screen.
        assertOpens(my, R.id.iv_photo, SeedingLoginActivity.class, null);
        assertOpens(my, R.id.ll_to_login, SeedingLoginActivity.class, null);
        assertOpens(my, R.id.tv_to_look, IntegralListActivity.class, null);
        assertOpens(my, R.id.rl_score, AczkWebViewActivity.class, "http://shop-points.example/weixin/tb/pd/lp");
        assertOpens(my, R.id.tv_to_goods, AczkWebViewActivity.class, "http://shop-points.example/weixin/tb/pd/lp");
        assertOpens(my, R.id.tv_shengqian, AczkWebViewActivity.class, "http://shop-points.example/weixin/tb/pd/sn/2846/3");
        assertOpens(my, R.id.rl_invite_friend, SeedingWinRecordActivity.class, null);
        int[] orders = {R.id.tv_goods_order, R.id.tv_wm_order, R.id.tv_other_order};
        for (int t = 0; t < 3; t++) {
            Intent i = tap(my, orders[t]);
            assertEquals(SeedingOrderActivity.class.getName(), i.getComponent().getClassName());
            // The type extra is a string: "1", "2" or "3", in tab order.
            assertEquals("" + (t + 1), i.getStringExtra("type"));
        }
        assertTrue(signInDialog(my).isShowing());
        assertNotNull(tasks(my));
        assertOpens(my, R.id.iv_to_setting, AccessibiltyPermissionActivity.class, null);
        View banner = my.findViewById(R.id.sncakbar_relativeLayout);
        assertEquals(View.GONE, banner.getVisibility());
        // With permissions off, the banner appears 1.5 s after start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertOpens(my, R.id.sncakbar_relativeLayout, AccessibiltyPermissionActivity.class, null);
        // Tapping the banner opens the permission screen and also hides the banner.
        assertEquals(View.GONE, banner.getVisibility());
    }

    @Test
    public void loginWithTheTextedCodeStoresTheMobileAndTheProfileShowsIt() throws Exception {
        ActivityController<SeedingMyActivity> c = profile();
        SeedingMyActivity my = c.get();
        SeedingLoginActivity login = Robolectric.buildActivity(SeedingLoginActivity.class, tap(my, R.id.iv_photo)).setup().get();
        ((TextView) login.findViewById(R.id.et_phone_no)).setText("13800138000");
        login.findViewById(R.id.tv_code).performClick();
        waitUntil("sms", () -> server.lastCode("13800138000") != null);
        settle();
        ((TextView) login.findViewById(R.id.et_phone_code)).setText(server.lastCode("13800138000"));
        login.findViewById(R.id.tv_logo).performClick();
        waitUntil("login", login::isFinishing);
        assertEquals("13800138000", HelpShopSharedPreferencesUtils.getInstance().getString("user_mobile"));
        // pause and resume make the profile read the stored mobile again.
        c.pause().resume();
        assertEquals("13800138000", text(my, R.id.tv_to_login));
        // Once logged in, the photo and the login row open nothing.
        assertNull(tap(my, R.id.iv_photo));
        assertNull(tap(my, R.id.ll_to_login));
    }

    @Test
    public void loginRefusesBadPhoneWrongCodeAndUntickedAgreementAndResendsAfterAMinute() throws Exception {
        SeedingLoginActivity login = Robolectric.buildActivity(SeedingLoginActivity.class).setup().get();
        TextView phone = login.findViewById(R.id.et_phone_no), code = login.findViewById(R.id.et_phone_code);
        TextView send = login.findViewById(R.id.tv_code);
        // Ten digits are refused as a phone number.
        phone.setText("1380013800");
        send.performClick();
        assertEquals("请正确输入手机号", ShadowToast.getTextOfLatestToast());
        login.findViewById(R.id.tv_logo).performClick();
        // Tapping login with a bad phone also shows a toast, so 2 toasts in total.
        assertEquals(2, ShadowToast.shownToastCount());
        phone.setText("13900139000");
        send.performClick();
        waitUntil("sms", () -> server.lastCode("13900139000") != null);
        settle();
        // The countdown may already have ticked once, so the label reads 59s or 60s.
        assertTrue(send.getText().toString().matches("(59|60)s"));
        assertFalse(send.hasOnClickListeners());
        login.findViewById(R.id.tv_logo).performClick();
        assertEquals("请正确输入验证码", ShadowToast.getTextOfLatestToast());
        String right = server.lastCode("13900139000");
        // Picks a code that surely differs from the right one.
        code.setText(right.equals("0000") ? "1111" : "0000");
        login.findViewById(R.id.tv_logo).performClick();
        waitUntil("refusal", () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        code.setText(right);
        ((CheckBox) login.findViewById(R.id.checkbox)).setChecked(false);
        login.findViewById(R.id.tv_logo).performClick();
        assertEquals("请勾选同意后再开启插件", ShadowToast.getTextOfLatestToast());
        // After 60 s the countdown ends and the send button works again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("重新发送", send.getText().toString());
        assertTrue(send.hasOnClickListeners());
    }

    @Test
    public void signInDialogSignsTheDayAndThenLeadsToTheLottery() throws Exception {
        SeedingMyActivity my = profile().get();
        Dialog d = signInDialog(my);
        assertEquals("立即签到", text(d, R.id.tv_to_sign));
        assertEquals("已连续签到0天", text(d, R.id.tv_sign_in_size));
        assertEquals("100", text(d, R.id.tv_useful_size));
        int[] days = {R.id.tv_code_one, R.id.tv_code_two, R.id.tv_code_three, R.id.tv_code_four,
                R.id.tv_code_five, R.id.tv_code_six, R.id.tv_code_seven};
        // Points for days one to seven of a streak.
        String[] points = {"5", "5", "10", "10", "15", "15", "30"};
        for (int i = 0; i < 7; i++) assertEquals(points[i], text(d, days[i]));
        d.findViewById(R.id.tv_commit).performClick();
        waitUntil("signed", () -> "已签到，去抽奖".equals(text(d, R.id.tv_to_sign)));
        assertEquals("已连续签到1天", text(d, R.id.tv_sign_in_size));
        assertEquals("105", text(d, R.id.tv_useful_size));
        // The first day's label turns white once it is signed.
        assertEquals(Color.WHITE, ((TextView) d.findViewById(R.id.tv_code_one)).getCurrentTextColor());
        // After signing, sigin_data holds today's date.
        assertEquals(DataUtil.getInstance().date(), HelpShopSharedPreferencesUtils.getInstance().getString("sigin_data"));
        d.findViewById(R.id.tv_commit).performClick();
        Intent lottery = shadowOf(my).getNextStartedActivity();
        assertEquals("http://signin.example/weixin/tb/pd/lp", lottery.getStringExtra("url"));
        assertFalse(d.isShowing());
        // With the stored date cleared, the dialog still shows the day as signed and writes the
        // date back.
        HelpShopSharedPreferencesUtils.getInstance().setString("sigin_data", "");
        Dialog again = signInDialog(my);
        assertEquals("已签到，去抽奖", text(again, R.id.tv_to_sign));
        assertEquals("已连续签到1天", text(again, R.id.tv_sign_in_size));
        assertEquals(DataUtil.getInstance().date(), HelpShopSharedPreferencesUtils.getInstance().getString("sigin_data"));
    }

    @Test
    public void pointsTasksOpenTheirScreensAndSignInGoesGreyOnceSigned() throws Exception {
        SeedingMyActivity my = profile().get();
        View t = tasks(my);
        assertEquals("去开启", text(t, R.id.tv_open_accessiblity));
        assertOpens(tap(my, t.findViewById(R.id.tv_open_accessiblity)), AccessibiltyPermissionActivity.class, null);
        // Opening a task screen also closes the tasks dialog.
        assertNull(my.getSupportFragmentManager().findFragmentByTag("JFResultDialog"));
        assertOpens(tap(my, tasks(my).findViewById(R.id.tv_goods)), AczkWebViewActivity.class,
                "http://seeding.example/weixin/tb/pd/sn/2846/3");
        // The sign-in task opens the sign-in dialog.
        tap(my, tasks(my).findViewById(R.id.tv_sign_in));
        Dialog d = latestSignIn();
        d.findViewById(R.id.tv_commit).performClick();
        waitUntil("signed", () -> "已签到，去抽奖".equals(text(d, R.id.tv_to_sign)));
        TextView signTask = tasks(my).findViewById(R.id.tv_sign_in);
        assertEquals("已签到", signTask.getText().toString());
        assertEquals(Color.parseColor("#7C8091"), signTask.getCurrentTextColor());
        assertFalse(signTask.hasOnClickListeners());
    }

    @Test
    public void withAllPermissionsOnTheBannerStaysHiddenAndSettingsAndThePermissionTaskFollow() throws Exception {
        ContentResolver cr = RuntimeEnvironment.getApplication().getContentResolver();
        Settings.Secure.putInt(cr, Settings.Secure.ACCESSIBILITY_ENABLED, 1);
        // Any service of this package counts as enabled; ".Any" need not exist.
        Settings.Secure.putString(cr, Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES, "com.brirera.acsqzc/.Any");
        ShadowSettings.setCanDrawOverlays(true);
        SeedingMyActivity my = profile().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(View.GONE, my.findViewById(R.id.sncakbar_relativeLayout).getVisibility());
        assertOpens(my, R.id.iv_to_setting, SeedingSettingActivity.class, null);
        TextView permissionTask = tasks(my).findViewById(R.id.tv_open_accessiblity);
        assertEquals("已开启", permissionTask.getText().toString());
        assertFalse(permissionTask.hasOnClickListeners());
    }
}
