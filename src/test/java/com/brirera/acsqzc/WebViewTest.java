package com.brirera.acsqzc;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.brirera.acsqzc.activity.AccessibiltyPermissionActivity;
import com.brirera.acsqzc.activity.AczkWebViewActivity;
import com.brirera.acsqzc.activity.SeedingMainActivity;
import com.brirera.acsqzc.activity.SeedingSettingActivity;
import com.brirera.acsqzc.dsbridge.DWebView;
import com.brirera.acsqzc.util.HelpShopSharedPreferencesUtils;
import com.brirera.acsqzc.widget.CustomProgressDialog;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;

import static com.brirera.acsqzc.SettingsTest.loaded;
import static com.brirera.acsqzc.SettingsTest.servePictures;
import static com.brirera.acsqzc.SettingsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WebViewTest extends ScreenTestBase {
    static final String URL = "http://shop.example/weixin/tb/pd/lp";
    AczkWebViewActivity screen;
    DWebView web;

    @Before
    public void openScreen() {
        // Opened at once because the coupon dialog loads its product picture.
        servePictures().countDown();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AczkWebViewActivity.class)
                .putExtra("title", "积分兑换").putExtra("url", URL);
        screen = Robolectric.buildActivity(AczkWebViewActivity.class, intent).setup().get();
        web = screen.findViewById(R.id.web_view);
    }

    /** What the page's callback gets from an asynchronous call answered with this value. */
    static String answer(String value) {
        // For example, answer("1") is "try{cb1(1);delete window.cb1;}catch(e){}".
        return "try{cb1(" + value + ");delete window.cb1;}catch(e){}";
    }

    String callAsync(String method, String data) {
        // The _dscbstub field makes the call asynchronous, and "cb1" matches answer(). The return
        // value is only the immediate reply: code 0 with empty data.
        String r = web.call(method, "{\"data\":" + data + ",\"_dscbstub\":\"cb1\"}");
        // The result is posted to the main looper, and idling delivers it before the caller checks
        // the evaluated script.
        shadowOf(Looper.getMainLooper()).idle();
        return r;
    }

    DialogFragment coupon() {
        // Null before the dialog is shown and after it is dismissed.
        return (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("GoodsCouponFragment");
    }

    @Test
    public void showsTitleLoadsUrlAndGoesBackThroughPageHistoryFirst() {
        assertEquals("积分兑换", ((TextView) screen.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(URL, shadowOf(web).getLastLoadedUrl());
        // With two history entries, the first back tap goes back a page and keeps the screen. The
        // second has nothing to go back to and finishes it.
        shadowOf(web).pushEntryToHistory(URL);
        shadowOf(web).pushEntryToHistory("http://shop.example/item/2");
        screen.findViewById(R.id.iv_back).performClick();
        assertEquals(URL, web.getUrl());
        assertFalse(screen.isFinishing());
        screen.findViewById(R.id.iv_back).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void pageScriptCallsRegisteredObjectsByNameSyncAndAsync() throws Exception {
        // The page sees the bridge only under the name _dsbridge, and script can call only methods
        // annotated @JavascriptInterface.
        Object bridge = shadowOf(web).getJavascriptInterface("_dsbridge");
        Method call = bridge.getClass().getMethod("call", String.class, String.class);
        // The bridge class need not be public, so reflection access is opened.
        call.setAccessible(true);
        assertTrue(call.isAnnotationPresent(JavascriptInterface.class));
        // The name is namespace.method. A sync call returns the value inside code 0, while an
        // async one returns empty data now and the value through the callback.
        assertEquals("{\"code\":0,\"data\":\"hi\"}", call.invoke(bridge, "echo.syn", "{\"data\":\"hi\"}"));
        assertEquals("{\"code\":0,\"data\":\"\"}", callAsync("echo.asyn", "{\"n\":1}"));
        assertEquals(answer("{\"n\":1}"), shadowOf(web).getLastEvaluatedJavascript());
    }

    @Test
    public void pageCallsOpenHomeSettingsAndPermissionScreens() {
        Object[][] cases = {{"jump_to_index", SeedingMainActivity.class}, {"jump_to_setting", SeedingSettingActivity.class},
                {"zc_open_accessiblity", AccessibiltyPermissionActivity.class}};
        for (Object[] c : cases) {
            // Each screen call replies at once and then answers the callback with null.
            assertEquals("{\"code\":0,\"data\":\"\"}", callAsync((String) c[0], "\"\""));
            assertEquals(((Class<?>) c[1]).getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
            assertEquals(answer("null"), shadowOf(web).getLastEvaluatedJavascript());
        }
        // Without _dscbstub the same method runs synchronously and still opens the screen.
        assertEquals("{\"code\":0,\"data\":\"\"}", web.call("jump_to_setting", "{\"data\":\"\"}"));
        assertEquals(SeedingSettingActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pageCallsShowTheSignInDialogAndStorePoints() throws Exception {
        for (String method : new String[]{"jump_to_sign_list", "zc_open_sign_in"}) {
            // Reset so that getLatestDialog returns this iteration's dialog.
            ShadowDialog.reset();
            callAsync(method, "\"\"");
            Dialog signIn = ShadowDialog.getLatestDialog();
            assertTrue(signIn.isShowing());
            // The points appear only after a server reply, so the test waits for them.
            waitUntil("sign-in points", () -> "100".equals(((TextView) signIn.findViewById(R.id.tv_useful_size)).getText().toString()));
            assertEquals(answer("null"), shadowOf(web).getLastEvaluatedJavascript());
            signIn.dismiss();
        }
        callAsync("response_points", "350");
        assertEquals("350", HelpShopSharedPreferencesUtils.getInstance().getString("user_points"));
        assertEquals(answer("null"), shadowOf(web).getLastEvaluatedJavascript());
    }

    @Test
    public void couponFromCopiedTextShowsPricesOpensTheProductInTaobaoOrCloses() throws Exception {
        // With the store app installed, the coupon opens the product through its deeplink in that
        // package.
        AccountListsTest.install("com.taobao.taobao", "taobao");
        String tkl = "\"【淘宝】维达抽纸 3层120抽 24包 整箱装 复制整段打开\"";
        callAsync("coupon_loading", "\"\"");
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof CustomProgressDialog && loading.isShowing());
        assertEquals(answer("null"), shadowOf(web).getLastEvaluatedJavascript());
        callAsync("open_discount_coupon", tkl);
        waitUntil("coupon dialog", () -> coupon() != null);
        // An answer of 1 means the text was recognised, and the loading dialog is closed by then.
        assertEquals(answer("1"), shadowOf(web).getLastEvaluatedJavascript());
        assertFalse(loading.isShowing());
        String shown = text(coupon().getView());
        for (String s : new String[]{"维达抽纸 3层120抽 24包 整箱装", "¥49.90", "原价:59.90", "¥10.00元优惠券", "使用期限:2024-01-01 -2099-12-31"}) {
            assertTrue(s, shown.contains(s));
        }
        waitUntil("product picture", () -> loaded((ImageView) coupon().getView().findViewById(R.id.iv_goods_picture)));
        coupon().getView().findViewById(R.id.rl).performClick();
        Intent open = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("taobao://item.example/1001", open.getDataString());
        assertEquals("com.taobao.taobao", open.getPackage());
        // The dismissal is posted, so the looper runs before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(coupon());

        callAsync("open_discount_coupon", tkl);
        waitUntil("coupon dialog again", () -> coupon() != null);
        touch(coupon().getView().findViewById(R.id.iv_close));
        assertNull(coupon());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void withoutTheStoreAppTheCouponOpensTheProductLinkInTheWebPage() throws Exception {
        // No store app is installed in this test, so the link opens in a new web screen instead.
        callAsync("open_discount_coupon", "\"http://item.example/taobao/1002\"");
        waitUntil("coupon dialog", () -> coupon() != null);
        coupon().getView().findViewById(R.id.rl).performClick();
        Intent open = shadowOf(screen).getNextStartedActivity();
        assertEquals(AczkWebViewActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("http://item.example/taobao/1002", open.getStringExtra("url"));
    }

    @Test
    public void unrecognisedTextShowsNoCouponAndThePageGetsZero() throws Exception {
        callAsync("open_discount_coupon", "\"随便一段文字\"");
        // The 0 answer arrives asynchronously, so the test waits for it.
        waitUntil("answer", () -> answer("0").equals(shadowOf(web).getLastEvaluatedJavascript()));
        assertNull(coupon());
    }

    @Test
    public void callsThatCannotBeMadeAnswerCodeMinusOne() {
        String failed = "{\"code\":-1,\"data\":\"\"}";
        // An unknown method, an unknown namespace, a name that is not a bridge method of echo, and
        // a call without a data field all give code -1 and start nothing.
        assertEquals(failed, web.call("no_such_method", "{\"data\":1}"));
        assertEquals(failed, web.call("nope.syn", "{\"data\":1}"));
        assertEquals(failed, web.call("echo.equals", "{\"data\":1}"));
        assertEquals(failed, web.call("jump_to_index", "{\"_dscbstub\":\"cb1\"}"));
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
