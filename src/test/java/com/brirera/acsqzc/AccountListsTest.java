package com.brirera.acsqzc;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.brirera.acsqzc.activity.*;
import com.brirera.acsqzc.samoneasyrecyclerview.samonadapter.SamonRecyclerArrayAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.util.ReflectionHelpers;

import static com.brirera.acsqzc.AccountTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * Robolectric tests of the orders, points history and prizes lists opened from the profile screen.
 * Helpers such as tap, text, profile and assertOpens come from AccountTest.
 */
public class AccountListsTest extends ScreenTestBase {

    /** A store app whose one activity opens the links of its scheme. */
    static void install(String pkg, String scheme) {
        ComponentName store = new ComponentName(pkg, pkg + ".Store");
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        // The activity must exist before a filter can be added to it.
        pm.addActivityIfNotPresent(store);
        IntentFilter links = new IntentFilter(Intent.ACTION_VIEW);
        // CATEGORY_DEFAULT is required, because resolveActivity matches only default activities.
        links.addCategory(Intent.CATEGORY_DEFAULT);
        links.addDataScheme(scheme);
        pm.addIntentFilterForActivity(store, links);
    }

    static <A extends Activity> A fromProfile(int row, Class<A> screen) throws Exception {
        // Builds the screen from the intent the profile row started, so its extras (e.g. the order
        // type) arrive.
        return Robolectric.buildActivity(screen, tap(profile().get(), row)).setup().get();
    }

    static RecyclerView list(Activity a, int rows) throws Exception {
        RecyclerView list = recyclerIn(a.findViewById(R.id.easyrecyclerview));
        // Waits for the rows to arrive, then lays out so view holders exist.
        waitUntil(rows + " rows", () -> ((SamonRecyclerArrayAdapter<?>) list.getAdapter()).getCount() == rows);
        layout(a);
        return list;
    }

    static View row(RecyclerView list, int i) throws Exception {
        waitUntil("row " + i, () -> {
            // Scrolling binds the row. Its holder appears only after a layout pass, so this
            // retries until it exists.
            list.scrollToPosition(i);
            return list.findViewHolderForAdapterPosition(i) != null;
        });
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    /** Waits until paging has ended: the no-more footer follows the rows. */
    static void noMore(RecyclerView list, int rows) throws Exception {
        // The footer sits at index rows, just after the last data row. Paging has ended once that
        // item holds the R.id.text view.
        waitUntil("no more after " + rows, () -> row(list, rows).findViewById(R.id.text) != null);
    }

    static void assertView(Intent i, String uri, String pkg) {
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertEquals(uri, i.getDataString());
        assertEquals(pkg, i.getPackage());
    }

    @Test
    public void ordersPageOnTabAndRefreshAndCopyOrOpenAnOrder() throws Exception {
        SeedingOrderActivity orders = fromProfile(R.id.tv_goods_order, SeedingOrderActivity.class);
        RecyclerView list = list(orders, 6);
        waitUntil("balance", () -> "100".equals(text(orders, R.id.tv_gode_size)));
        assertEquals("淘宝 TB20240301001", text(row(list, 0), R.id.tv_order_name));
        // Reaching position 6, just past the 6 loaded orders, loads page 2, which brings the total
        // to 8.
        row(list, 6);
        list(orders, 8);
        noMore(list, 8);
        install("com.taobao.taobao", "taobao");
        // From here, startActivity fails for intents no activity resolves, so only the installed
        // store app can take a deeplink.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        int[] tabs = {R.id.tv_wm_order, R.id.tv_other_order};
        int[] sizes = {3, 2};
        String[] first = {"京东 JD20240303001", "拼多多 PDD20240304001"};
        String[] links = {"http://item.example/jd/2001", "http://item.example/pdd/3001"};
        for (int t = 0; t < 2; t++) {
            touch(orders.findViewById(tabs[t]));
            list(orders, sizes[t]);
            assertEquals(first[t], text(row(list, 0), R.id.tv_order_name));
            noMore(list, sizes[t]);
            // The JD and PDD apps are not installed, so these orders open their link in the web
            // view.
            assertOpens(tap(orders, row(list, 0).findViewById(R.id.tv_integral)), AczkWebViewActivity.class, links[t]);
        }
        // Going back to the first tab starts paging again from page 1.
        touch(orders.findViewById(R.id.tv_goods_order));
        list(orders, 6);
        assertEquals("淘宝 TB20240301001", text(row(list, 0), R.id.tv_order_name));
        row(list, 6);
        list(orders, 8);
        noMore(list, 8);
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) list.getParent();
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(swipe, "mListener")).onRefresh();
        list(orders, 6);
        row(list, 0).findViewById(R.id.tv_copy).performClick();
        ClipboardManager clip = (ClipboardManager) orders.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("TB20240301001", clip.getPrimaryClip().getItemAt(0).getText().toString());
        // Taobao is installed now, so the order opens in its app with the deeplink instead of the
        // web view.
        assertView(tap(orders, row(list, 0).findViewById(R.id.tv_integral)), "taobao://item.example/1001", "com.taobao.taobao");
    }

    @Test
    public void ordersOfAnUnknownTypeShowTheEmptyView() throws Exception {
        // Built without a type extra, so the order type is unknown.
        SeedingOrderActivity orders = Robolectric.buildActivity(SeedingOrderActivity.class).setup().get();
        View empty = orders.findViewById(R.id.include);
        waitUntil("empty view", () -> empty.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, orders.findViewById(R.id.easyrecyclerview).getVisibility());
        // The balance still loads even though the list stays empty.
        assertEquals("100", text(orders, R.id.tv_gode_size));
    }

    @Test
    public void pointsHistoryListsTheEntriesColouredByStatus() throws Exception {
        IntegralListActivity history = fromProfile(R.id.tv_to_look, IntegralListActivity.class);
        RecyclerView list = list(history, 4);
        String[] des = {"京东订单返积分(待结算)", "积分兑换抽奖", "淘宝订单返积分"};
        String[] points = {"+25", "-10", "+15"};
        // Text colour per entry status: grey for pending, green for spent, orange for credited.
        String[] colours = {"#999999", "#32B548", "#F25F2C"};
        for (int i = 0; i < 3; i++) {
            View r = row(list, i);
            assertEquals(des[i], text(r, R.id.tv_name));
            TextView size = r.findViewById(R.id.tv_code_size);
            assertEquals(points[i], size.getText().toString());
            assertEquals(Color.parseColor(colours[i]), size.getCurrentTextColor());
        }
    }

    @Test
    public void prizesGreyOutUsedOnesAndOpenTheOthersInTheirApp() throws Exception {
        SeedingWinRecordActivity prizes = fromProfile(R.id.rl_invite_friend, SeedingWinRecordActivity.class);
        RecyclerView list = list(prizes, 3);
        assertEquals("10元无门槛红包", text(row(list, 0), R.id.tv_name));
        TextView used = row(list, 1).findViewById(R.id.tv_to_user);
        assertEquals("已使用", used.getText().toString());
        assertEquals(Color.parseColor("#788090"), used.getCurrentTextColor());
        // A used prize has no click listener at all.
        assertFalse(used.hasOnClickListeners());
        install("com.taobao.taobao", "taobao");
        assertView(tap(prizes, row(list, 0).findViewById(R.id.tv_to_user)), "taobao://item.example/prize/10", "com.taobao.taobao");
        // This prize's app is not installed, so its link opens in the web view.
        assertOpens(tap(prizes, row(list, 2).findViewById(R.id.tv_to_user)), AczkWebViewActivity.class, "http://item.example/prize/5");
    }
}
