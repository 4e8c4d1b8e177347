package com.uni.baselib.activity.webview;

import android.os.Handler;
import android.os.Looper;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowWebView;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Robolectric's WebView only records the URL it is asked to load. This one also fetches the page over HTTP(S) as a
 * browser would (so the stand-in server serves it), then reports it loaded on the main thread: progress 100 to the
 * WebChromeClient and onPageFinished to the WebViewClient. The X5 WebView runs on the system WebView here, so its
 * pages load through this too. Tests read the HTTP status of each loaded page with {@link #status(String)}.
 */
@Implements(WebView.class)
public class ShadowLoadingWebView extends ShadowWebView {

    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Map<String, Integer> STATUS = new ConcurrentHashMap<>();

    @RealObject
    private WebView webView;

    /** The HTTP status the page at this URL was served with, or null while it is not loaded. */
    public static Integer status(String url) {
        return STATUS.get(url);
    }

    @Implementation
    @Override
    protected void loadUrl(String url, Map<String, String> headers) {
        super.loadUrl(url, headers);
        if (url == null || !url.startsWith("http")) {
            return;
        }
        STATUS.remove(url);
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            int status;
            try (Response response = CLIENT.newCall(new Request.Builder().url(url).build()).execute()) {
                response.body().string();
                status = response.code();
            } catch (Exception e) {
                status = -1;
            }
            int code = status;
            main.post(() -> {
                STATUS.put(url, code);
                WebChromeClient chrome = getWebChromeClient();
                if (chrome != null) {
                    chrome.onProgressChanged(webView, 100);
                }
                WebViewClient client = getWebViewClient();
                if (client != null) {
                    client.onPageFinished(webView, url);
                }
            });
        }, "page " + url).start();
    }
}
