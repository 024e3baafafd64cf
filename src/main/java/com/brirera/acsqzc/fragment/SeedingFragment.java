/*
 * Shows a product feed in a pull-to-refresh list. It first fills the list from the JSON cached
 * under "seeding_data", then pages through the server with requestProducts. A page-1 reply
 * replaces the cache and rebuilds the list through getData and initsetview, while later pages are
 * appended until an empty page or an r other than 1 turns load-more off. Tapping a product row
 * fetches its details with getUrl, and startTaoBao then either opens it or first offers the
 * permission screen. A separate mobile_check reply stores "mobile_state", which gates both the
 * permission banner runnable and that offer.
 */
package com.brirera.acsqzc.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brirera.acsqzc.FragmentCallBack;
import com.brirera.acsqzc.R;
import com.brirera.acsqzc.activity.AccessibiltyPermissionActivity;
import com.brirera.acsqzc.activity.AczkHelpManager;
import com.brirera.acsqzc.activity.SearchGoodsActivity;
import com.brirera.acsqzc.activity.SeedingMyActivity;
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
 * The fragment is its own refresh listener, so pulling the list down runs onRefresh, which
 * restarts paging at page 1.
 */
public class SeedingFragment extends Fragment implements SamonSwipeRefreshLayout.OnRefreshListener {

    /**
     * Not found in the layout: the adapter hands the banner over through dissCallBack, so it stays
     * null until then and every lifecycle call checks it first.
     */
    private AutoScrollViewPager mBanner;
    private static final String TAG = "SeedingFragment";

    private SamonEasyRecyclerView easyRecyclerView;
    private GoodsListAdapter adapter;
    /**
     * Next page to ask the server for. It starts at 1, grows by one after each reply with r == 1,
     * and onRefresh sets it back to 1.
     */
    private int page = 1;

    private View view;

    /**
     * Whether load-more may still request pages. It turns false after an empty later page or any
     * reply whose r is not 1, and only onRefresh turns it back on.
     */
    private boolean isLoadModel = true;
    /**
     * One dialog shared by every request: shown when a request starts, dismissed on its reply or
     * error, and also on each resume.
     */
    CustomProgressDialog progressDialog;
    private TextView tv_title, iv_sign;
    private ImageView iv_flow_icon;
    private RelativeLayout sncakbar_relativeLayout;

    public static SeedingFragment newInstance() {
        return new SeedingFragment();
    }

    private FragmentCallBack mCallBack;

    public void setCallBack(FragmentCallBack mCallBack) {
        this.mCallBack = mCallBack;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The flags apply to the whole activity window, not just this fragment. Content is laid
        // out under the status bar, and the status bar is asked for dark icons.
        getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        view = inflater.inflate(R.layout.activity_seeding_shop_main, container, false);
        // Created before requestProducts runs, because requestProducts shows it at once.
        progressDialog = new CustomProgressDialog(getContext(), R.style.progressDialog);
        progressDialog.setCanceledOnTouchOutside(false);
        // Fires the mobile_check request and does not wait for it. Its answer only lands in
        // preferences, where the resume runnable and startTaoBao read it later.
        getShowAccessiblityState();
        MobclickAgentUtil.getInstance().onEvent(getContext(), "to_seeding");
        // initView shows the cached feed through getData. requestProducts then fetches the current
        // page from the server.
        initView();
        requestProducts();
        return view;
    }

    /**
     * Bound to the looper of the thread that constructs the fragment. The runnable posted through
     * it changes views.
     */
    Handler handler = new Handler();
    /** The product requests in flight, dropped when the fragment is destroyed. */
    private final CompositeDisposable requests = new CompositeDisposable();


    @Override
    public void onResume() {
        super.onResume();
        // The permission banner check runs 1.5 s after every resume. This gives the mobile_check
        // reply time to update "mobile_state", and it picks up a permission the user has just
        // granted in settings. onPause removes a run that has not happened yet.
        handler.postDelayed(runnable, 1500);
        // Dismissing here keeps a dialog that was left showing when another screen was started
        // from staying up on return.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        if (this.mBanner != null)
            this.mBanner.onResume();
    }

    /**
     * Does nothing unless the stored "mobile_state" is true. If all permissions are open, it hides
     * the icon and the banner. Otherwise it shows both, shakes the icon, and may also show the
     * permission dialog.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (!HelpShopSharedPreferencesUtils.getInstance().getBoolean("mobile_state"))
                return;

            if (AczkHelpManager.isOPenAllPermission()) {
                iv_flow_icon.setVisibility(View.GONE);
                sncakbar_relativeLayout.setVisibility(View.GONE);
            } else {

                sncakbar_relativeLayout.setVisibility(View.VISIBLE);
                AczkHelpManager.startShakeByViewAnim(iv_flow_icon);
                iv_flow_icon.setVisibility(View.VISIBLE);
                // Set again on every run; each call replaces the previous listener with one that
                // behaves the same way.
                iv_flow_icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sncakbar_relativeLayout.setVisibility(View.GONE);
                        iv_flow_icon.setVisibility(View.GONE);
                        startActivity(new Intent(getContext(), AccessibiltyPermissionActivity.class));
                    }
                });
                String today = DataUtil.getInstance().date();
                String shownDate = HelpShopSharedPreferencesUtils.getInstance().getString("show_open_app_dialog");


                // The dialog is shown at most once per day
                if (!today.equals(shownDate)) {
                    // The date is stored before the dialog is shown, so a dismissed dialog still
                    // uses up the day. The key differs from "show_open_accessiblity_dialog" in
                    // startTaoBao, so each dialog can appear once a day on its own.
                    HelpShopSharedPreferencesUtils.getInstance().setString("show_open_app_dialog", today);
                } else {
                    return;
                }

                SeedingDialog.showAlertDialog(getActivity(), new SeedingDialog.OnClickCallBack() {
                    @Override
                    public void onOpen() {
                        startActivity(new Intent(getContext(), AccessibiltyPermissionActivity.class));
                    }

                    @Override
                    public void onDismiss() {

                    }
                });
            }
        }
    };


    @SuppressLint("ClickableViewAccessibility")
    private void initView() {
        LogUtil.d(TAG, "加载initview");
        // A vertical list. Its refresh gesture calls back into onRefresh on this fragment.
        easyRecyclerView = view.findViewById(R.id.easyrecyclerview);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(RecyclerView.VERTICAL);
        easyRecyclerView.setLayoutManager(manager);
        easyRecyclerView.setRefreshListener(this);
        // Starts empty. Because getAllData() is then empty, the first initsetview call wires the
        // adapter's callbacks.
        adapter = new GoodsListAdapter(getContext());
        sncakbar_relativeLayout = view.findViewById(R.id.sncakbar_relativeLayout);
        TextView tv_content = view.findViewById(R.id.tv_content);
        tv_content.setText(CommonUtil.appName + "发生故障，需要手动开启");

        // As soon as the user starts dragging the list while some view holds focus, the soft
        // keyboard is hidden.
        easyRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged( RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING && getActivity().getCurrentFocus() != null) {
                    InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        });

        // Tapping the banner does the same as tapping the shaking icon: it hides both and opens
        // the permission screen.
        sncakbar_relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sncakbar_relativeLayout.setVisibility(View.GONE);
                iv_flow_icon.setVisibility(View.GONE);
                startActivity(new Intent(getContext(), AccessibiltyPermissionActivity.class));
            }
        });

        // Attached here so the list exists even when nothing is cached. initsetview attaches it
        // again on a first fill.
        easyRecyclerView.setAdapter(adapter);
        tv_title = view.findViewById(R.id.tv_title);
        this.iv_flow_icon = view.findViewById(R.id.iv_flow_icon);
        // Html.fromHtml turns the font tag into a span, so only the app name is drawn in the
        // orange colour.
        Spanned spanned = Html.fromHtml("<font color=#EB5F2A> " + CommonUtil.appName + " </font>- 您的省钱专家");
        tv_title.setText(spanned);

        Drawable drawable = getResources().getDrawable(R.mipmap.zhongcao);
        // setCompoundDrawables draws a drawable only within its own bounds. Without this line, the
        // icon would not appear next to the title.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tv_title.setCompoundDrawables(drawable, null, null, null);
        iv_sign = view.findViewById(R.id.iv_sign);
        // Opens SeedingMyActivity.
        iv_sign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), SeedingMyActivity.class);
                startActivity(intent);
            }
        });
        // Runs last because initsetview needs the adapter and the views found above.
        getData();
    }

    /**
     * Changes the parsed model's list in place, then loads it into the adapter as the full list
     * and sets up the footers and row clicks.
     */
    private void initsetview(SeedingModel model) {
        LogUtil.d(TAG, "initsetview");


        // Empty entries at the top stand for the header rows
        model.getProducts().add(0, new SeedingModel.ProductsBean());
        model.getProducts().add(0, new SeedingModel.ProductsBean());
        // After the two inserts the list has at least two entries, so this third placeholder is
        // always added. Positions 0, 1 and 2 are then header rows, which matches the position <= 2
        // check in the click listener.
        if (model.getProducts().size() != 0)
            model.getProducts().add(0, new SeedingModel.ProductsBean());
        // The adapter's callbacks are wired only on the first fill. Later calls only replace the
        // rows, which is why requestProducts empties the adapter before page 1 is reloaded.
        if (adapter.getAllData().size() == 0) {
            // Passes the model along with the callbacks that the adapter's views use for the
            // progress dialog, the banner, search and product replies.
            adapter.setData(model, new GoodsFourHodel.ShowProgressCallBack() {
                @Override
                public void showCallBack() {

                    if (progressDialog != null)
                        progressDialog.show();
                }

                @Override
                public void dissCallBack(AutoScrollViewPager autoScrollViewPager) {

                    if (progressDialog != null)
                        progressDialog.dismiss();
                    // The banner is kept so that onResume, onPause and onDestroy can forward to
                    // it.
                    mBanner = autoScrollViewPager;
                }

                @Override
                public void startSearch(String msg) {
                    // The typed text goes in "search_info", and the app name is used as the search
                    // screen's title.
                    Intent intent = new Intent(getContext(), SearchGoodsActivity.class);
                    intent.putExtra("search_info", msg);
                    intent.putExtra("title", CommonUtil.appName);
                    startActivity(intent);
                }

                @Override
                public void requestSuccessCallBack(SeedingModel.ProductsBean productsBean) {
                    progressDialog.dismiss();
                    if (productsBean.getR() == 1) {
                        try {
                            startTaoBao(productsBean);
                        } catch (Exception e) {
                            LogUtil.d(TAG, e.getMessage());
                        }
                    } else {
                        DialogUtil.showAlertDialog(getActivity(), "温馨提示：", "万万没想到，这件商品优惠券已经失效了😭", "好的", false, new DialogUtil.AlertDialogBtnClickListener() {
                            @Override
                            public void clickPositive() {

                            }

                            @Override
                            public void clickNegative() {

                            }
                        });
                    }
                }
            });
            easyRecyclerView.setAdapter(adapter);
        }
        // Replaces every row instead of appending, so a rebuilt page 1 never keeps rows from an
        // earlier list.
        adapter.removeAll();
        adapter.addAll(model.getProducts());
        adapter.notifyDataSetChanged();
        adapter.setNoMore(R.layout.view_no_more_item_one);
        // Load-more reuses requestProducts, which reads the current page counter.
        adapter.setMore(R.layout.view_more, new SamonRecyclerArrayAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                LogUtil.d(TAG, "onLoadMore");
                // Load-more reuses requestProducts, which reads the current page counter. Example:
                // after page 1 succeeds the counter is 2, so the next scroll to the end requests
                // page 2.
                if (isLoadModel)
                    requestProducts();
                else
                    adapter.pauseMore();
            }
        });

        adapter.setOnItemClickListener(new SamonRecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {

                // Header placeholders are not products, so taps on them are ignored.
                if (position <= 2) {
                    return;
                }

                getUrl(adapter.getAllData().get(position));
            }
        });
    }

    /**
     * Looks up one product before opening it. A TreeMap keeps the keys sorted, so the JSON goes
     * out as ak, sessionid, sku_id, sku_name in that order. sku_id is filled from the bean's
     * deeplink.
     */
    private void getUrl(SeedingModel.ProductsBean bean) {
        if (progressDialog != null)
            progressDialog.show();
        Map<String, Object> jsonParams = new TreeMap<String, Object>();
        jsonParams.put("ak", HelpShopAppUtil.getHmKey());
        jsonParams.put("sku_id", bean.getDeeplink());
        jsonParams.put("sessionid", HelpShopAppUtil.getInstance().sessionID());
        jsonParams.put("sku_name", bean.getTitle());

        HelpHttpService api = new HelpHttpService();

        Gson gson = new Gson();

        // The request runs on a new thread and its reply is handled on the main thread. The
        // subscription joins requests, so onDestroy cancels it if it is still pending.
        requests.add(api.product_info(RequestBody.create(MediaType.parse("application/json;charset=utf-8"), gson.toJson(jsonParams)))
                .observeOn(AndroidScheduler.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(new Consumer<SeedingModel.ProductsBean>() {
                    @Override
                    public void accept(SeedingModel.ProductsBean model) throws Exception {
                        if (progressDialog != null)
                            progressDialog.dismiss();
                        // Only r == 1 counts as a usable product. Any other value shows the
                        // expired-coupon alert.
                        if (model.getR() == 1) {
                            try {
                                startTaoBao(model);
                            } catch (Exception e) {
                                LogUtil.d(TAG, e.getMessage());
                            }
                        } else {

                            DialogUtil.showAlertDialog(getActivity(), "温馨提示：", "万万没想到，这件商品优惠券已经失效了😭", "好的", false, new DialogUtil.AlertDialogBtnClickListener() {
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
                    // On failure, the error is logged and the dialog is closed; the user sees no
                    // message.
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtil.d(TAG, throwable.getMessage());
                        if (progressDialog != null)
                            progressDialog.dismiss();
                    }
                }));
    }

    /**
     * Checks run in this order. With accessibility and the floating window both on, the product
     * opens. If "mobile_state" is not true, it opens. If today's dialog was already shown, it
     * opens. Otherwise the date is stored and the dialog is shown instead. For example, on a
     * flagged device without permissions, the first tap of the day shows the dialog and the second
     * tap opens the product.
     */
    private void startTaoBao(SeedingModel.ProductsBean bean) {
        LogUtil.d(TAG, "startTaoBao");
        if (AccessibilityUtil.getInstance().isAccessibilitySettingsOn()
                && AccessibilityUtil.getInstance().checkFloatWindow()) {
            StartAppUtil.getInstance().openTaobao(HelpShopAppUtil.getContext(), bean);
            return;
        }
        if (!HelpShopSharedPreferencesUtils.getInstance().getBoolean("mobile_state")) {
            StartAppUtil.getInstance().openTaobao(HelpShopAppUtil.getContext(), bean);
            return;
        }

        String today = DataUtil.getInstance().date();
        String shownDate = HelpShopSharedPreferencesUtils.getInstance().getString("show_open_accessiblity_dialog");
        if (today.equals(shownDate)) {
            StartAppUtil.getInstance().openTaobao(HelpShopAppUtil.getContext(), bean);
            return;
        } else {
            HelpShopSharedPreferencesUtils.getInstance().setString("show_open_accessiblity_dialog", today);
        }
        SeedingDialog.showAlertDialog(getActivity(), new SeedingDialog.OnClickCallBack() {
            @Override
            public void onOpen() {
                startActivity(new Intent(getContext(), AccessibiltyPermissionActivity.class));
            }

            @Override
            public void onDismiss() {

            }
        });

    }


    /**
     * Fetches the page held in the page field. The sorted body is ak, page, sessionid. A reply
     * with r == 1 always moves the counter on, whether it is page 1 or a later page.
     */
    private void requestProducts() {
        Map<String, Object> jsonParams = new TreeMap<String, Object>();
        jsonParams.put("ak", HelpShopAppUtil.getHmKey());
        jsonParams.put("sessionid", HelpShopAppUtil.getInstance().sessionID());
        // Sent as a string, so page 2 goes out as "2".
        jsonParams.put("page", "" + page);
        HelpHttpService api = new HelpHttpService();
        Gson gson = new Gson();
        if (progressDialog != null)
            progressDialog.show();
        requests.add(api.products(RequestBody.create(MediaType.parse("application/json;charset=utf-8"), gson.toJson(jsonParams)))
                .observeOn(AndroidScheduler.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(new Consumer<SeedingModel>() {
                    @Override
                    public void accept(SeedingModel model) throws Exception {
                        if (progressDialog != null)
                            progressDialog.dismiss();
                        if (model.getR() == 1) {
                            if (CommonUtil.isShwoToast) {
                                Toast.makeText(getActivity(), "请求成功 r=1", Toast.LENGTH_SHORT).show();
                            }
                            String toJson = new Gson().toJson(model);
                            LogUtil.d(TAG, "appStatistics model =" + toJson);
                            // Page 1 is not appended. The adapter is emptied, the reply is cached,
                            // and the list is rebuilt from that cache.
                            if (page == 1) {
                                LogUtil.d(TAG, "有数据");

                                // Emptying the adapter makes initsetview take its first-fill
                                // branch again, so the callbacks are wired anew.
                                if (adapter != null && adapter.getAllData().size() != 0) {
                                    adapter.removeAll();
                                    adapter.notifyDataSetChanged();
                                }
                                Log.e("devtag-->", toJson);
                                // The cache holds the reply as received. The header placeholders
                                // are added to each freshly parsed model, so they are never
                                // stored. The next initView shows this page before the network
                                // answers.
                                HelpShopSharedPreferencesUtils.getInstance().setString("seeding_data", toJson);
                                getData();
                            } else {
                                // An empty later page ends paging. A non-empty one is appended
                                // under the existing rows.
                                if (model.getProducts().size() == 0) {
                                    adapter.stopMore();
                                    isLoadModel = false;
                                } else {
                                    adapter.addAll(model.getProducts());
                                }
                            }
                            // Example: a refresh sets page to 1, and its reply raises it to 2, so
                            // the next load-more asks for page 2.
                            page++;

                        } else {
                            LogUtil.d(TAG, "么有数据 model.getR()=" + model.getR());
                            // Any r other than 1 ends paging, even on page 1. Only onRefresh turns
                            // it back on.
                            adapter.stopMore();
                            isLoadModel = false;
                            try {
                                // These toasts appear only when CommonUtil.isShwoToast is set. Any
                                // exception they throw is swallowed, so the reply handling still
                                // completes.
                                if (CommonUtil.isShwoToast) {
                                    Toast.makeText(getActivity(), "请求成功 r=0", Toast.LENGTH_SHORT).show();
                                    Toast.makeText(getActivity(), "我们是有底线的", Toast.LENGTH_SHORT).show();
                                }

                            } catch (Exception e) {
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (progressDialog != null)
                            progressDialog.dismiss();
                        // Catches any exception the toast throws, so the dialog is already closed
                        // and the error still gets logged.
                        try {
                            if (CommonUtil.isShwoToast) {
                                Toast.makeText(getActivity(), "请求失败", Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                        }

                        LogUtil.d("SeedingMainActivity", throwable.getMessage());

                    }
                }));
    }

    /**
     * Rebuilds the list from the cached page-1 JSON. When nothing is cached, or the value is
     * empty, the list is left untouched.
     */
    private void getData() {
        LogUtil.d(TAG, "getData");
        String seeding_data = HelpShopSharedPreferencesUtils.getInstance().getString("seeding_data");
        if(!TextUtils.isEmpty(seeding_data)){
            Gson gson = new Gson();
            // The TypeToken gives Gson the full SeedingModel type to build the object from the
            // stored string.
            SeedingModel model = gson.fromJson(seeding_data, new TypeToken<SeedingModel>() {
            }.getType());
            initsetview(model);
        }
    }

    @Override
    public void onRefresh() {
        try {
            // Paging restarts from page 1 with loading turned back on. The footer is stopped until
            // the page-1 reply rebuilds the list.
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
        // Drops a banner check that has not run yet, so it cannot change views while the fragment
        // is paused. onResume posts a new one.
        handler.removeCallbacks(runnable);
        if (mBanner != null)
            mBanner.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels pending product and product_info replies, so their consumers no longer run. A
        // CompositeDisposable that has been disposed also disposes anything added to it later.
        requests.dispose();
        if (mBanner != null)
            mBanner.onDestroy();
    }

    /**
     * Sends the lowercased device brand and the version code. A reply with r == 1 stores
     * "mobile_state" as toast == 1; for example {"r":1,"toast":0} stores false, which turns off
     * both the banner and the startTaoBao dialog. Any other r, or any error, leaves the stored
     * value as it was.
     */
    private void getShowAccessiblityState() {
        Map<String, Object> jsonParams = new TreeMap<String, Object>();
        jsonParams.put("ak", HelpShopAppUtil.getHmKey());
        jsonParams.put("mobile", SystemUtil.getDeviceBrand().toLowerCase());
        jsonParams.put("version", AppRunData.VERSION_CODE +"");
        HelpHttpService api = new HelpHttpService();
        Gson gson = new Gson();
        api.mobile_check(RequestBody.create(MediaType.parse("application/json;charset=utf-8"), gson.toJson(jsonParams)))
                .observeOn(AndroidScheduler.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        // The reply is a raw string, so it is parsed here. A missing "r" or
                        // "toast" key makes getInt throw, and the value stays unchanged.
                        JSONObject obj = new JSONObject(s);
                        int r = obj.getInt("r");
                        if (r == 1) {
                            int toast = obj.getInt("toast");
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
