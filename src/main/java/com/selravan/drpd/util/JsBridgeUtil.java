/*
 * Lets JavaScript in a page call native code. The page calls callNative with a method name and a
 * JSON string. The call is moved to the UI thread, and a public method of WebApiAction with the
 * same name is found by reflection and invoked. That method gets the activity, the parsed JSON and
 * a JsCallBack, which it can use later to run a script back in the same WebView.
 */
package com.selravan.drpd.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.selravan.drpd.model.WebApiAction;
import com.tencent.smtt.sdk.WebView;

import org.json.JSONObject;

import java.lang.reflect.Method;

/**
 * 网页调用原生方法的桥：页面中 window.JsBridge.callNative("login", "{}")，
 * 按方法名调用 WebApiAction 中的同名方法（Context, JSONObject, JsCallBack）
 */
public class JsBridgeUtil {
    private static final String TAG = "JsBridgeUtil";

    /**
     * 注入页面的对象名
     */
    public static final String NAME = "JsBridge";

    private Activity activity;
    private WebView webView;
    private WebApiAction webApiAction;

    public JsBridgeUtil(Activity activity, WebView webView) {
        this.activity = activity;
        this.webView = webView;
        this.webApiAction = new WebApiAction();
    }

    @JavascriptInterface
    public void callNative(final String method, final String params) {
        // JavaScript interface methods run on a background thread, so the work is moved to the UI
        // thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // A missing or empty params string becomes an empty JSON object.
                    JSONObject json = TextUtils.isEmpty(params) ? new JSONObject() : new JSONObject(params);
                    // getMethod finds only public methods with exactly these three parameter
                    // types; an unknown name, bad JSON or an exception inside the action is just
                    // logged, and the page gets no reply.
                    Method m = WebApiAction.class.getMethod(method, Context.class, JSONObject.class, JsCallBack.class);
                    m.invoke(webApiAction, activity, json, new JsCallBack(webView));
                } catch (Exception e) {
                    Log.e(TAG, "callNative " + method + " failed: " + e);
                }
            }
        });
    }

    /**
     * 回调网页：在页面中执行一段 js
     */
    public static class JsCallBack {
        private WebView webView;

        public JsCallBack(WebView webView) {
            this.webView = webView;
        }

        public void callJs(final String script) {
            // evaluateJavascript has to run on the WebView's thread, so the script is posted there
            // and callJs can be called from any thread.
            webView.post(new Runnable() {
                @Override
                public void run() {
                    webView.evaluateJavascript(script, null);
                }
            });
        }
    }
}
