/*
 * Echo endpoints for the bridge: asyn passes msg back through the handler, and syn returns it
 * unchanged.
 */
package com.brirera.acsqzc.api;

import android.webkit.JavascriptInterface;

import com.brirera.acsqzc.dsbridge.CompletionHandler;

import org.json.JSONException;

public class JsEchoApi {

    @JavascriptInterface
    public void asyn(Object msg, CompletionHandler<Object> handler) {
        handler.complete(msg);
    }

    @JavascriptInterface
    public Object syn(Object msg) throws JSONException {
        return msg;
    }
}
