/*
 * WebView with a two-way JSON message bridge. init exposes this object to pages as NativeBridge.
 * After each page load finishes, the injected script defines window.WebViewJavascriptBridge, which
 * posts page messages to onPageMessage. Native calls become JSON messages that wait in
 * startupMessages until injection and are then evaluated in the page. Callbacks on each side are
 * kept by id until a message with the matching responseId returns, and page requests are handled
 * on the main thread by handlers registered by name. Page events and URL decisions go to an
 * optional WebViewListener.
 */
package org.sellerix.library.jsbridge;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;

import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 带 JS 桥的 WebView.
 * 页面通过 window.WebViewJavascriptBridge.callHandler(name, data, callback) 调用 registerHandler 注册的处理器,
 * 原生通过 callHandler(name, data, callback) 调用页面用 registerHandler 注册的处理器.
 * 消息为 JSON: {handlerName, data, callbackId} 或 {responseId, responseData}.
 */
public class BridgeWebView extends WebView implements WebViewJavascriptBridge {
    /**
     * Name under which this object is exposed to page scripts; the injected script calls
     * window.NativeBridge.onPageMessage.
     */
    private static final String JS_INTERFACE = "NativeBridge";
    /**
     * Returns early when the bridge object already exists, so injecting twice into one page keeps
     * its handlers and callbacks. Page callback ids are 'cb_' plus a counter. A message whose
     * handlerName is empty or unknown goes to the handler registered under the empty name.
     * WebViewJavascriptBridgeReady is dispatched only when the object is newly defined.
     */
    private static final String BRIDGE_JS = "(function(){if(window.WebViewJavascriptBridge)return;"
            + "var handlers={},callbacks={},uid=0;"
            + "function post(m){window." + JS_INTERFACE + ".onPageMessage(JSON.stringify(m));}"
            + "window.WebViewJavascriptBridge={"
            + "registerHandler:function(n,h){handlers[n]=h;},"
            + "callHandler:function(n,d,cb){var m={handlerName:n,data:d};"
            + "if(cb){var id='cb_'+(uid++);callbacks[id]=cb;m.callbackId=id;}post(m);},"
            + "send:function(d,cb){this.callHandler('',d,cb);},"
            + "_handleMessageFromNative:function(m){"
            + "if(m.responseId){var c=callbacks[m.responseId];delete callbacks[m.responseId];if(c)c(m.responseData);return;}"
            + "var h=handlers[m.handlerName||'']||handlers[''];"
            + "var r=m.callbackId?function(d){post({responseId:m.callbackId,responseData:d});}:function(){};"
            + "if(h)h(m.data,r);}};"
            + "document.dispatchEvent(new Event('WebViewJavascriptBridgeReady'));})();";

    /**
     * Native handlers by name, looked up by handlePageMessage on the main thread.
     */
    private final Map<String, BridgeHandler> handlers = new HashMap<>();
    /**
     * Pending native callbacks keyed by their native_ id. Each is removed when its response
     * arrives, so it runs at most once.
     */
    private final Map<String, CallBackFunction> callbacks = new HashMap<>();
    /**
     * Moves page messages onto the main thread, so handlers and the maps above are used there
     * rather than on the thread that calls onPageMessage.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** 页面脚本注入前发出的消息, 注入后再发送; 注入后为 null, 新页面开始加载时重建 */
    private List<JSONObject> startupMessages = new ArrayList<>();
    private WebViewListener listener;
    /**
     * Source of native callback ids. It is pre-incremented, so the first id is native_1, then
     * native_2.
     */
    private long uniqueId = 0;

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // The injected script and evaluateJavascript both need JavaScript enabled.
        getSettings().setJavaScriptEnabled(true);
        // Exposes this object, but pages can reach only the @JavascriptInterface methods, which
        // here means onPageMessage.
        addJavascriptInterface(this, JS_INTERFACE);
        // Script injection and the flushing of queued messages happen in this client, so replacing
        // it stops the bridge from starting on new pages.
        setWebViewClient(new BridgeWebViewClient());
    }

    public void setListener(WebViewListener listener) {
        this.listener = listener;
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        // A null handler is ignored rather than stored; a name already present is overwritten.
        if (handler != null) {
            handlers.put(handlerName, handler);
        }
    }

    /**
     * Targets a page handler by name; the page falls back to its '' handler when the name is
     * unknown.
     */
    public void callHandler(String handlerName, String data, CallBackFunction callBack) {
        sendToPage(handlerName, data, callBack);
    }

    @Override
    public void send(String data) {
        send(data, null);
    }

    @Override
    public void send(String data, CallBackFunction responseCallback) {
        // Sent without handlerName, so the page routes it to the handler registered under the
        // empty name.
        sendToPage(null, data, responseCallback);
    }

    /**
     * Example: if callHandler("share", "x", cb) is the first call with a callback, it builds
     * {handlerName:share, data:x, callbackId:native_1} and stores cb under native_1.
     */
    private void sendToPage(String handlerName, String data, CallBackFunction callBack) {
        JSONObject message = new JSONObject();
        try {
            if (handlerName != null) {
                message.put("handlerName", handlerName);
            }
            // Putting a null value leaves the key out, so the page sees data as undefined.
            message.put("data", data);
            if (callBack != null) {
                String callbackId = "native_" + (++uniqueId);
                callbacks.put(callbackId, callBack);
                message.put("callbackId", callbackId);
            }
        } catch (JSONException e) {
            // Keys are constants and values are strings or null, so put is not expected to throw;
            // the checked exception is rethrown unchecked.
            throw new IllegalStateException(e);
        }
        dispatchToPage(message);
    }

    private void dispatchToPage(JSONObject message) {
        // Non-null from page start until injection. Messages queue so the page script exists when
        // they are delivered.
        if (startupMessages != null) {
            startupMessages.add(message);
            return;
        }
        // The JSON text is embedded as a JavaScript object literal; the guard makes the call do
        // nothing when the bridge object is not defined.
        evaluateJavascript("window.WebViewJavascriptBridge&&WebViewJavascriptBridge._handleMessageFromNative("
                + message.toString() + ");", null);
    }

    /**
     * 页面发来的消息(由注入的脚本调用), 在主线程分发
     */
    @JavascriptInterface
    public void onPageMessage(final String json) {
        // Hands the JSON to the main thread, so the page's call returns without waiting for
        // handling.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                handlePageMessage(json);
            }
        });
    }

    /**
     * Handles two shapes. A message with responseId completes a pending native callback. Any other
     * message is a request for a registered handler, which receives a function that answers with
     * responseId set to the page's callbackId.
     */
    private void handlePageMessage(String json) {
        try {
            JSONObject message = new JSONObject(json);
            if (message.has("responseId")) {
                // Removed rather than read, so a repeated response with the same id is ignored.
                CallBackFunction function = callbacks.remove(message.getString("responseId"));
                if (function != null) {
                    // A missing responseData yields null; other values arrive as their string or
                    // JSON text.
                    function.onCallBack(message.optString("responseData", null));
                }
                return;
            }
            final String callbackId = message.optString("callbackId", null);
            CallBackFunction responseFunction = new CallBackFunction() {
                @Override
                public void onCallBack(String data) {
                    // With no callbackId the page expects no answer, so the response is dropped.
                    if (callbackId == null) return;
                    JSONObject response = new JSONObject();
                    try {
                        response.put("responseId", callbackId);
                        response.put("responseData", data);
                    } catch (JSONException e) {
                        throw new IllegalStateException(e);
                    }
                    // Goes through dispatchToPage, so an answer produced while a new page loads is
                    // queued with the other messages.
                    dispatchToPage(response);
                }
            };
            // A missing handlerName looks up the empty name. Unlike the page side there is no
            // fallback, so a message for an unknown name is dropped without an answer.
            BridgeHandler handler = handlers.get(message.optString("handlerName", ""));
            if (handler != null) {
                // isNull covers both absent data and JSON null and maps them to null; objects and
                // arrays are passed as their JSON text.
                handler.handler(message.isNull("data") ? null : message.optString("data"), responseFunction);
            }
        } catch (JSONException e) {
            // Page JSON that cannot be parsed is logged and dropped.
            e.printStackTrace();
        }
    }

    private class BridgeWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Without a listener, or when the listener returns false, the WebView loads the URL
            // itself.
            return listener != null && listener.onUrlDispatch(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Each new page load starts a fresh queue, since the page's bridge object does not
            // exist until this page is injected. Messages sent from now until onPageFinished wait
            // here.
            if (startupMessages == null) {
                startupMessages = new ArrayList<>();
            }
            if (listener != null) listener.onPageStart(view);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Injected each time a page finishes; the script's guard skips it when the bridge
            // already exists.
            view.evaluateJavascript(BRIDGE_JS, null);
            if (startupMessages != null) {
                // The queue is detached and set to null before replay, so dispatchToPage sends
                // each message instead of queuing it again.
                List<JSONObject> messages = startupMessages;
                startupMessages = null;
                for (JSONObject message : messages) {
                    dispatchToPage(message);
                }
            }
            if (listener != null) listener.onPageFinished(view);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            if (listener != null) listener.onLoadError(view, errorCode, description, failingUrl);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            if (listener != null && listener.shouldInterceptRequest(view, url)) {
                // An empty text response replaces the real resource.
                return new WebResourceResponse("text/plain", "utf-8", new ByteArrayInputStream(new byte[0]));
            }
            return super.shouldInterceptRequest(view, url);
        }
    }

    /**
     * Host callbacks for page lifecycle and requests. Implementers must provide all five methods,
     * and the two boolean ones decide whether a URL loads.
     */
    public interface WebViewListener {
        void onPageStart(WebView webView);

        void onPageFinished(WebView webView);

        void onLoadError(WebView view, int errorCode, String description, String failingUrl);

        /**
         * 返回 true 时拦截该请求(返回空内容)
         */
        boolean shouldInterceptRequest(WebView webView, String url);

        /**
         * 返回 true 表示已处理该跳转, WebView 不再加载
         */
        boolean onUrlDispatch(WebView view, String url);
    }
}
