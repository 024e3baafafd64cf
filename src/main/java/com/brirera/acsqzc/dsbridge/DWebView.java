package com.brirera.acsqzc.dsbridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.brirera.acsqzc.util.LogUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * 让页面脚本按名字调用 Java 对象的 WebView。
 * <p>
 * 页面通过注入的 "_dsbridge" 对象调用 call(方法名, 参数)：方法名为 "命名空间.方法"（默认命名空间只写方法），
 * 参数为 JSON {"data": 参数, "_dscbstub": 页面回调函数名}。对象有异步方法 方法(Object, CompletionHandler)
 * 时总是调用它，结果经 CompletionHandler 交给页面的回调函数（不带回调函数名时结果不送回）；没有时调用同步方法
 * 方法(Object)，返回值即结果。call 返回 JSON {"code":0,"data":结果}，找不到或调用失败时 code 为 -1。
 * 只有标注了 @JavascriptInterface 的方法能被页面调用。
 */
public class DWebView extends WebView {
    private final Map<String, Object> javaScriptObjects = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public DWebView(Context context) {
        super(context);
        init();
    }

    public DWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void init() {
        // JavaScript must be on, or the page cannot reach the _dsbridge object.
        getSettings().setJavaScriptEnabled(true);
        // Only this call method is exposed under _dsbridge. Registered objects are reached through
        // it by reflection, not injected directly.
        addJavascriptInterface(new Object() {
            @JavascriptInterface
            public String call(String methodName, String argStr) {
                return DWebView.this.call(methodName, argStr);
            }
        }, "_dsbridge");
    }

    /**
     * 注册页面可调用的对象；namespace 为 null 时注册到默认命名空间。
     */
    public void addJavascriptObject(Object object, String namespace) {
        // There is one object per namespace; registering the same namespace again replaces the
        // earlier object.
        javaScriptObjects.put(namespace == null ? "" : namespace, object);
    }

    /**
     * 页面的调用入口。
     */
    public String call(String methodName, String argStr) {
        // Splits at the last dot. "a.b.m" gives namespace "a.b" and method "m"; "m" gives
        // namespace "" and method "m".
        int dot = methodName.lastIndexOf('.');
        String namespace = dot < 0 ? "" : methodName.substring(0, dot);
        String name = methodName.substring(dot + 1);
        JSONObject result = new JSONObject();
        try {
            // These defaults mean every early return or exception reports code -1 with empty data.
            result.put("code", -1);
            result.put("data", "");
            Object target = javaScriptObjects.get(namespace);
            if (target == null) {
                LogUtil.e("DWebView", "no object registered for namespace \"" + namespace + "\"");
                return result.toString();
            }
            // A null argStr counts as {}. Malformed JSON throws here and ends as code -1.
            JSONObject args = new JSONObject(argStr == null ? "{}" : argStr);
            Object data = args.opt("data");
            // If _dscbstub is missing, callback is null and async results are dropped.
            String callback = args.optString("_dscbstub", null);
            Method method;
            try {
                // The async form is tried first, so it wins when both forms exist. getMethod finds
                // only public methods.
                method = target.getClass().getMethod(name, Object.class, CompletionHandler.class);
            } catch (NoSuchMethodException e) {
                // If neither form exists, NoSuchMethodException falls to the catch below and gives
                // code -1.
                method = target.getClass().getMethod(name, Object.class);
            }
            // A public method without @JavascriptInterface is found but never invoked.
            if (!method.isAnnotationPresent(JavascriptInterface.class)) {
                LogUtil.e("DWebView", methodName + " is not a @JavascriptInterface method");
                return result.toString();
            }
            if (method.getParameterTypes().length == 1) {
                // Runs on the thread that delivered the page's call, not the main thread.
                Object ret = method.invoke(target, data);
                // A null result becomes JSON null, so the "data" key is still present.
                result.put("data", ret == null ? JSONObject.NULL : ret);
            } else {
                // An async call returns code 0 at once; its value reaches the page later through
                // the callback.
                method.invoke(target, data, new PageCompletionHandler(callback));
            }
            // Set only after invoke returns. An exception thrown inside the method arrives as
            // InvocationTargetException and leaves code -1.
            result.put("code", 0);
        } catch (Exception e) {
            LogUtil.e("DWebView", "call " + methodName + " failed: " + e);
        }
        return result.toString();
    }

    /**
     * 把异步方法的结果值交给页面的回调函数；complete 之后回调函数被删除。没有回调函数时结果不送回。
     */
    private class PageCompletionHandler implements CompletionHandler<Object> {
        private final String callback;

        PageCompletionHandler(String callback) {
            this.callback = callback;
        }

        @Override
        public void complete() {
            send(null, true);
        }

        @Override
        public void complete(Object retValue) {
            send(retValue, true);
        }

        @Override
        public void setProgressData(Object value) {
            send(value, false);
        }

        private void send(Object value, boolean complete) {
            if (callback == null) {
                return;
            }
            // Wrapping the value in an array makes JSONArray quote and escape it; stripping the
            // brackets leaves a JS literal. "ok" gives ["ok"], which becomes "ok" with its quotes;
            // 5 gives 5; null gives null.
            String json = new JSONArray().put(value).toString();
            final String script = "try{" + callback + "(" + json.substring(1, json.length() - 1) + ");"
                    + (complete ? "delete window." + callback + ";" : "") + "}catch(e){}";
            // evaluateJavascript must run on the UI thread, and complete may be called from any
            // thread.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    evaluateJavascript(script, null);
                }
            });
        }
    }
}
