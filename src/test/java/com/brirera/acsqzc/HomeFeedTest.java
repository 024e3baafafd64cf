package com.brirera.acsqzc;

import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.brirera.acsqzc.activity.AccessibiltyPermissionActivity;
import com.brirera.acsqzc.activity.AczkWebViewActivity;
import com.brirera.acsqzc.activity.SearchGoodsActivity;
import com.brirera.acsqzc.activity.SeedingMainActivity;
import com.brirera.acsqzc.adapter.GoodsListAdapter;
import com.brirera.acsqzc.hodel.GoodsFirstHodel;
import com.brirera.acsqzc.hodel.GoodsFourHodel;
import com.brirera.acsqzc.hodel.GoodsSecondHodel;
import com.brirera.acsqzc.hodel.GoodsThreeHodel;
import com.brirera.acsqzc.httpUtils.RetrofitServiceManager;
import com.brirera.acsqzc.model.SeedingModel;
import com.brirera.acsqzc.util.CommonUtil;
import com.brirera.acsqzc.util.HelpShopSharedPreferencesUtils;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * Robolectric tests of the home feed: paging, the cache, product taps, the banner and the
 * permission nudges on flagged brands.
 */
public class HomeFeedTest extends ScreenTestBase {
    /**
     * Titles of the server's first page of six products, in order.
     */
    static final List<String> PAGE1 = Arrays.asList("维达抽纸 3层120抽 24包 整箱装", "蓝月亮洗衣液 薰衣草香 3kg",
            "三只松鼠 每日坚果 750g 30袋", "纯棉毛巾 加厚吸水 4条装", "小米充电宝 20000mAh 快充版", "罗技无线鼠标 静音办公");
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<SeedingMainActivity> ctl;
    private SeedingMainActivity home;
    private RecyclerView list;
    private GoodsListAdapter adapter;

    @After
    public void debugOff() {
        // isShwoToast is static and outlives a test, so it is reset after each one.
        CommonUtil.isShwoToast = false;
    }

    private void start(int products) throws Exception {
        ctl = Robolectric.buildActivity(SeedingMainActivity.class).setup();
        home = ctl.get();
        list = recyclerIn(home.findViewById(R.id.easyrecyclerview));
        adapter = (GoodsListAdapter) list.getAdapter();
        // Three header items come before the products, e.g. 6 products give a count of 9.
        waitUntil(products + " rows", () -> adapter.getCount() == 3 + products);
        settle();
    }

    private View row(int position) {
        list.scrollToPosition(position);
        shadowOf(getMainLooper()).idle();
        // No retry: the holder must exist once the looper has run idle.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private void toEnd(int products) throws Exception {
        // The last item is the footer; scrolling to it loads the next page.
        row(adapter.getItemCount() - 1);
        waitUntil(products + " rows", () -> adapter.getCount() == 3 + products);
        settle();
    }

    static Intent opened() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Read from the application, because product taps start activities from a non-Activity
        // context.
        waitUntil("a screen opened", () -> shadowOf(app).peekNextStartedActivity() != null);
        return shadowOf(app).getNextStartedActivity();
    }

    static void assertWebView(Intent intent, String url, String title) {
        assertEquals(AczkWebViewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(url, intent.getStringExtra("url"));
        assertEquals(title, intent.getStringExtra("title"));
    }

    /**
     * Joins the text of every TextView under v, depth first.
     */
    static String texts(View v) {
        if (v instanceof TextView) return ((TextView) v).getText().toString();
        StringBuilder b = new StringBuilder();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
            b.append(texts(((ViewGroup) v).getChildAt(i)));
        return b.toString();
    }

    static String expiredDialog() throws Exception {
        waitUntil("the expired dialog", () -> ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void firstStartListsAndCachesPage1ThenPagesToTheEndAndRefreshes() throws Exception {
        start(6);
        assertTrue(list.findViewHolderForAdapterPosition(0) instanceof GoodsFirstHodel);
        assertTrue(list.findViewHolderForAdapterPosition(1) instanceof GoodsSecondHodel);
        assertTrue(row(2) != null && list.findViewHolderForAdapterPosition(2) instanceof GoodsThreeHodel);
        List<String> shown = new ArrayList<>();
        for (int i = 3; i < 9; i++) {
            shown.add(((TextView) row(i).findViewById(R.id.tv_title)).getText().toString());
            assertTrue(list.findViewHolderForAdapterPosition(i) instanceof GoodsFourHodel);
        }
        assertEquals(PAGE1, shown);
        SeedingModel cached = new Gson().fromJson(HelpShopSharedPreferencesUtils.getInstance().getString("seeding_data"), SeedingModel.class);
        assertEquals(PAGE1.get(5), cached.getProducts().get(5).getTitle());
        assertEquals(6, cached.getProducts().size());

        // Pages hold 6, 6 and 2 products: 12 products after page 2, 14 after page 3.
        toEnd(12);
        toEnd(14);
        row(adapter.getItemCount() - 1);
        waitUntil("no-more footer", () -> texts(row(adapter.getItemCount() - 1)).equals("没有更多了"));
        assertEquals(14, adapter.getCount() - 3);

        row(0);
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) list.getParent();
        long t = SystemClock.uptimeMillis();
        // A drag from y=100 to y=1000, long enough to trigger a refresh.
        int[] ys = {100, 150, 400, 700, 1000, 1000};
        for (int i = 0; i < ys.length; i++) {
            // The first event is DOWN, the last is UP, and the ones between are MOVE.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == ys.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 100, ys[i], 0));
        }
        assertTrue(swipe.isRefreshing());
        // Robolectric does not draw, so end the spinner's move animation as the last frame would
        Method end = View.class.getDeclaredMethod("onAnimationEnd");
        end.setAccessible(true);
        for (int i = 0; i < swipe.getChildCount(); i++)
            if (swipe.getChildAt(i).getAnimation() != null) end.invoke(swipe.getChildAt(i));
        // A refresh replaces the list with page 1 alone: 3 + 6 = 9.
        waitUntil("page 1 again", () -> adapter.getCount() == 9 && !swipe.isRefreshing());
        toEnd(12);
    }

    @Test
    public void newStartShowsTheCachedPageBeforeTheServerAnswers() throws Exception {
        // A cached page with a single product, stored before the screen starts.
        HelpShopSharedPreferencesUtils.getInstance().setString("seeding_data",
                "{\"r\":1,\"products\":[{\"title\":\"上次的商品\"}],\"banner\":[],\"waimai\":[]}");
        CommonUtil.isShwoToast = true;
        // Connections to port 1 on localhost are refused, so the request fails and only the cache
        // is left to show.
        System.setProperty(RetrofitServiceManager.BASE_URL_PROPERTY, "http://127.0.0.1:1/");
        try {
            start(1);
            assertEquals("上次的商品", ((TextView) row(3).findViewById(R.id.tv_title)).getText().toString());
            waitUntil("the failed request", () -> "请求失败".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            System.setProperty(RetrofitServiceManager.BASE_URL_PROPERTY, server.baseUrl());
        }
        // The cached page stays after the failure: 3 + 1 = 4.
        assertEquals(4, adapter.getCount());
    }

    @Test
    public void tappingAProductOpensItInItsAppOrTheWebViewOrShowsTheExpiredDialog() throws Exception {
        start(6);
        row(3).performClick();
        // Taobao is not installed yet, so the product opens in the web view under its own title.
        assertWebView(opened(), "http://item.example/taobao/1001", PAGE1.get(0));
        AccountListsTest.install("com.taobao.taobao", "taobao");
        row(4).performClick();
        Intent intent = opened();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("taobao://item.example/1002", intent.getDataString());
        assertEquals("com.taobao.taobao", intent.getPackage());

        toEnd(12);
        assertEquals("飞利浦电动牙刷 声波震动 成人款", ((TextView) row(12).findViewById(R.id.tv_title)).getText().toString());
        // This product is expired, so a dialog shows instead of a new screen.
        row(12).performClick();
        assertTrue(expiredDialog().contains("优惠券已经失效"));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void waimaiTilesBannerPagesAndTheSearchBoxOpenTheirTargets() throws Exception {
        start(6);
        int[] tiles = {R.id.iv_left, R.id.iv_right, R.id.iv_left2, R.id.iv_right2};
        String[] links = {"meituan/hongbao", "eleme/hongbao", "meituan/shangou", "eleme/guoshu"};
        String[] titles = {"美团外卖 天天领红包", "饿了么 天天领红包", "美团闪购 30分钟送达", "饿了么果蔬 新鲜直达"};
        for (int i = 0; i < 4; i++) {
            row(1).findViewById(tiles[i]).performClick();
            assertWebView(opened(), "http://waimai.example/" + links[i], titles[i]);
        }
        ViewPager banner = row(0).findViewById(R.id.banner);
        banner.getChildAt(0).performClick();
        assertWebView(opened(), "http://item.example/activity/double11", "双11大促 领券满减");
        ((EditText) row(0).findViewById(R.id.et_search)).setText("抽纸");
        row(0).findViewById(R.id.tv_search).performClick();
        Intent search = opened();
        assertEquals(SearchGoodsActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("抽纸", search.getStringExtra("search_info"));
    }

    @Test
    public void bannerTurnsPagesByItselfOnlyWhileTheScreenIsResumed() throws Exception {
        start(6);
        ViewPager banner = row(0).findViewById(R.id.banner);
        assertEquals(3, banner.getAdapter().getCount());
        assertEquals(0, banner.getCurrentItem());
        // One page turns every 3 s while resumed.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(1, banner.getCurrentItem());
        ctl.pause();
        // While paused, 7 s pass without a turn.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(7));
        assertEquals(1, banner.getCurrentItem());
        ctl.resume();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(2, banner.getCurrentItem());
    }

    @Test
    public void flaggedDeviceWithoutPermissionsGetsTheBannerTheShakingIconAndTheDialogOnceADay() throws Exception {
        ShadowBuild.setBrand("Xiaomi");
        start(6);
        // mobile_state turns true once the brand counts as flagged.
        waitUntil("mobile_state", () -> HelpShopSharedPreferencesUtils.getInstance().getBoolean("mobile_state"));
        View snackbar = home.findViewById(R.id.sncakbar_relativeLayout), icon = home.findViewById(R.id.iv_flow_icon);
        assertNotEquals(View.VISIBLE, snackbar.getVisibility());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(View.VISIBLE, snackbar.getVisibility());
        assertEquals(View.VISIBLE, icon.getVisibility());
        assertNotNull(icon.getAnimation());
        DialogFragment dialog = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("SeedingDialog");
        dialog.getDialog().findViewById(R.id.iv_open).performClick();
        assertEquals(AccessibiltyPermissionActivity.class.getName(), opened().getComponent().getClassName());
        // The dialog shows only once a day, so resuming does not bring it back.
        ctl.pause().resume();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertNull(home.getSupportFragmentManager().findFragmentByTag("SeedingDialog"));
        snackbar.performClick();
        assertEquals(AccessibiltyPermissionActivity.class.getName(), opened().getComponent().getClassName());
        assertEquals(View.GONE, snackbar.getVisibility());
        assertEquals(View.GONE, icon.getVisibility());
    }

    @Test
    public void theDialogRestoredAfterARecreationStillClosesOnATap() throws Exception {
        ShadowBuild.setBrand("Xiaomi");
        start(6);
        waitUntil("mobile_state", () -> HelpShopSharedPreferencesUtils.getInstance().getBoolean("mobile_state"));
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1500));
        // Recreation restores the dialog fragment from saved state.
        home = ctl.recreate().get();
        settle();
        DialogFragment restored = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("SeedingDialog");
        // The restored dialog must still dismiss itself on a tap.
        touch(restored.getDialog().findViewById(R.id.iv_open));
        assertNull(home.getSupportFragmentManager().findFragmentByTag("SeedingDialog"));
    }

    @Test
    public void flaggedDeviceTappingAProductWithoutPermissionsGetsTheDialogOnceADay() throws Exception {
        ShadowBuild.setBrand("redmi");
        start(6);
        waitUntil("mobile_state", () -> HelpShopSharedPreferencesUtils.getInstance().getBoolean("mobile_state"));
        row(3).performClick();
        waitUntil("the dialog", () -> home.getSupportFragmentManager().findFragmentByTag("SeedingDialog") != null);
        // The dialog shows in place of opening the product.
        assertNull(shadowOf(app).getNextStartedActivity());
        ((DialogFragment) home.getSupportFragmentManager().findFragmentByTag("SeedingDialog")).dismiss();
        row(3).performClick();
        Intent intent = opened();
        assertWebView(intent, "http://item.example/taobao/1001", PAGE1.get(0));
        // Started from a non-Activity context, so the intent carries NEW_TASK.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void flaggedDeviceWithAllPermissionsOnGetsNoNudgeAndOpensProductsDirectly() throws Exception {
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, 1);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES, "com.brirera.acsqzc/.Any");
        ShadowSettings.setCanDrawOverlays(true);
        ShadowBuild.setBrand("huawei");
        start(6);
        waitUntil("mobile_state", () -> HelpShopSharedPreferencesUtils.getInstance().getBoolean("mobile_state"));
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(View.GONE, home.findViewById(R.id.sncakbar_relativeLayout).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.iv_flow_icon).getVisibility());
        assertNull(home.getSupportFragmentManager().findFragmentByTag("SeedingDialog"));
        row(3).performClick();
        assertWebView(opened(), "http://item.example/taobao/1001", PAGE1.get(0));
    }

    @Test
    public void fiveQuickTapsOnTheSearchIconTurnTheDebugToastsOn() throws Exception {
        start(6);
        View icon = row(0).findViewById(R.id.iv_search);
        // Four quick taps are not enough; the fifth turns the debug toasts on.
        for (int i = 0; i < 4; i++) icon.performClick();
        assertFalse(CommonUtil.isShwoToast);
        icon.performClick();
        assertTrue(CommonUtil.isShwoToast);
        ((ViewPager) row(0).findViewById(R.id.banner)).getChildAt(0).performClick();
        // With debug toasts on, opening a link also shows the link in a toast.
        assertEquals("触发了打开链接 link = http://item.example/activity/double11", ShadowToast.getTextOfLatestToast());
    }
}
