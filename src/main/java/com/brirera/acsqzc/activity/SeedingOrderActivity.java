/*
 * Lists the user's orders of one type page by page, with pull-to-refresh, load-more and a points
 * header. The starting type comes from the intent extra type set by SeedingMyActivity. The tab
 * buttons and onRefresh reset paging and clear the adapter before getData fetches page 1 again.
 * getData is the only path that adds rows: each response advances page and appends the orders, or
 * stops further loading through isLoadModel when a page is empty or the server reports failure. A
 * progress dialog covers each fetch and is dismissed on response, error, resume and stop, and
 * getPoints refreshes the balance on every resume.
 */
package com.brirera.acsqzc.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.IntRange;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.brirera.acsqzc.R;
import com.brirera.acsqzc.adapter.OrderAdapter;
import com.brirera.acsqzc.api.HelpHttpService;
import com.brirera.acsqzc.model.OrderModel;
import com.brirera.acsqzc.samoneasyrecyclerview.SamonEasyRecyclerView;
import com.brirera.acsqzc.samoneasyrecyclerview.samonadapter.SamonRecyclerArrayAdapter;
import com.brirera.acsqzc.samoneasyrecyclerview.samonswipe.SamonSwipeRefreshLayout;
import com.brirera.acsqzc.util.AndroidScheduler;
import com.brirera.acsqzc.util.HelpShopAppUtil;
import com.brirera.acsqzc.util.LogUtil;
import com.brirera.acsqzc.widget.CustomProgressDialog;
import com.google.gson.Gson;
import com.jaeger.library.StatusBarUtil;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;
import java.util.TreeMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class SeedingOrderActivity extends BaseActivity implements View.OnClickListener, SamonSwipeRefreshLayout.OnRefreshListener {
    private TextView tv_goods_order, tv_wm_order, tv_other_order,tv_to_seeding, tv_gode_size,tv_no_item;
    private ImageView iv_back;
    private OrderAdapter adapter;
    /**
     * Gate for load-more, true while more pages may exist. It is set false on an empty page or on
     * a response whose r is not 1, and set back to true only by a tab click or a refresh.
     */
    private boolean isLoadModel = true;
    /**
     * Next page number to request, starting at 1. It is incremented after each delivered response
     * and reset to 1 whenever the list is cleared.
     */
    private int page = 1;
    private SamonEasyRecyclerView easyRecyclerView;
    /**
     * Order filter sent to the server: taken from the intent at start, then set to 1, 2 or 3 by
     * the tabs.
     */
    private String order_type;
    /**
     * The included empty-state layout, shown in place of the list by showRecycleView(false).
     */
    private View view;
    private CustomProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showStatusBar(Color.argb(0, 0, 0, 0));
        setContentView(R.layout.fragment_seeding_order);// 加载布局
        setTitleTextColor(false);
        // Touching outside does not dismiss the dialog, so it stays up until a response, an error,
        // a resume or a stop closes it.
        progressDialog = new CustomProgressDialog(this, R.style.progressDialog);
        progressDialog.setCanceledOnTouchOutside(false);
        initView();
        // Read after initView and before the first getData, which sends it in the request.
        order_type = getIntent().getStringExtra("type");
        showRecycleView(true);
        getData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Closes a dialog still showing when the activity returns to the foreground; getPoints
        // then refreshes the balance separately from the order list.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        getPoints();
    }

    @Override
    protected void onStop() {
        // Closes the dialog when the activity stops, so it is not left showing while another
        // screen is in front.
        super.onStop();
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void showStatusBar(int color) {
        Window window = getWindow();
        setStatusBarColor(this, color, 0);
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
        // Same flag handling as SeedingMyActivity: each call replaces all system UI flags, so the
        // false call in onCreate leaves LIGHT_STATUS_BAR | LAYOUT_FULLSCREEN.
        if (isTitleTextDark) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        } else {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    private void initView() {
        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_goods_order = findViewById(R.id.tv_goods_order);
        tv_wm_order = findViewById(R.id.tv_wm_order);
        tv_gode_size = findViewById(R.id.tv_gode_size);
        findViewById(R.id.tv_to_look).setOnClickListener(this);
        tv_other_order = findViewById(R.id.tv_other_order);
        tv_goods_order.setOnClickListener(this);
        tv_wm_order.setOnClickListener(this);
        tv_other_order.setOnClickListener(this);
        // view is the included empty-state layout, and its children are looked up through it
        // rather than through the activity.
        view = findViewById(R.id.include);
        tv_no_item = view.findViewById(R.id.tv_no_item);
        tv_to_seeding = view.findViewById(R.id.tv_to_seeding);
        // The empty-state button opens the same web guide page and title as tv_shengqian in
        // SeedingMyActivity.
        tv_to_seeding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SeedingOrderActivity.this, AczkWebViewActivity.class);
                intent.putExtra("url","http://shop-points.example/weixin/tb/pd/sn/2846/3");
                intent.putExtra("title","每日种草攻略");
                startActivity(intent);
            }
        });
        easyRecyclerView = (SamonEasyRecyclerView) findViewById(R.id.easyrecyclerview);// 初始化recyclerview控件
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);// 设置布局管理器
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);// 设置横向或者竖向滚动方式
        easyRecyclerView.setLayoutManager(linearLayoutManager);// 设置manager
        adapter = new OrderAdapter(this);
        easyRecyclerView.setAdapter(adapter);
        easyRecyclerView.setRefreshListener(this);
        // Called by the adapter when the footer is reached. While isLoadModel is true it fetches
        // the next page; otherwise it pauses the footer and does not request a page past the end.
        adapter.setMore(R.layout.view_more, new SamonRecyclerArrayAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                Log.e("OrderLoadMore", "onLoadMore");
                if (isLoadModel) {
                    getData();
                } else {
                    adapter.pauseMore();
                }
            }
        });
        adapter.setNoMore(R.layout.view_nomore);

    }

    /**
     * true shows the list and hides the empty-state view; false does the reverse, so the two are
     * never visible together.
     */
    private void showRecycleView(boolean is) {
        if (is) {
            easyRecyclerView.setVisibility(View.VISIBLE);
            view.setVisibility(View.GONE);
        } else {
            easyRecyclerView.setVisibility(View.GONE);
            view.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Fetches page number page for order_type and appends the result. Both values are read when
     * the params are built, so callers must set them first. Example: after a tab click page is 1,
     * the request sends page 1, and the response moves page to 2 for the next load-more.
     */
    private void getData() {
        if (!isFinishing() && progressDialog != null) {
            progressDialog.show();
        }
        Map<String, Object> params = new TreeMap<>();
        params.put("ak", HelpShopAppUtil.getHmKey());
        params.put("sessionid", HelpShopAppUtil.getInstance().sessionID());
        // Sent as a JSON string such as "3" rather than a number.
        params.put("page", "" + page);
        params.put("order_type",order_type);
        HelpHttpService helpHttpService = new HelpHttpService();
        Gson gson = new Gson();
        helpHttpService.gw_order(RequestBody.create(MediaType.parse("application/json;charset=utf-8"), gson.toJson(params)))
                .observeOn(AndroidScheduler.mainThread()).subscribeOn(Schedulers.newThread())
                .subscribe(new Consumer<OrderModel>() {
                    @Override
                    public void accept(OrderModel orderModel) throws Exception {
                        LogUtil.d("IntegralListActivity", orderModel.toString());
                        // Advanced for every delivered response, whatever r is; a failed request
                        // goes to the error consumer and leaves page unchanged.
                        page++;
                        if (orderModel.getR() == 1) {
                            showRecycleView(true);
                            // A successful but empty page ends paging: the footer stops and
                            // isLoadModel turns false, while the rows already loaded stay and the
                            // list remains visible. On page 1 this leaves an empty list instead of
                            // the empty-state view.
                            if (orderModel.getOrder_list().size() == 0) {
                                adapter.stopMore();
                                isLoadModel = false;
                            } else {
                                initsetview(orderModel);
                            }
                        } else {
                            // Any r other than 1 switches to the empty-state view and stops
                            // paging, even when earlier pages were already shown.
                            adapter.stopMore();
                            showRecycleView(false);
                            isLoadModel = false;
                        }
                        // The points header is updated from every delivered response, including
                        // those where r is not 1.
                        tv_gode_size.setText(orderModel.getPoints());
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Errors are logged and only the dialog is closed. page keeps its value,
                        // so a later getData requests the same page again.
                        LogUtil.d("OrderFragment", throwable.getMessage());
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                    }
                });
    }

    /**
     * Appends rather than replaces; the tab and refresh handlers do the clearing through
     * removeAll.
     */
    private void initsetview(OrderModel orderModel) {
        adapter.addAll(orderModel.getOrder_list());
        adapter.notifyDataSetChanged();
    }

    /**
     * Each order tab resets paging (page 1, isLoadModel true), stops the footer, clears the rows
     * and sets order_type before calling getData, which reads both. tv_to_look opens the points
     * list.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_goods_order) {
            page = 1;
            showRecycleView(true);
            isLoadModel = true;
            adapter.stopMore();
            adapter.removeAll();
            adapter.notifyDataSetChanged();
            order_type ="1";
            getData();
        } else if (v.getId() == R.id.tv_wm_order) {
            showRecycleView(true);
            page = 1;
            isLoadModel = true;
            adapter.stopMore();
            adapter.removeAll();
            adapter.notifyDataSetChanged();
            order_type ="2";
            getData();
        } else if (v.getId() == R.id.tv_other_order) {
            showRecycleView(true);
            page = 1;
            isLoadModel = true;
            adapter.stopMore();
            adapter.removeAll();
            adapter.notifyDataSetChanged();
            order_type ="3";
            getData();
        }else if (v.getId() == R.id.tv_to_look) {
            Intent intent = new Intent(this, IntegralListActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void onRefresh() {
        page = 1;
        isLoadModel = true;
        adapter.stopMore();
        adapter.removeAll();
        adapter.notifyDataSetChanged();
        getData();
    }

    /**
     * Same points request as getData in SeedingMyActivity: only r == 1 updates the header, and
     * parsing exceptions reach the error consumer, which only logs them.
     */
    private void getPoints(){
        Map<String, Object> params = new TreeMap<>();
        params.put("ak", HelpShopAppUtil.getHmKey());
        params.put("sessionid", HelpShopAppUtil.getInstance().sessionID());
        HelpHttpService helpHttpService = new HelpHttpService();
        Gson gson = new Gson();
        helpHttpService.get_points(RequestBody.create(MediaType.parse("application/json;charset=utf-8"), gson.toJson(params)))
                .observeOn(AndroidScheduler.mainThread()).subscribeOn(Schedulers.newThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        JSONObject jsonObject = new JSONObject(s);
                        if (jsonObject.getInt("r") == 1) {
                            tv_gode_size.setText(jsonObject.getString("points"));
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtil.d("SeedingMainActivity", throwable.getMessage());
                    }
                });
    }
}
