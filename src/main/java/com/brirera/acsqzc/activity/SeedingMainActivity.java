package com.brirera.acsqzc.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brirera.acsqzc.R;
import com.brirera.acsqzc.adapter.AutoScrollViewPager;
import com.brirera.acsqzc.adapter.GoodsListAdapter;
import com.brirera.acsqzc.api.HelpHttpService;
import com.brirera.acsqzc.dialog.SeedingDialog;
import com.brirera.acsqzc.hodel.GoodsFourHodel;
import com.brirera.acsqzc.model.SeedingModel;
import com.brirera.acsqzc.samoneasyrecyclerview.SamonEasyRecyclerView;
import com.brirera.acsqzc.samoneasyrecyclerview.samonadapter.SamonRecyclerArrayAdapter;
import com.brirera.acsqzc.samoneasyrecyclerview.samonswipe.SamonSwipeRefreshLayout;
import com.brirera.acsqzc.util.AccessibilityUtil;
import com.brirera.acsqzc.util.AndroidScheduler;
import com.brirera.acsqzc.util.CommonUtil;
import com.brirera.acsqzc.util.DataUtil;
import com.brirera.acsqzc.util.DialogUtil;
import com.brirera.acsqzc.util.HelpShopAppUtil;
import com.brirera.acsqzc.util.HelpShopSharedPreferencesUtils;
import com.brirera.acsqzc.util.LogUtil;
import com.brirera.acsqzc.util.MobclickAgentUtil;
import com.brirera.acsqzc.util.StartAppUtil;
import com.brirera.acsqzc.util.SystemUtil;
import com.brirera.acsqzc.utils.AppRunData;
import com.brirera.acsqzc.widget.CustomProgressDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;
import java.util.TreeMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

/**
 * Shows a paged product list that is first filled from a cached JSON string ("seeding_data") and
 * then replaced by server pages. It also nudges the user to open accessibility and overlay
 * permissions when the server-side "mobile_state" flag is set.
 */
public class SeedingMainActivity extends BaseActivity implements SamonSwipeRefreshLayout.OnRefreshListener {

    private static final String TAG = "SeedingMainActivity";
    private TextView tv_title;
    private SamonEasyRecyclerView easyRecyclerView;
    private GoodsListAdapter adapter;

    private RelativeLayout sncakbar_relativeLayout;
    private ImageView iv_flow_icon;

    private AutoScrollViewPager mBanner;

    CustomProgressDialog progressDialog;

    private int page = 1;

    private boolean isLoadModel = true;
    Handler handler = new Handler();
    /** The product requests in flight, dropped when the screen is destroyed. */
    private final CompositeDisposable requests = new CompositeDisposable();
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // The permission banner and shaking icon appear only when the server has marked this
            // device brand and version through mobile_check ("mobile_state") and permissions are
            // still missing. Otherwise the runnable does nothing.
            if (HelpShopSharedPreferencesUtils.getInstance().getBoolean("mobile_state")) {
                if (!AczkHelpManager.isOPenAllPermission()) {
                    sncakbar_relativeLayout.setVisibility(View.VISIBLE);
                    AczkHelpManager.startShakeByViewAnim(iv_flow_icon);
                    iv_flow_icon.setVisibility(View.VISIBLE);
                    iv_flow_icon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            sncakbar_relativeLayout.setVisibility(View.GONE);
                            iv_flow_icon.setVisibility(View.GONE);
                            Intent intent1 = new Intent(SeedingMainActivity.this, AccessibiltyPermissionActivity.class);
                            startActivity(intent1);
                        }
                    });
                    // The dialog is limited to once per day. The stored day is compared to today,
                    // and it is written before showing, so dismissing the dialog still counts as
                    // shown.
                    String date = DataUtil.getInstance().date();
                    if (!date.equals(HelpShopSharedPreferencesUtils.getInstance().getString("show_open_app_dialog"))) {
                        HelpShopSharedPreferencesUtils.getInstance().setString("show_open_app_dialog",date);
                        SeedingDialog.showAlertDialog(SeedingMainActivity.this, new SeedingDialog.OnClickCallBack() {
                            @Override
                            public void onOpen() {
                                Intent intent1 = new Intent(SeedingMainActivity.this, AccessibiltyPermissionActivity.class);
                                startActivity(intent1);
                            }

                            @Override
                            public void onDismiss() {
                            }
                        });
                    }


                } else {
                    sncakbar_relativeLayout.setVisibility(View.GONE);
                    iv_flow_icon.setVisibility(View.GONE);
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showStatusBar(Color.argb(0, 0, 0, 0));
        setContentView(R.layout.activity_seeding_shop_main);
        // This request fills "mobile_state" asynchronously. A runnable that fires before the reply
        // arrives uses the value stored from an earlier session.
        getShowAccessiblityState();
        setTitleTextColor(false);
        progressDialog = new CustomProgressDialog(SeedingMainActivity.this, R.style.progressDialog);
        progressDialog.setCanceledOnTouchOutside(false);
        // The first page is requested right away. initView then shows any cached page from the
        // last session while this request is still in flight.
        requestProducts();

        initView();
        MobclickAgentUtil.getInstance().onEvent(this,"to_seeding");
    }

    /**
     * 当从后台返回前台时，检测是否成功打开权限
     */
    @Override
    public void onResume() {
        super.onResume();
        // The check is delayed by 1.5 seconds, so that a permission just granted in settings has
        // time to be seen on return. onPause removes a run that has not happened yet.
        handler.postDelayed(runnable, 1500);
        if (null != progressDialog) {
            progressDialog.dismiss();
        }
        if (null != mBanner) {
            mBanner.onResume();
        }
    }

    private void initView() {
        LogUtil.d(TAG, "加载initview");
        easyRecyclerView = (SamonEasyRecyclerView) findViewById(R.id.easyrecyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        easyRecyclerView.setLayoutManager(layoutManager);
        easyRecyclerView.setRefreshListener(this);
        adapter = new GoodsListAdapter(this);

        sncakbar_relativeLayout = findViewById(R.id.sncakbar_relativeLayout);
        TextView tv_content = findViewById(R.id.tv_content);
        tv_content.setText(CommonUtil.appName + "发生故障，需要手动开启");

        easyRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (getCurrentFocus() != null) {
                        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                                InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }
            }
        });

        sncakbar_relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sncakbar_relativeLayout.setVisibility(View.GONE);
                iv_flow_icon.setVisibility(View.GONE);
                Intent intent1 = new Intent(SeedingMainActivity.this, AccessibiltyPermissionActivity.class);
                startActivity(intent1);
            }
        });
        easyRecyclerView.setAdapter(adapter);
        tv_title = (TextView) findViewById(R.id.tv_title);//设置标题字样
        iv_flow_icon = (ImageView) findViewById(R.id.iv_flow_icon);
        Spanned spanned = Html.fromHtml("<font color=#EB5F2A> " + CommonUtil.appName + " </font>- 您的省钱专家");
        tv_title.setText(spanned);

        TextView iv_sign = (TextView) findViewById(R.id.iv_sign);
        iv_sign.setVisibility(View.VISIBLE);
        iv_sign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SeedingMainActivity.this, SeedingMyActivity.class);
                startActivity(intent);
            }
        });
        getData();
    }

    private void initsetview(SeedingModel model) {
        LogUtil.d(TAG, "initsetview");
        // Three blank beans are put in front of the products. The adapter's first rows are
        // headers, such as the banner and the search box, and the click handler skips positions 0
        // to 2 for that reason. After two inserts the size is at least 2, so this check is always
        // true and the third header is always added.
        model.getProducts().add(0, new SeedingModel.ProductsBean());
        model.getProducts().add(0, new SeedingModel.ProductsBean());
        if (model.getProducts().size() != 0) {
            model.getProducts().add(0, new SeedingModel.ProductsBean());
        }
        // The callbacks are only wired on the first fill. On later refreshes the adapter keeps its
        // original callbacks and just swaps the rows.
        if (adapter.getAllData().size() == 0) {
            adapter.setData(model, new GoodsFourHodel.ShowProgressCallBack() {
                @Override
                public void showCallBack() {
                    if (progressDialog != null) {
                        progressDialog.show();
                    }
                }

                @Override
                public void dissCallBack(AutoScrollViewPager auto_scroll_view_pager) {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    // The banner view is only known once the header holder hands it back. Until
                    // then mBanner is null, and the lifecycle methods skip it.
                    mBanner = auto_scroll_view_pager;
                }

                @Override
                public void startSearch(String content) {
                    Intent intent = new Intent(SeedingMainActivity.this, SearchGoodsActivity.class);
                    intent.putExtra("search_info", content);
                    intent.putExtra("title", CommonUtil.appName);
                    startActivity(intent);
                }

                @Override
                public void requestSuccessCallBack(SeedingModel.ProductsBean model) {
                    // This dismisses without a null check, unlike the other callbacks. It relies
                    // on progressDialog having been set in onCreate before any data arrives.
                    progressDialog.dismiss();
                    if (model.getR() == 1) {
                        try {
                            startTaoBao(model);
                        } catch (Exception e) {
                            LogUtil.d(TAG, e.getMessage());
                        }
                    } else {
                        DialogUtil.showAlertDialog(SeedingMainActivity.this, "温馨提示：", "万万没想到，这件商品优惠券已经失效了😭", "好的", false, new DialogUtil.AlertDialogBtnClickListener() {
                            @Override
                            public void clickNegative() {
                            }

                            @Override
                            public void clickPositive() {
                            }
                        });
                    }
                }
            });
            easyRecyclerView.setAdapter(adapter);
        }
        // The whole list is replaced with the cached page. Later pages are appended directly in
        // requestProducts and never pass through here.
        adapter.removeAll();
        adapter.addAll(model.getProducts());
        adapter.notifyDataSetChanged();
        adapter.setNoMore(R.layout.view_no_more_item_one);
        adapter.setMore(R.layout.view_more, new SamonRecyclerArrayAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                LogUtil.d(TAG, "onLoadMore");
                // isLoadModel turns false once a later page comes back empty or r is not 1. From
                // then on, scrolling to the end only pauses the footer until onRefresh resets the
                // flag.
                if (isLoadModel) {
                    requestProducts();
                } else {
                    adapter.pauseMore();
                }
            }

        });
        adapter.setOnItemClickListener(new SamonRecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Positions 0 to 2 are the header placeholders added above, so they have no
                // product to look up.
                if (position <= 2) return;
                SeedingModel.ProductsBean model = adapter.getAllData().get(position);
                getUrl(model);
            }
        });

    }

    /**
     * This asks the server for details of one product before opening it. r == 1 opens the store
     * app; any other value shows a coupon-expired notice.
     */
    private void getUrl(SeedingModel.ProductsBean model) {
        if (null != progressDialog) {
            progressDialog.show();
        }

        // A TreeMap keeps the keys sorted, so the JSON body always lists them in alphabetical
        // order.
        Map<String, String> params = new TreeMap<>();
        params.put("ak", HelpShopAppUtil.getHmKey());
        params.put("sku_id", model.getDeeplink());
        params.put("sessionid", HelpShopAppUtil.getInstance().sessionID());
        params.put("sku_name", model.getTitle());

        HelpHttpService helpHttpService = new HelpHttpService();
        Gson gson = new Gson();
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), gson.toJson(params));
        requests.add(helpHttpService.product_info(body)
                .observeOn(AndroidScheduler.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(new Consumer<SeedingModel.ProductsBean>() {
                    @Override
                    public void accept(SeedingModel.ProductsBean model) throws Exception {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        if (model.getR() == 1) {
                            try {
                                startTaoBao(model);
                            } catch (Exception e) {
                                LogUtil.d(TAG, e.getMessage());
                            }
                        } else {
                            DialogUtil.showAlertDialog(SeedingMainActivity.this, "温馨提示：", "万万没想到，这件商品优惠券已经失效了😭", "好的", false, new DialogUtil.AlertDialogBtnClickListener() {
                                @Override
                                public void clickNegative() {
                                }

                                @Override
                                public void clickPositive() {
                                }
                            });
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtil.d(TAG, throwable.getMessage());
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                    }
                }));
    }

    /**
     * The store app is opened directly when both accessibility and the floating window are
     * enabled, or when the device is not flagged. A flagged device without permissions gets the
     * permission dialog once per day. On other days of that day's later taps, it opens directly.
     */
    private void startTaoBao(SeedingModel.ProductsBean model) {
        LogUtil.d(TAG, "startTaoBao");
        if (AccessibilityUtil.getInstance().isAccessibilitySettingsOn() && AccessibilityUtil.getInstance().checkFloatWindow()) {
            // The application context is used here, while the unflagged branch passes the
            // activity.
            StartAppUtil.getInstance().openTaobao(HelpShopAppUtil.getContext(), model);
        } else {
            if (!HelpShopSharedPreferencesUtils.getInstance().getBoolean("mobile_state")) {
                StartAppUtil.getInstance().openTaobao(SeedingMainActivity.this, model);
            } else {
                String date = DataUtil.getInstance().date();
                if (date.equals(HelpShopSharedPreferencesUtils.getInstance().getString("show_open_accessiblity_dialog"))) {
                    StartAppUtil.getInstance().openTaobao(HelpShopAppUtil.getContext(), model);
                } else {
                    HelpShopSharedPreferencesUtils.getInstance().setString("show_open_accessiblity_dialog",date);
                    SeedingDialog.showAlertDialog(SeedingMainActivity.this, new SeedingDialog.OnClickCallBack() {
                        @Override
                        public void onOpen() {
                            Intent intent1 = new Intent(SeedingMainActivity.this, AccessibiltyPermissionActivity.class);
                            startActivity(intent1);
                        }

                        @Override
                        public void onDismiss() {

                        }
                    });
                }
            }
        }
    }

    /**
     * The list is built only from the cached JSON. If nothing is cached, the screen stays empty
     * until a page-1 reply stores data and calls this again.
     */
    private void getData() {
        LogUtil.d(TAG, "getData");
        String seeding_data = HelpShopSharedPreferencesUtils.getInstance().getString("seeding_data");
        if (!TextUtils.isEmpty(seeding_data)) {
            Gson gson = new Gson();
            SeedingModel model = gson.fromJson(seeding_data, new TypeToken<SeedingModel>() {
            }.getType());
            initsetview(model);
        }

    }

    /**
     * This requests the page numbered by `page`. Page 1 replaces the cache and rebuilds the list;
     * later pages are appended. `page` advances only when r == 1. For example, after refreshing,
     * page 1 succeeds and page becomes 2, so the next load-more asks for page 2.
     */
    private void requestProducts() {
        Map<String, String> params = new TreeMap<>();
        params.put("ak", HelpShopAppUtil.getHmKey());
        params.put("sessionid", HelpShopAppUtil.getInstance().sessionID());
        params.put("page", page + "");

        HelpHttpService helpHttpService = new HelpHttpService();
        Gson gson = new Gson();
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), gson.toJson(params));
        if (null != progressDialog) {
            progressDialog.show();
        }
        requests.add(helpHttpService.products(body)
                .observeOn(AndroidScheduler.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(new Consumer<SeedingModel>() {
                    @Override
                    public void accept(SeedingModel model) throws Exception {
                        if (null != progressDialog) {
                            progressDialog.dismiss();
                        }
                        if (model.getR() == 1) {
                            if (CommonUtil.isShwoToast) {
                                Toast.makeText(SeedingMainActivity.this, "请求成功 r=1", Toast.LENGTH_SHORT).show();
                            }
                            Gson gson = new Gson();
                            String srcData = gson.toJson(model);
                            LogUtil.d(TAG, "appStatistics model =" + srcData);
                            // Page-1 data goes through the cache, so the next launch can show it
                            // before the network answers.
                            if (page == 1) {
                                LogUtil.d(TAG, "有数据");
                                if (adapter != null) {
                                    if (adapter.getAllData().size() != 0) {
                                        adapter.removeAll();
                                        adapter.notifyDataSetChanged();
                                    }
                                }
                                Log.e("tester-->", srcData);
                                HelpShopSharedPreferencesUtils.getInstance().setString("seeding_data", srcData);
                                getData();
                            } else {
                                // An empty later page means the end of the list. The footer stops,
                                // and further load-more calls are paused.
                                if (model.getProducts().size() == 0) {
                                    adapter.stopMore();
                                    isLoadModel = false;
                                } else {
                                    adapter.addAll(model.getProducts());
                                }
                            }
                            page++;
                        } else {
                            LogUtil.d(TAG, "么有数据 model.getR()=" + model.getR());
                            // Any r other than 1 also ends paging, even on page 1, until a
                            // refresh.
                            adapter.stopMore();
                            isLoadModel = false;
                            try {
                                if (CommonUtil.isShwoToast) {
                                    Toast.makeText(SeedingMainActivity.this, "请求成功 r=0", Toast.LENGTH_SHORT).show();
                                    Toast.makeText(SeedingMainActivity.this, "我们是有底线的", Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception e) {
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (null != progressDialog) {
                            progressDialog.dismiss();
                        }
                        try {
                            if (CommonUtil.isShwoToast) {
                                Toast.makeText(SeedingMainActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                        }
                        LogUtil.d(TAG, throwable.getMessage());
                    }
                }));
    }


    @Override
    public void onRefresh() {
        try {
            // Resetting page to 1 makes the next reply rebuild the list from scratch. isLoadModel
            // is reset so that load-more works again after the list had reached its end.
            page = 1;
            LogUtil.d(TAG, "刷新");
            isLoadModel = true;
            adapter.stopMore();
            requestProducts();
        } catch (Exception e) {
            LogUtil.d(TAG, "onRefresh Exception=" + e.getMessage());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        handler.removeCallbacks(runnable);
        if (null != mBanner) {
            mBanner.onPause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        requests.dispose();
        if (null != mBanner) {
            mBanner.onDestroy();
        }
    }

    private void getShowAccessiblityState() {
        Map<String, String> params = new TreeMap<>();
        params.put("ak", HelpShopAppUtil.getHmKey());
        // The lower-cased device brand and the app version code decide server-side whether this
        // device is flagged ("mobile_state").
        params.put("mobile", SystemUtil.getDeviceBrand().toLowerCase());
        params.put("version", "" + AppRunData.VERSION_CODE);
        HelpHttpService helpHttpService = new HelpHttpService();
        Gson gson = new Gson();
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), gson.toJson(params));
        helpHttpService.mobile_check(body)
                .observeOn(AndroidScheduler.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String model) throws Exception {
                        JSONObject jsonObject = new JSONObject(model);
                        int r = jsonObject.getInt("r");
                        // When r is not 1, the stored flag keeps its previous value. Failures are
                        // ignored in the same way.
                        if (r == 1) {
                            int toast = jsonObject.getInt("toast");
                            if (toast == 1) {
                                HelpShopSharedPreferencesUtils.getInstance().setBoolean("mobile_state", true);
                            } else {
                                HelpShopSharedPreferencesUtils.getInstance().setBoolean("mobile_state", false);
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }
}
