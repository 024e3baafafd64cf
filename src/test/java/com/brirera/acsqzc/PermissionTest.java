package com.brirera.acsqzc;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.brirera.acsqzc.activity.AccessibiltyPermissionActivity;
import com.brirera.acsqzc.activity.PermissionActivity;
import com.brirera.acsqzc.activity.SeedingMainActivity;
import com.brirera.acsqzc.util.HelpShopSharedPreferencesUtils;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class PermissionTest extends ScreenTestBase {
    /**
     * Read once at class load so restoreBrand can undo a test's change for the later tests in the
     * same JVM.
     */
    private static final String BRAND = Build.BRAND;
    private static final String AGREE = "请勾选同意后再开启插件";

    @After
    public void restoreBrand() {
        ReflectionHelpers.setStaticField(Build.class, "BRAND", BRAND);
    }

    private static Context ctx() {
        return RuntimeEnvironment.getApplication();
    }

    private static void accessibility(int enabled, String services) {
        ContentResolver cr = ctx().getContentResolver();
        Settings.Secure.putInt(cr, Settings.Secure.ACCESSIBILITY_ENABLED, enabled);
        Settings.Secure.putString(cr, Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES, services);
    }

    private static void grantAll() {
        // Any service under this package counts as a grant; the class after the slash is
        // arbitrary.
        accessibility(1, "com.brirera.acsqzc/.Any");
        ShadowSettings.setCanDrawOverlays(true);
        battery();
    }

    private static void battery() {
        shadowOf((PowerManager) ctx().getSystemService(Context.POWER_SERVICE))
                .setIgnoringBatteryOptimizations(ctx().getPackageName(), true);
    }

    private static PermissionActivity open(Intent intent) {
        // Built as AccessibiltyPermissionActivity, which this assignment shows is a subclass of
        // PermissionActivity.
        PermissionActivity a = Robolectric.buildActivity(AccessibiltyPermissionActivity.class, intent).setup().get();
        layout(a);
        return a;
    }

    private static PermissionActivity open() {
        return open(new Intent(ctx(), AccessibiltyPermissionActivity.class));
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static void click(Activity a, int id) {
        assertTrue(a.findViewById(id).performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Both queues are popped together so a later getNextStartedActivity does not return this same
     * intent again.
     */
    private static IntentForResult nextForResult(Activity a, String action, int requestCode) {
        IntentForResult next = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(action, shadowOf(a).getNextStartedActivity().getAction());
        assertEquals(action, next.intent.getAction());
        assertEquals(requestCode, next.requestCode);
        return next;
    }

    private static DialogFragment fragment(FragmentActivity a, String tag) {
        // The dialog's commit is posted to the main looper; before this idle the tag lookup finds
        // nothing.
        shadowOf(Looper.getMainLooper()).idle();
        return (DialogFragment) a.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private static void clickIn(DialogFragment f, int id) {
        assertTrue(f.requireView().findViewById(id).performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void okOn(String message) {
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertEquals(message, ((TextView) d.findViewById(android.R.id.message)).getText().toString());
        ((AlertDialog) d).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(d.isShowing());
    }

    /**
     * A row counts as granted only when its icon was inflated from flow_window_two.
     */
    private static boolean granted(Activity a, int iconId) {
        return shadowOf(((ImageView) a.findViewById(iconId)).getDrawable()).getCreatedFromResId() == R.mipmap.flow_window_two;
    }

    private static void assertClosedOk(Activity a) {
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
    }

    @Test
    public void homeBannerOpensThePermissionPageWhoseTurningBannerStartsTheChain() throws Exception {
        // Set before the activity starts; restoreBrand puts the real value back.
        ReflectionHelpers.setStaticField(Build.class, "BRAND", "xiaomi");
        SeedingMainActivity home = Robolectric.buildActivity(SeedingMainActivity.class).setup().get();
        waitUntil("mobile_state", () -> HelpShopSharedPreferencesUtils.getInstance().getBoolean("mobile_state"));
        // The snackbar banner is checked only after 1.5 s of looper time.
        idle(1500);
        View snackbar = home.findViewById(R.id.sncakbar_relativeLayout);
        assertEquals(View.VISIBLE, snackbar.getVisibility());
        snackbar.performClick();
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(AccessibiltyPermissionActivity.class.getName(), started.getComponent().getClassName());

        PermissionActivity a = open(started);
        ViewPager pager = a.findViewById(R.id.viewPager);
        assertEquals(3, pager.getAdapter().getCount());
        // Opened from the home banner, the pager starts on the last of its three pages, not on 0
        // as a plain start does.
        assertEquals(2, pager.getCurrentItem());
        assertEquals("允许后台运行", ((TextView) a.findViewById(R.id.tv_name)).getText().toString());
        ViewPager banner = a.findViewById(R.id.banner);
        assertEquals(6, banner.getAdapter().getCount());
        assertEquals(0, banner.getCurrentItem());
        // Three seconds of looper time turn the banner by one page.
        idle(3000);
        assertEquals(1, banner.getCurrentItem());
        layout(a);
        // Child order need not follow page order, so the page shown is the child whose left edge
        // equals the scroll offset.
        View page = null;
        for (int i = 0; i < banner.getChildCount(); i++) {
            if (banner.getChildAt(i).getLeft() == banner.getScrollX()) page = banner.getChildAt(i);
        }
        assertTrue(page.performClick());
        nextForResult(a, Settings.ACTION_ACCESSIBILITY_SETTINGS, 10010);
    }

    @Test
    public void chainOpensEachMissingGrantInTurnThenRewardsAndClosesOk() throws Exception {
        PermissionActivity a = open();
        assertFalse(granted(a, R.id.iv_accessiblity_two));
        click(a, R.id.rl_accessiblity);
        IntentForResult next = nextForResult(a, Settings.ACTION_ACCESSIBILITY_SETTINGS, 10010);
        // The grant changes before the result is delivered, because the screen re-checks the
        // settings on the result.
        accessibility(1, "com.brirera.acsqzc/.Any");
        shadowOf(a).receiveResult(next.intent, Activity.RESULT_OK, null);
        assertTrue(granted(a, R.id.iv_accessiblity_two));
        assertFalse(granted(a, R.id.iv_flow_window_two));

        next = nextForResult(a, Settings.ACTION_MANAGE_OVERLAY_PERMISSION, 10011);
        assertEquals("package:com.brirera.acsqzc", next.intent.getDataString());
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(a).receiveResult(next.intent, Activity.RESULT_OK, null);
        // The battery confirmation is not shown at once; it comes within 1 s of looper time.
        assertNull(ShadowDialog.getLatestDialog());
        idle(1000);
        assertTrue(granted(a, R.id.iv_flow_window_two));
        assertFalse(granted(a, R.id.iv_battery_two));

        okOn("最后一步操作，允许种草省钱保持在后台，持续为您查找和领取优惠券\uD83D\uDCB0");
        next = nextForResult(a, Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, 10013);
        battery();
        shadowOf(a).receiveResult(next.intent, Activity.RESULT_OK, null);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        idle(1000);
        assertTrue(granted(a, R.id.iv_battery_two));
        okOn("种草省钱已开启,\n今后将会帮您持续省钱啦！");
        // Polled rather than idled once, because a single idle does not bring the dialog.
        waitUntil("reward dialog", () -> fragment(a, "SeedingOpenAccessiblityDialogUtil") != null);
        // The screen stays open until the reward dialog is answered.
        assertFalse(a.isFinishing());
        clickIn(fragment(a, "SeedingOpenAccessiblityDialogUtil"), R.id.iv_get_prize);
        assertClosedOk(a);
    }

    @Test
    public void givingUpOffersTheChainAgainThenAFarewellThatCloses() {
        PermissionActivity a = open();
        click(a, R.id.tv_my_think);
        DialogFragment stay = fragment(a, "AccessiblityDialog");
        // The first give-up dialog offers to restart the chain, starting at accessibility.
        clickIn(stay, R.id.tv_but2);
        nextForResult(a, Settings.ACTION_ACCESSIBILITY_SETTINGS, 10010);

        click(a, R.id.tv_my_think);
        clickIn(fragment(a, "AccessiblityDialog"), R.id.tv_button);
        DialogFragment farewell = fragment(a, "DialogSingleButtonDialog");
        assertEquals("虽然恋恋不舍，但您仍然可以在APP中再次开启“种草省钱”。",
                ((TextView) farewell.requireView().findViewById(R.id.tv_version_info)).getText().toString());
        assertFalse(a.isFinishing());
        clickIn(farewell, R.id.tv_button2);
        assertClosedOk(a);
    }

    @Test
    public void backTwiceWithinTwoSecondsCloses() {
        PermissionActivity a = open();
        a.onBackPressed();
        assertEquals("再按返回键一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        a.onBackPressed();
        // Still one toast: the second press closes instead of toasting again, and no looper time
        // passes between the presses.
        assertEquals(1, ShadowToast.shownToastCount());
        assertClosedOk(a);
    }

    @Test
    public void pageIndexChoosesTheOpeningPage() {
        Activity plain = Robolectric.buildActivity(PermissionActivity.class).setup().get();
        assertEquals(0, ((ViewPager) plain.findViewById(R.id.viewPager)).getCurrentItem());
        PermissionActivity a = open(new Intent(ctx(), AccessibiltyPermissionActivity.class).putExtra("page_index", 1));
        assertEquals(1, ((ViewPager) a.findViewById(R.id.viewPager)).getCurrentItem());
    }

    @Test
    public void withoutAgreementEveryWayInOnlyToasts() {
        PermissionActivity a = open();
        ((CheckBox) a.findViewById(R.id.checkbox)).setChecked(false);
        // Four rows and buttons, plus the banner page and the dialog's button, make the six toasts
        // below.
        int[] ids = {R.id.rl_accessiblity, R.id.rl_flow_window, R.id.rl_battery, R.id.tv_open};
        for (int id : ids) click(a, id);
        ViewPager banner = a.findViewById(R.id.banner);
        banner.getChildAt(0).performClick();
        // Giving up still opens its dialog without agreement and adds no toast.
        click(a, R.id.tv_my_think);
        clickIn(fragment(a, "AccessiblityDialog"), R.id.tv_but2);
        assertEquals(6, ShadowToast.shownToastCount());
        assertEquals(AGREE, ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
        assertFalse(a.isFinishing());
    }

    @Test
    public void chainResumesAtTheFirstMissingGrantAndWaitsWhenNoneIsGiven() {
        // Another app's service is no grant, even with accessibility switched on.
        accessibility(1, "com.other.app/.Service");
        PermissionActivity a = open();
        click(a, R.id.tv_open);
        IntentForResult next = nextForResult(a, Settings.ACTION_ACCESSIBILITY_SETTINGS, 10010);
        // Switched off, the app's own entry is no grant either; a cancelled result with nothing
        // granted starts nothing.
        accessibility(0, "com.brirera.acsqzc/.Any");
        shadowOf(a).receiveResult(next.intent, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(a).getNextStartedActivity());
        assertFalse(granted(a, R.id.iv_accessiblity_two));

        // The app's entry in a colon-separated list counts.
        accessibility(1, "com.other.app/.Service:com.brirera.acsqzc/.Any");
        // Any row starts the chain at the first missing grant, here overlay rather than battery.
        click(a, R.id.rl_battery);
        next = nextForResult(a, Settings.ACTION_MANAGE_OVERLAY_PERMISSION, 10011);
        shadowOf(a).receiveResult(next.intent, Activity.RESULT_CANCELED, null);
        idle(1000);
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(shadowOf(a).getNextStartedActivity());
        assertTrue(granted(a, R.id.iv_accessiblity_two));
        assertFalse(granted(a, R.id.iv_flow_window_two));

        ShadowSettings.setCanDrawOverlays(true);
        // With only the battery grant left, the accessibility row jumps straight to the battery
        // confirmation.
        click(a, R.id.rl_accessiblity);
        assertEquals("保持后台运行", ((TextView) a.findViewById(R.id.tv_name)).getText().toString());
        okOn("最后一步操作，允许种草省钱保持在后台，持续为您查找和领取优惠券\uD83D\uDCB0");
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, shadowOf(a).getNextStartedActivity().getAction());
    }

    @Test
    public void rewardDialogComesOnceAndEitherWayTheScreenClosesOk() throws Exception {
        grantAll();
        PermissionActivity a = open();
        assertTrue(granted(a, R.id.iv_battery_two));
        click(a, R.id.rl_flow_window);
        okOn("种草省钱已开启,\n今后将会帮您持续省钱啦！");
        waitUntil("reward dialog", () -> fragment(a, "SeedingOpenAccessiblityDialogUtil") != null);
        clickIn(fragment(a, "SeedingOpenAccessiblityDialogUtil"), R.id.iv_close);
        assertClosedOk(a);

        // Preferences persist within a test, so the second screen skips the reward and closes by
        // itself.
        PermissionActivity again = open();
        click(again, R.id.tv_open);
        okOn("种草省钱已开启,\n今后将会帮您持续省钱啦！");
        waitUntil("closed", again::isFinishing);
        assertClosedOk(again);
        assertNull(fragment(again, "SeedingOpenAccessiblityDialogUtil"));
    }

    @Test
    public void closingTheGiveUpDialogsLeavesTheScreenOpen() {
        PermissionActivity a = open();
        click(a, R.id.tv_my_think);
        // Closing the first dialog neither finishes the screen nor brings up the farewell.
        clickIn(fragment(a, "AccessiblityDialog"), R.id.iv_dissmiss);
        assertNull(fragment(a, "AccessiblityDialog"));
        assertNull(fragment(a, "DialogSingleButtonDialog"));
        click(a, R.id.tv_my_think);
        clickIn(fragment(a, "AccessiblityDialog"), R.id.tv_button);
        clickIn(fragment(a, "DialogSingleButtonDialog"), R.id.iv_dissmiss);
        assertNull(fragment(a, "DialogSingleButtonDialog"));
        assertFalse(a.isFinishing());
    }
}
