/*
 * Forwards calls from the web page's JavaScript bridge to a host-supplied CallBack. Each annotated
 * method logs the message and hands the message and completion handler unchanged to the matching
 * CallBack method. Answering the page is left to the CallBack, which completes the handler it is
 * given.
 */
package com.brirera.acsqzc.api;

import android.util.Log;
import android.webkit.JavascriptInterface;

import com.brirera.acsqzc.dsbridge.CompletionHandler;

public class DsBridgeApi {

    /**
     * Every bridged call goes to this receiver. It stays null until setDsBridgeApiCallBack runs,
     * so it must be set before the page invokes any method.
     */
    private CallBack callBack;

    public void setDsBridgeApiCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Has one method for each bridged name, with the same parameters. The host can then reply to
     * each call through the handler passed along with it.
     */
    public interface CallBack {

        void open_discount_coupon(Object msg, CompletionHandler<Object> handler);

        void jump_to_index(Object msg, CompletionHandler<Object> handler);

        void jump_to_sign_list(Object msg,CompletionHandler<Object> handler);

        void jump_to_setting(Object msg,CompletionHandler<Object> handler);

        void coupon_loading(Object msg,CompletionHandler<Object> handler);

        void zc_open_accessiblity(Object msg,CompletionHandler<Object> handler);

        void zc_open_sign_in(Object msg,CompletionHandler<Object> handler);

        void response_points(Object msg,CompletionHandler<Object> handler);
    }

    /**
     * Each bridged method logs msg.toString() at error level under the tag devlog-->. It then
     * delegates to callBack without completing the handler itself.
     */
    @JavascriptInterface
    public void open_discount_coupon(Object msg, CompletionHandler<Object> handler) {
        Log.e("devlog-->", "open_discount_coupon==" + msg.toString());
        callBack.open_discount_coupon(msg, handler);
    }

    @JavascriptInterface
    public void jump_to_index(Object msg, CompletionHandler<Object> handler) {
        Log.e("devlog-->", "jump_to_index==" + msg.toString());
        callBack.jump_to_index(msg, handler);
    }

    @JavascriptInterface
    public void jump_to_sign_list(Object msg, CompletionHandler<Object> handler) {
        Log.e("devlog-->", "jump_to_sign_list==" + msg.toString());
        callBack.jump_to_sign_list(msg, handler);
    }

    @JavascriptInterface
    public void jump_to_setting(Object msg,CompletionHandler<Object> handler) {
        Log.e("devlog-->","jump_to_setting=="+msg.toString());
        callBack.jump_to_setting(msg,handler);
    }

    @JavascriptInterface
    public void coupon_loading(Object msg,CompletionHandler<Object> handler) {
        Log.e("devlog-->","coupon_loading=="+msg.toString());
        callBack.coupon_loading(msg,handler);
    }

    @JavascriptInterface
    public void zc_open_accessiblity(Object msg,CompletionHandler<Object> handler) {
        Log.e("devlog-->","zc_open_accessiblity=="+msg.toString());
        callBack.zc_open_accessiblity(msg,handler);
    }

    @JavascriptInterface
    public void zc_open_sign_in(Object msg,CompletionHandler<Object> handler) {
        Log.e("devlog-->","zc_open_accessiblity=="+msg.toString());
        callBack.zc_open_sign_in(msg,handler);
    }

    @JavascriptInterface
    public void response_points(Object msg,CompletionHandler<Object> handler) {
        Log.e("devlog-->","zc_open_accessiblity=="+msg.toString());
        callBack.response_points(msg,handler);
    }
}
