/*
 * Shows a fixed H5 reader page in a WebView and keeps navigation inside it. initWebView turns on
 * JavaScript and DOM storage and exposes JsBridge to the page under the name demo. It also
 * installs a client that hands a few app schemes to other apps and loads every other link in the
 * same WebView. The back key walks back through the page history before the key is left to the
 * host.
 */
package com.market.moringsaynew.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.market.moringsaynew.R;

import java.util.HashMap;
import java.util.Map;

public class WebBookFragment extends Fragment {
    public WebView web_webview;
    public String url;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_book, container, false);
        bindViews(view);
        // Set before initWebView, which loads this URL.
        url = "https://h5.reader.example/?aid=YOUR_AID";
        initWebView();
        return view;
    }

    public final void initWebView() {
        web_webview.getSettings().setJavaScriptEnabled(true);
        web_webview.getSettings().setDomStorageEnabled(true);

        web_webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        web_webview.requestFocus();
        web_webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

         web_webview.getSettings().setAppCacheEnabled(true);
         web_webview.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
         web_webview.getSettings().setSupportZoom(true);
         // Page scripts reach showToast as demo.showToast(msg); the bridge holds the activity as
         // its context.
         web_webview.addJavascriptInterface(new JsBridge(getActivity()), "demo");
        // From API 19 images load with the page. On older versions they are held back and switched
        // on in onPageFinished below, so the text shows first.
        if (Build.VERSION.SDK_INT >= 19) {
            web_webview.getSettings().setLoadsImagesAutomatically(true);
        } else {
            web_webview.getSettings().setLoadsImagesAutomatically(false);
        }
        web_webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {//newProgress 为当前加载进度
            }
        });
        // This load is issued before setWebViewClient; the request below loads the same URL again,
        // this time with a Referer header.
        web_webview.loadUrl(url);
        web_webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                if (!web_webview.getSettings().getLoadsImagesAutomatically()) {
                    web_webview.getSettings().setLoadsImagesAutomatically(true);
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                Toast.makeText(getActivity(), "", Toast.LENGTH_LONG);
                // Cancelling refuses the page that has the certificate error, so it does not load.
                handler.cancel();  //默认的处理方式，WebView变成空白页

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView handle the load itself.
                if (url == null) return false;

                try {
                    // Only these four prefixes go to an outside app through ACTION_VIEW; returning
                    // true tells the WebView not to load them.
                    if (url.startsWith("weixin://") //微信
                            || url.startsWith("alipays://") //支付宝
                            || url.startsWith("mailto:") //邮箱
                            || url.startsWith("tel:")//电话
                    ) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                        return true;
                    }
                } catch (Exception e) { //防止crash (如果手机上没有安装处理某个scheme开头的url的APP, 会导致crash)
                    return false;
                }

                //处理http和https开头的url
                web_webview.loadUrl(url);
                // Every other URL, http(s) or not, is loaded in this same WebView, and returning
                // true stops the default load so the URL is not requested twice.
                return true;
            }
        });

        Map<String, String> map = new HashMap<>();
        map.put("Referer", "http://www.baidu.com");
        // The header map is sent with this request only.
        web_webview.loadUrl(url, map);

        web_webview.setOnKeyListener(new View.OnKeyListener() {

            @Override

            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Back steps through the page history first, once per press (on key down); at the
                // first page it is not consumed and falls through to the host.
                if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN
                        && web_webview.canGoBack()) {  //表示按返回键

                    web_webview.goBack();   //后退
                    return true;    //已处理
                }
                return false;
            }
        });
    }

    public final void bindViews(View view) {
        // Must run before initWebView, which uses this reference straight away.
        web_webview = view.findViewById(R.id.WVH5);
    }

    public class JsBridge {

        /**
         * Used for the toast; set to getActivity() when the bridge is created.
         */
        public Context context;

        public JsBridge(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public void showToast(final String msg) {
            // Called from a JavaScript thread, not the UI thread, so the call back into the page
            // function init and the toast are posted to the UI thread.
            web_webview.post(new Runnable() {
                @Override
                public void run() {
                    web_webview.loadUrl("javascript:init('abc')");
                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
