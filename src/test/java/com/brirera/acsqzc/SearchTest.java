package com.brirera.acsqzc;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brirera.acsqzc.activity.SearchGoodsActivity;
import com.brirera.acsqzc.adapter.SearchListAdapter;
import com.brirera.acsqzc.model.SeedingModel;
import com.brirera.acsqzc.widget.CustomProgressDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static com.brirera.acsqzc.HomeFeedTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class SearchTest extends ScreenTestBase {
    static final String TB = "维达抽纸 3层120抽 24包 整箱装", JD = "清风抽纸 原木纯品 3层130抽 18包", PDD = "洁柔抽纸 3层100抽 30包 家庭装",
            BAG = "加厚垃圾袋 平口式 100只", ORANGE = "新鲜赣南脐橙 5斤装 当季水果";
    private SearchGoodsActivity search;
    private RecyclerView list;
    private SearchListAdapter adapter;

    /**
     * Each call builds a fresh activity. The query travels as the "search_info" extra, and
     * start(null) leaves the extra out.
     */
    private void start(String query) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchGoodsActivity.class);
        search = Robolectric.buildActivity(SearchGoodsActivity.class, intent.putExtra("search_info", query)).setup().get();
        list = recyclerIn(search.findViewById(R.id.easyrecyclerview));
        adapter = (SearchListAdapter) list.getAdapter();
    }

    private List<String> titles() {
        List<String> titles = new ArrayList<>();
        for (SeedingModel.ProductsBean p : adapter.getAllData()) titles.add(p.getTitle());
        return titles;
    }

    /**
     * Waits for the exact titles in this order and for no progress dialog showing, so neither a
     * list left from the previous query nor a load still running can pass.
     */
    private void expect(String... titles) throws Exception {
        settle();
        waitUntil(Arrays.toString(titles), () -> titles().equals(Arrays.asList(titles)) && ShadowDialog.getShownDialogs()
                .stream().noneMatch(d -> d instanceof CustomProgressDialog && d.isShowing()));
    }

    /**
     * Scrolls first and then runs the main looper so the row is laid out. A position with no view
     * holder makes this throw.
     */
    private View row(int position) {
        list.scrollToPosition(position);
        shadowOf(getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Row 0 is the list header. Searching from the window root also reaches views outside the
     * list, such as the search box and the sticky sort bar.
     */
    private TextView head(int id) {
        return row(0).getRootView().findViewById(id);
    }

    private void find(String query, int button) {
        ((EditText) search.findViewById(R.id.et_search)).setText(query);
        head(button).performClick();
    }

    private void assertHighlighted(int on, int... off) {
        // The tab named by on must show the first colour, and every id in off must show the
        // second.
        assertEquals(0xFFEB5F2A, head(on).getCurrentTextColor());
        for (int id : off) assertEquals(0xFF666666, head(id).getCurrentTextColor());
    }

    @Test
    public void searchRunsTheIntentQueryAndRestartsOnEachPlatformAndSort() throws Exception {
        start("抽纸");
        expect(TB);
        assertEquals("抽纸", ((EditText) search.findViewById(R.id.et_search)).getText().toString());
        head(R.id.tv_head_jd).performClick();
        expect(JD);
        assertNotNull(head(R.id.tv_head_jd).getBackground());
        assertNull(head(R.id.tv_head_tb).getBackground());
        // An empty query on a platform tab lists every product of that platform.
        find("", R.id.tv_head_pdd);
        expect(PDD, ORANGE, BAG);
        assertNull(head(R.id.tv_head_jd).getBackground());
        head(R.id.tv_head_buy_size).performClick();
        expect(BAG, PDD, ORANGE);
        assertHighlighted(R.id.tv_head_buy_size, R.id.head_coupon, R.id.tv_head_price, R.id.coupon, R.id.tv_price);
        // The sticky bar's copy of the sales tab follows the header's.
        assertHighlighted(R.id.tv_buy_size);
        head(R.id.tv_head_price).performClick();
        expect(BAG, ORANGE, PDD);
        list.scrollBy(0, 150);
        shadowOf(getMainLooper()).idle();
        // Scrolling the header away shows the sticky sort bar. Its price tab shares state with the
        // header's, so this tap reverses the order and the next header tap reverses it back.
        assertTrue(search.findViewById(R.id.paixu).isShown());
        search.findViewById(R.id.tv_price).performClick();
        expect(PDD, ORANGE, BAG);
        assertHighlighted(R.id.tv_head_price, R.id.tv_head_buy_size, R.id.tv_buy_size);
        head(R.id.tv_head_price).performClick();
        expect(BAG, ORANGE, PDD);
        head(R.id.tv_head_jd).performClick();
        expect(JD, "金龙鱼 大米 东北长粒香 5kg", "飞利浦电动牙刷 声波震动 成人款", "蒙牛纯牛奶 250ml 24盒 整箱");
        // Changing platform resets the sort to the coupon tab.
        assertHighlighted(R.id.head_coupon, R.id.tv_head_price, R.id.tv_price);
    }

    @Test
    public void searchLoadsMoreToTheEndAndShowsTheEmptyViewWhenNothingMatches() throws Exception {
        start(null);
        expect(PAGE1.toArray(new String[0]));
        // Showing the last row requests the next page. The end text appears once nothing more
        // loads.
        row(adapter.getItemCount() - 1);
        waitUntil("page 2 and the end", () -> adapter.getCount() == 7 && texts(row(adapter.getItemCount() - 1)).equals("我们是有底线的"));
        assertEquals("不锈钢保温杯 500ml 男女通用", titles().get(6));
        find("火星特产", R.id.tv_search);
        // The empty view exists only while a search finds nothing, and a later search with results
        // removes it again.
        waitUntil("the empty view", () -> search.findViewById(R.id.tv_no_item) != null);
        assertEquals(0, adapter.getCount());
        assertEquals(View.GONE, search.findViewById(R.id.text).getVisibility());
        find("抽纸", R.id.tv_search);
        expect(TB);
        assertNull(search.findViewById(R.id.tv_no_item));
    }

    @Test
    public void tappingAResultOpensItOrShowsTheExpiredDialog() throws Exception {
        start("抽纸");
        expect(TB);
        // With one result, adapter position 2 is that product.
        row(2).performClick();
        assertWebView(opened(), "http://item.example/taobao/1001", TB);
        find("牙刷", R.id.tv_head_jd);
        expect("飞利浦电动牙刷 声波震动 成人款");
        // This result must show the expired-coupon dialog and start no activity.
        row(2).performClick();
        assertTrue(expiredDialog().contains("优惠券已经失效"));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
