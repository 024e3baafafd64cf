package com.brirera.acsqzc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.brirera.acsqzc.R;
import com.brirera.acsqzc.api.DsBridgeApi;
import com.brirera.acsqzc.api.HelpHttpService;
import com.brirera.acsqzc.api.JsEchoApi;
import com.brirera.acsqzc.dialog.SignInDialogUtil;
import com.brirera.acsqzc.dsbridge.CompletionHandler;
import com.brirera.acsqzc.dsbridge.DWebView;
import com.brirera.acsqzc.fragment.GoodsCouponFragment;
import com.brirera.acsqzc.model.GoodsCouponModel;
import com.brirera.acsqzc.util.AndroidScheduler;
import com.brirera.acsqzc.util.HelpShopAppUtil;
import com.brirera.acsqzc.util.HelpShopSharedPreferencesUtils;
import com.brirera.acsqzc.util.LogUtil;
import com.brirera.acsqzc.widget.CustomProgressDialog;
import com.google.gson.Gson;

import java.util.Map;
import java.util.TreeMap;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 网页页：在带页面脚本桥的 WebView 里打开 "url"，标题为 "title"。页面可调用 DsBridgeApi 的方法
 * （默认命名空间，由本页处理）和 JsEchoApi（命名空间 "echo"）。返回键先退网页历史。
 */
public class AczkWebViewActivity extends BaseActivity implements DsBridgeApi.CallBack {
    private DWebView webView;
    private CustomProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seeding_web_view);
        // false selects dark status-bar text.
        setTitleTextColor(false);
        progressDialog = new CustomProgressDialog(this, R.style.progressDialog);
        progressDialog.setCanceledOnTouchOutside(false);
        ((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra("title"));
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        webView = findViewById(R.id.web_view);
        // A plain WebViewClient keeps link clicks inside this WebView instead of handing them to a
        // browser.
        webView.setWebViewClient(new WebViewClient());
        DsBridgeApi dsBridgeApi = new DsBridgeApi();
        dsBridgeApi.setDsBridgeApiCallBack(this);
        // A null namespace registers these methods in the default namespace, so the page calls
        // them by bare name.
        webView.addJavascriptObject(dsBridgeApi, null);
        webView.addJavascriptObject(new JsEchoApi(), "echo");
        String url = getIntent().getStringExtra("url");
        // With no url the WebView stays blank; the title and back button still work.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Closes a progress dialog that is still showing, for example when coupon_loading ran
        // without a later coupon result.
        progressDialog.dismiss();
        super.onDestroy();
    }

    /**
     * 页面脚本的调用可能来自其它线程，界面操作都放回主线程。
     */
    private void onUi(final Runnable runnable, final CompletionHandler<Object> handler) {
        // handler.complete() runs only after the UI action, so the page's callback fires once the
        // action is done, with a null result.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                runnable.run();
                handler.complete();
            }
        });
    }

    private void open(final Class<?> screen, CompletionHandler<Object> handler) {
        onUi(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(AczkWebViewActivity.this, screen));
            }
        }, handler);
    }

    /**
     * 用页面给的淘口令向服务器换取优惠券，换到就弹出优惠券弹窗；结果（r）回给页面。
     */
    @Override
    public void open_discount_coupon(final Object msg, final CompletionHandler<Object> handler) {
        // The TreeMap serializes keys in sorted order, giving a body like
        // {"ak":…,"sessionid":…,"tkl":…}.
        Map<String, String> params = new TreeMap<>();
        params.put("ak", HelpShopAppUtil.getHmKey());
        params.put("sessionid", HelpShopAppUtil.getInstance().sessionID());
        // A null msg is sent as the text "null".
        params.put("tkl", String.valueOf(msg));
        // The request runs on a new thread and the result is handled on the main thread.
        new HelpHttpService().get_by_tkl(RequestBody.create(MediaType.parse("application/json;charset=utf-8"), new Gson().toJson(params)))
                .observeOn(AndroidScheduler.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(new Consumer<GoodsCouponModel>() {
                    @Override
                    public void accept(GoodsCouponModel model) throws Exception {
                        // Closes the dialog opened by coupon_loading, whatever r is.
                        progressDialog.dismiss();
                        // Only r == 1 shows the coupon. A finishing activity is skipped, so no
                        // fragment is shown on a closing page.
                        if (model.getR() == 1 && !isFinishing()) {
                            GoodsCouponFragment.newInstance(model).show(getSupportFragmentManager(), "GoodsCouponFragment");
                        }
                        // The page gets r as it is; on failure it gets 0 instead.
                        handler.complete(model.getR());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtil.d("AczkWebViewActivity", throwable.getMessage());
                        progressDialog.dismiss();
                        handler.complete(0);
                    }
                });
    }

    @Override
    public void jump_to_index(Object msg, CompletionHandler<Object> handler) {
        open(SeedingMainActivity.class, handler);
    }

    @Override
    public void jump_to_sign_list(Object msg, CompletionHandler<Object> handler) {
        // The sign list request opens the same sign-in dialog as zc_open_sign_in.
        zc_open_sign_in(msg, handler);
    }

    @Override
    public void jump_to_setting(Object msg, CompletionHandler<Object> handler) {
        open(SeedingSettingActivity.class, handler);
    }

    @Override
    public void coupon_loading(Object msg, CompletionHandler<Object> handler) {
        onUi(new Runnable() {
            @Override
            public void run() {
                progressDialog.show();
            }
        }, handler);
    }

    @Override
    public void zc_open_accessiblity(Object msg, CompletionHandler<Object> handler) {
        open(AccessibiltyPermissionActivity.class, handler);
    }

    @Override
    public void zc_open_sign_in(Object msg, CompletionHandler<Object> handler) {
        onUi(new Runnable() {
            @Override
            public void run() {
                SignInDialogUtil.showAlertDialog(AczkWebViewActivity.this, false);
            }
        }, handler);
    }

    /**
     * 页面报告的积分存为 "user_points"。
     */
    @Override
    public void response_points(final Object msg, CompletionHandler<Object> handler) {
        onUi(new Runnable() {
            @Override
            public void run() {
                // A null msg is stored as the text "null".
                HelpShopSharedPreferencesUtils.getInstance().setString("user_points", String.valueOf(msg));
            }
        }, handler);
    }
}
