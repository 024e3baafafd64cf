/*
 * Shows a paged product search list. getData posts the query text, page, merchant_type and
 * order_type as JSON and appends each returned page to the adapter. Load-more keeps asking for
 * pages until a page comes back empty or the status is not 1. Tapping an item calls getUrl to
 * fetch that product's details, and on status 1 startTaoBao opens it, sometimes after a
 * once-per-day permission prompt. The merchant tabs and the sort buttons appear both in list
 * headers and in the sticky bar paixu; all of them route through onClick, which updates the
 * filters, clears the list and reloads from page 1. progressDialog is shared by both requests.
 */
package com.brirera.acsqzc.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.ColorInt;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brirera.acsqzc.R;
import com.brirera.acsqzc.adapter.SearchListAdapter;
import com.brirera.acsqzc.api.HelpHttpService;
import com.brirera.acsqzc.dialog.SeedingDialog;
import com.brirera.acsqzc.model.SeedingModel;
import com.brirera.acsqzc.samoneasyrecyclerview.SamonEasyRecyclerView;
import com.brirera.acsqzc.samoneasyrecyclerview.samonadapter.SamonRecyclerArrayAdapter;
import com.brirera.acsqzc.util.AccessibilityUtil;
import com.brirera.acsqzc.util.AndroidScheduler;
import com.brirera.acsqzc.util.CommonUtil;
import com.brirera.acsqzc.util.DataUtil;
import com.brirera.acsqzc.util.DialogUtil;
import com.brirera.acsqzc.util.HelpShopAppUtil;
import com.brirera.acsqzc.util.HelpShopSharedPreferencesUtils;
import com.brirera.acsqzc.util.LogUtil;
import com.brirera.acsqzc.util.SoftKeyboardUtil;
import com.brirera.acsqzc.util.StartAppUtil;
import com.brirera.acsqzc.widget.CustomProgressDialog;
import com.google.gson.Gson;
import com.jaeger.library.StatusBarUtil;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;
import java.util.TreeMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * onClick is the single handler for the search button, the three merchant tabs and both copies of
 * the sort buttons.
 */
public class SearchGoodsActivity extends BaseActivity implements View.OnClickListener {
    private SamonEasyRecyclerView easyRecyclerView;
    private SearchListAdapter adapter;
    /**
     * Next page to request. It starts at 1, goes up after every successful response (even one with
     * a non-1 status) and is set back to 1 by onClick.
     */
    private int page = 1;
    private String search_info;
    private EditText et_search;
    private TextView tv_to_seeding;
    /**
     * view is the empty-result layout that getData adds to easyRecyclerView on a non-1 status and
     * removes on status 1; view_nomore is the adapter's footer once load-more stops.
     */
    private View view_nomore, view;
    /**
     * Text inside view_nomore; getData shows it after a status-1 response and hides it after a
     * non-1 one.
     */
    private TextView textView;
    /**
     * Gates onLoadMore: it becomes false once a page is empty or the status is not 1, so later
     * scrolls pause instead of requesting, and onClick sets it true again.
     */
    private boolean isLoadModel = true;
    /**
     * Sticky sort bar over the list, shown only while the first header row is scrolled out of
     * view.
     */
    private LinearLayout paixu;
    /**
     * coupon, tv_buy_size and tv_price sit in paixu, and the head_ variants are the same buttons
     * in the second list header; setOrderTextColor styles both sets together so they always match.
     */
    private TextView coupon, tv_buy_size, tv_price, head_coupon, head_tv_buy_size, head_tv_price, tv_no_item;

    private TextView head_tv_tb, head_tv_jd, head_tv_pdd;

    /**
     * Sent with every search; setAppNameBackground sets it to "1", "2" or "3" according to the
     * selected header tab.
     */
    private String merchant_type = "1";


    //    1综合排序，2销量排序，3价格倒序，4价格正序
    private String order_type = "1";
    /**
     * Shared by getData and getUrl: shown when a request starts, dismissed on success, on error,
     * in onResume and in onStop.
     */
    CustomProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Alpha 0 makes the status bar fully transparent, and showStatusBar's layout flags let the
        // content draw beneath it.
        showStatusBar(Color.argb(0, 0, 0, 0));
        setContentView(R.layout.activity_seeding_search_goods);
        // Passing false adds SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, giving dark status-bar icons over
        // the light layout.
        setTitleTextColor(false);
        // May be null; getData sends a null or empty value as an empty query string.
        search_info = getIntent().getStringExtra("search_info");
        progressDialog = new CustomProgressDialog(SearchGoodsActivity.this, R.style.progressDialog);
        progressDialog.setCanceledOnTouchOutside(false);
        // initView must run before getData, because getData's callback uses adapter, textView and
        // view, which initView creates.
        initView();
        getData();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Dismisses a dialog still open from getUrl when the user comes back from the opened
        // product.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * If the accessibility service and the floating-window permission are both on, the product
     * opens with the application context. Otherwise a false mobile_state opens it directly. A true
     * one shows SeedingDialog unless the stored date string already equals today's, which limits
     * the prompt to once per day.
     */
    private void startTaoBao(SeedingModel.ProductsBean productsBean) {
        if (AccessibilityUtil.getInstance().isAccessibilitySettingsOn() && AccessibilityUtil.getInstance().checkFloatWindow()) {
            StartAppUtil.getInstance().openTaobao(HelpShopAppUtil.getContext(), productsBean);
        } else {
            if (!HelpShopSharedPreferencesUtils.getInstance().getBoolean("mobile_state")) {
                StartAppUtil.getInstance().openTaobao(SearchGoodsActivity.this, productsBean);
            } else {
                // The result is compared as a string with the saved value, and any mismatch shows
                // the dialog.
                String current_date = DataUtil.getInstance().date();
                if (current_date.equals(HelpShopSharedPreferencesUtils.getInstance().getString("show_open_accessiblity_dialog"))) {
                    StartAppUtil.getInstance().openTaobao(SearchGoodsActivity.this, productsBean);
                } else {
                    // The date is saved before the dialog shows, so leaving through either button
                    // still counts as today's prompt.
                    HelpShopSharedPreferencesUtils.getInstance().setString("show_open_accessiblity_dialog", current_date);
                    SeedingDialog.showAlertDialog(SearchGoodsActivity.this, new SeedingDialog.OnClickCallBack() {
                        @Override
                        public void onOpen() {
                            // This path only goes to the permission screen; the product itself is
                            // not opened.
                            startActivity(new Intent(SearchGoodsActivity.this, AccessibiltyPermissionActivity.class));
                        }

                        @Override
                        public void onDismiss() {
                            StartAppUtil.getInstance().openTaobao(SearchGoodsActivity.this, productsBean);

                        }
                    });

                }
            }
        }
    }

    private void initView() {
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        easyRecyclerView = findViewById(R.id.easyrecyclerview);
        // The empty-result view is not an adapter item; getData adds it straight to
        // easyRecyclerView.
        view = View.inflate(this, R.layout.no_message_item_seeding, null);
        // 300 raw pixels of top padding, not dp, so the gap varies with screen density.
        view.setPadding(0, 300, 0, 0);
        tv_no_item = view.findViewById(R.id.tv_no_item);
        tv_to_seeding = view.findViewById(R.id.tv_to_seeding);
        coupon = findViewById(R.id.coupon);
        coupon.setOnClickListener(this);
        tv_buy_size = findViewById(R.id.tv_buy_size);
        tv_buy_size.setOnClickListener(this);
        tv_price = findViewById(R.id.tv_price);
        tv_price.setOnClickListener(this);
        paixu = findViewById(R.id.paixu);
        //拦截点击，防止穿透到下面的列表
        paixu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        tv_no_item.setVisibility(View.GONE);
        tv_to_seeding.setVisibility(View.GONE);

        et_search = findViewById(R.id.et_search);
        // Only pre-fills the box; onClick reads the box back into search_info, so edits take
        // effect only when a button is tapped.
        et_search.setText(search_info);
        // tv_search matches none of onClick's id checks, so it only reloads with the current text
        // and filters.
        findViewById(R.id.tv_search).setOnClickListener(this);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        //设置布局管理器
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        easyRecyclerView.setLayoutManager(mLayoutManager);
        adapter = new SearchListAdapter(this);
        easyRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new SamonRecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Fetches fresh details for the tapped product before anything is opened.
                getUrl(adapter.getAllData().get(position));
            }
        });
        easyRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                Log.e("devlog-->", "滑动方向=" + newState);
                // The keyboard hides as soon as the user starts dragging.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    // getCurrentFocus is null when no view has focus, and hideSoftInputFromWindow
                    // needs that view's window token.
                    if (getCurrentFocus() != null) {
                        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                    }

                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // This cast holds because initView gives this list a LinearLayoutManager.
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int firstVisibleItemPostion = linearLayoutManager.findFirstVisibleItemPosition();
                // Position 0 is the first header, the merchant tabs. While it is visible paixu is
                // hidden; once it scrolls away paixu appears, so the sort buttons stay reachable.
                if (firstVisibleItemPostion == 0) {
                    paixu.setVisibility(View.GONE);
                } else {
                    paixu.setVisibility(View.VISIBLE);

                }

            }
        });
        // head_tv_tb, head_tv_jd and head_tv_pdd are assigned only here, when this header is
        // bound, and setAppNameBackground uses them.
        adapter.addHeader(new SamonRecyclerArrayAdapter.ItemView() {
            @Override
            public View onCreateView(ViewGroup parent) {
                return LayoutInflater.from(SearchGoodsActivity.this).inflate(R.layout.search_seeding_item, null);
            }

            @Override
            public void onBindView(View view) {

                head_tv_tb = view.findViewById(R.id.tv_head_tb);
                head_tv_tb.setOnClickListener(SearchGoodsActivity.this);
                head_tv_jd = view.findViewById(R.id.tv_head_jd);
                head_tv_jd.setOnClickListener(SearchGoodsActivity.this);
                head_tv_pdd = view.findViewById(R.id.tv_head_pdd);
                head_tv_pdd.setOnClickListener(SearchGoodsActivity.this);

            }
        });
        // Second header with the in-list sort buttons; the head_ fields that setOrderTextColor
        // restyles are assigned in its onBindView.
        adapter.addHeader(new SamonRecyclerArrayAdapter.ItemView() {
            @Override
            public View onCreateView(ViewGroup parent) {
                return LayoutInflater.from(SearchGoodsActivity.this).inflate(R.layout.order_goods_item, null);
            }

            @Override
            public void onBindView(View view) {
                head_coupon = view.findViewById(R.id.head_coupon);
                head_coupon.setOnClickListener(SearchGoodsActivity.this);
                head_tv_buy_size = view.findViewById(R.id.tv_head_buy_size);
                head_tv_buy_size.setOnClickListener(SearchGoodsActivity.this);
                head_tv_price = view.findViewById(R.id.tv_head_price);
                head_tv_price.setOnClickListener(SearchGoodsActivity.this);
            }
        });
        // Called when the list end is reached; isLoadModel decides between requesting the next
        // page and pausing.
        adapter.setMore(R.layout.view_more, new SamonRecyclerArrayAdapter.OnLoadMoreListener() {

            @Override
            public void onLoadMore() {
                Log.e("devlog", "onLoadMore");
                if (isLoadModel) {
                    getData();
                } else {
                    adapter.pauseMore();
                }
            }
        });


        // This footer's text is toggled by getData according to the response status.
        view_nomore = View.inflate(this, R.layout.view_nomore, null);
        textView = view_nomore.findViewById(R.id.text);
        adapter.setNoMore(view_nomore);


    }

    @Override
    public void showStatusBar(int bgColor) {
        Window window = getWindow();
        setStatusBarColor(SearchGoodsActivity.this, bgColor, 0);
        window.addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        View decorView = window.getDecorView();
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    @Override
    public void setStatusBarColor(Activity activity, @ColorInt int statusColor, @IntRange(from = 0, to = 255) int statusAlpha) {
        // showStatusBar passes alpha 0 here, so the bar stays see-through.
        StatusBarUtil.setColor(activity, statusColor, statusAlpha);
    }

    @Override
    public void setTitleTextColor(boolean isDark) {
        // Each branch sets the whole flag set instead of adding to it, so the LAYOUT_STABLE flag
        // from showStatusBar is replaced.
        if (isDark) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        } else {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }


    private void getData() {
        // The dialog is not shown once the activity is finishing.
        if (!isFinishing()) {
            if (progressDialog != null) {
                progressDialog.show();
            }
        }
        SoftKeyboardUtil.getInstance().hideSoftKeyboard(SearchGoodsActivity.this);
        // A TreeMap sorts its keys, so Gson writes the fields in the order ak, merchant_type,
        // order_type, page, query.
        Map<String, String> params = new TreeMap<>();
        params.put("ak", HelpShopAppUtil.getHmKey());
        params.put("query", TextUtils.isEmpty(search_info) ? "" : search_info);
        // The page number goes out as a string, so page 1 is sent as "1".
        params.put("page", "" + page);
        params.put("merchant_type", merchant_type);
        params.put("order_type", order_type);
        HelpHttpService helpHttpService = new HelpHttpService();
        Gson gson = new Gson();
        // The request runs on a new thread and the callbacks run on the main thread, so they can
        // update views directly.
        helpHttpService.search_product(RequestBody.create(MediaType.parse("application/json;charset=utf-8"), gson.toJson(params)))
                .observeOn(AndroidScheduler.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(new Consumer<SeedingModel>() {
                    @Override
                    public void accept(SeedingModel bean) throws Exception {
                        // Increased before the status is checked, so a non-1 reply still moves the
                        // page on. The first load sends page 1, and the next load-more sends 2.
                        page++;
                        if (bean.getR() == 1) {
                            textView.setVisibility(View.VISIBLE);
                            // Removes the empty-result view that an earlier non-1 reply may have
                            // added.
                            easyRecyclerView.removeView(view);
                            // An empty page ends paging: stopMore ends load-more, and isLoadModel
                            // makes any further onLoadMore only pause.
                            if (bean.getProducts().size() == 0) {
                                adapter.stopMore();
                                isLoadModel = false;
                            } else {
                                initsetview(bean);
                            }
                        } else {
                            adapter.stopMore();
                            textView.setVisibility(View.GONE);
                            isLoadModel = false;
                            // The toast appears only when CommonUtil.isShwoToast is set.
                            if (CommonUtil.isShwoToast) {
                                Toast.makeText(SearchGoodsActivity.this, "我们是有底线的", Toast.LENGTH_LONG).show();
                            }
                            // On a non-1 status, the empty-result view is added to the list. A
                            // repeated failure adds the same view again, which the list ignores.
                            easyRecyclerView.addView(view);
                        }
                        // Reached on both the status-1 and non-1 branches; the error path
                        // dismisses the dialog separately.
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // The error path only logs and dismisses, leaving page, isLoadModel and
                        // the list unchanged, so the next load-more asks for the same page again.
                        LogUtil.d("SeedingMainActivity", throwable.getMessage());
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                    }
                });
    }


    private void initsetview(SeedingModel bean) {
        // Appends instead of replacing; onClick empties the adapter before a new search.
        adapter.addAll(bean.getProducts());
        adapter.notifyDataSetChanged();

    }

    private void getUrl(SeedingModel.ProductsBean productsBean) {

        // This dialog is not checked against isFinishing, unlike the one in getData.
        if (progressDialog != null) {
            progressDialog.show();
        }
        HelpHttpService helpHttpService = new HelpHttpService();
        Map<String, String> params = new TreeMap<>();
        params.put("ak", HelpShopAppUtil.getHmKey());
        // sku_id is filled from the tapped item's getDeeplink value.
        params.put("sku_id", productsBean.getDeeplink());
        params.put("app", productsBean.getApp());
        params.put("sku_name", productsBean.getTitle());
        params.put("sessionid", HelpShopAppUtil.getInstance().sessionID());
        Gson gson = new Gson();
        helpHttpService.new_product_info(RequestBody.create(MediaType.parse("application/json;charset=utf-8"), gson.toJson(params)))
                .observeOn(AndroidScheduler.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(new Consumer<SeedingModel.ProductsBean>() {
                    @Override
                    public void accept(SeedingModel.ProductsBean bean) throws Exception {
                        // Dismissed before branching, so it closes whether the product opens or
                        // the alert shows.
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        if (bean.getR() == 1) {
                            // Exceptions from startTaoBao are logged and dropped, leaving the user
                            // on this screen.
                            try {
                                startTaoBao(bean);
                            } catch (Exception e) {
                                LogUtil.d("SeedingMainActivity", e.getMessage());

                            }
                        } else {
                            // A non-1 status shows a one-button alert whose callbacks are empty,
                            // so it only closes.
                            DialogUtil.showAlertDialog(SearchGoodsActivity.this, "温馨提示：", "万万没想到，这件商品优惠券已经失效了\uD83D\uDE2D", "好的", false, new DialogUtil.AlertDialogBtnClickListener() {
                                @Override
                                public void clickPositive() {

                                }

                                @Override
                                public void clickNegative() {

                                }
                            });
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtil.d("SeedingMainActivity", throwable.getMessage());

                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                    }
                });

    }

    /**
     * Every click restarts the search from page 1 with the current box text, merchant_type and
     * order_type. A merchant tab also resets the sort to the default through
     * setOrderTextColor(R.id.coupon), which sets order_type to "1".
     */
    @Override
    public void onClick(View v) {

        int id = v.getId();
        if (id == R.id.tv_head_tb) {
            setAppNameBackground(id);
            setOrderTextColor(R.id.coupon);
        } else if (id == R.id.tv_head_jd) {
            setAppNameBackground(id);
            setOrderTextColor(R.id.coupon);
        } else if (id == R.id.tv_head_pdd) {
            setAppNameBackground(id);
            setOrderTextColor(R.id.coupon);
        } else if (id == R.id.coupon || id == R.id.head_coupon) {
            setOrderTextColor(id);
        } else if (id == R.id.tv_buy_size || id == R.id.tv_head_buy_size) {
            setOrderTextColor(id);
        } else if (id == R.id.tv_price || id == R.id.tv_head_price) {
            setOrderTextColor(id);
        }
        // page and isLoadModel are reset and the adapter is cleared before getData, so the first
        // reply appends to an empty list.
        search_info = et_search.getText().toString();
        page = 1;
        isLoadModel = true;
        adapter.stopMore();
        adapter.removeAll();
        adapter.notifyDataSetChanged();
        getData();
    }


    /**
     * 设置应用背景
     *
     * @param id
     */
    private void setAppNameBackground(int id) {
        // All three tabs are reset first, then the chosen one gets rect_button and its
        // merchant_type. An id that matches none leaves every tab plain and merchant_type
        // unchanged.
        head_tv_tb.setBackground(null);
        head_tv_tb.setTextColor(Color.parseColor("#EB5F2A"));
        head_tv_jd.setBackground(null);
        head_tv_jd.setTextColor(Color.parseColor("#FF4646"));
        head_tv_pdd.setBackground(null);
        head_tv_pdd.setTextColor(Color.parseColor("#FF4646"));

        if (id == R.id.tv_head_tb) { //淘宝
            merchant_type = "1";
            head_tv_tb.setBackground(getResources().getDrawable(R.drawable.rect_button));
            head_tv_tb.setTextColor(Color.parseColor("#EB5F2A"));

        } else if (id == R.id.tv_head_jd) { //京东
            merchant_type = "2";
            head_tv_jd.setBackground(getResources().getDrawable(R.drawable.rect_button));
            head_tv_jd.setTextColor(Color.parseColor("#EB5F2A"));

        } else if (id == R.id.tv_head_pdd) { //拼多多
            merchant_type = "3";
            head_tv_pdd.setBackground(getResources().getDrawable(R.drawable.rect_button));
            head_tv_pdd.setTextColor(Color.parseColor("#EB5F2A"));

        }


    }

    /**
     * 设置优惠券，销量，价格的字体颜色   @id
     */
    private void setOrderTextColor(int id) {
        //一般字体颜色
        head_coupon.setTextColor(Color.parseColor("#666666"));
        head_coupon.setBackgroundResource(R.drawable.gray_button);
        // draw1 is the default arrow, shared by both price buttons until a price tap swaps in a
        // new drawable.
        Drawable draw1 = getResources().getDrawable(R.mipmap.arrows_default);
        draw1.setBounds(0, 0, draw1.getMinimumWidth(), draw1.getMinimumHeight());
        head_tv_price.setCompoundDrawables(null, null, draw1, null);

        head_tv_buy_size.setTextColor(Color.parseColor("#666666"));
        head_tv_buy_size.setBackgroundResource(R.drawable.gray_button);
        head_tv_price.setTextColor(Color.parseColor("#666666"));
        head_tv_price.setBackgroundResource(R.drawable.gray_button);
        coupon.setTextColor(Color.parseColor("#666666"));
        coupon.setBackgroundResource(R.drawable.gray_button);
        draw1.setBounds(0, 0, draw1.getMinimumWidth(), draw1.getMinimumHeight());
        tv_price.setCompoundDrawables(null, null, draw1, null);

        tv_buy_size.setTextColor(Color.parseColor("#666666"));
        tv_price.setTextColor(Color.parseColor("#666666"));
        tv_price.setBackgroundResource(R.drawable.gray_button);
        tv_buy_size.setBackgroundResource(R.drawable.gray_button);
        //设置点击控件的颜色
        if (id == R.id.coupon || id == R.id.head_coupon) { //综合排序
            order_type = "1";
            head_coupon.setTextColor(Color.parseColor("#EB5F2A"));
            coupon.setTextColor(Color.parseColor("#EB5F2A"));
            head_coupon.setBackgroundResource(R.drawable.rect_button);
            coupon.setBackgroundResource(R.drawable.rect_button);
        } else if (id == R.id.tv_buy_size || id == R.id.tv_head_buy_size) { //销量排序

            head_tv_buy_size.setTextColor(Color.parseColor("#EB5F2A"));
            tv_buy_size.setTextColor(Color.parseColor("#EB5F2A"));
            order_type = "2";
            head_tv_buy_size.setBackgroundResource(R.drawable.rect_button);
            tv_buy_size.setBackgroundResource(R.drawable.rect_button);
        } else if (id == R.id.tv_price || id == R.id.tv_head_price) { //价格 倒序 正序

            Drawable draw;
            // Price toggles between the two price orders: from "4" it goes to "3" with a down
            // arrow, and from any other value to "4" with an up arrow. From the default "1", the
            // first tap gives "4", the second "3" and the third "4".
            if ("4".equals(order_type)) {
                order_type = "3";
                draw = getResources().getDrawable(R.mipmap.arrows_down);
            } else {
                draw = getResources().getDrawable(R.mipmap.arrows_up);
                order_type = "4";
            }
            // Bounds come from draw1's size, so the new arrow is the same size as the default one.
            draw.setBounds(0, 0, draw1.getMinimumWidth(), draw1.getMinimumHeight());
            head_tv_price.setCompoundDrawables(null, null, draw, null);
            head_tv_price.setTextColor(Color.parseColor("#EB5F2A"));
            tv_price.setCompoundDrawables(null, null, draw, null);
            tv_price.setTextColor(Color.parseColor("#EB5F2A"));
            head_tv_price.setBackgroundResource(R.drawable.rect_button);
            tv_price.setBackgroundResource(R.drawable.rect_button);
        }
    }
}
