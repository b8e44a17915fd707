/*
 * Opens the earnings-guide web page in a WebView with JavaScript, DOM storage and zoom turned on.
 * Links load in the same view, the page's title replaces the top bar title when it is not empty,
 * and a loading status shows until progress reaches 100. The top bar back button and the hardware
 * back key both step back through the WebView's history first. Only the button finishes the
 * activity once there is no history left.
 */
package com.zalvora.store.ui.activity.user.cps;

import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;

import com.zalvora.store.R;
import com.zalvora.store.ui.activity.base.AppBaseActivity;
import com.zalvora.store.ui.view.TopBarView;
import com.bridevex.app.baseblock.common.StringUtils;

/** 
 *  类名  WebmanualActivity 
 *  功能描述： 赚钱攻略web显示
 */
public class WebmanualActivity extends AppBaseActivity{
    private WebView webView;
    private TopBarView topBarView3;
    private String pageTitle;
    private ImageButton backButton;
    private String manualUrl = "http://img.shop.example/ios/index/invitemanualnew/index.html";

    @Override
    protected int getLayoutResId() {
        return R.layout.web_manual_activity;
    }


    @Override
    protected void initViews() {
        super.initViews();
        webView = (WebView) findViewById(R.id.web_view);
        topBarView3 = (TopBarView) findViewById(R.id.top_bar_view_web);
        backButton = (ImageButton) findViewById(R.id.imgBtn_back);

    }

    @Override
    protected void initData() {
        super.initData();
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Goes back a page while history exists, and finishes the activity only when there
                // is none.
                if (webView.canGoBack()){
                    webView.goBack();
                }else {
                    finish();
                }

            }
        });
        initWebView();
    }

    @Override
    protected void onDestroy() {
        webView.goBack();
        webView.destroy();
        super.onDestroy();
    }



    protected void initWebView() {
        WebSettings settings = webView.getSettings();
        // Zoom is on but the on-screen zoom controls are hidden, so the page is zoomed by gesture.
        webView.getSettings().setSupportZoom(true);// 支持页面放大
        settings.setBuiltInZoomControls(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setJavaScriptEnabled(true);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        // 用于执行JS语句
        webView.getSettings().setJavaScriptEnabled(true);// 开启脚本支持
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        webView.getSettings().setDomStorageEnabled(true);


        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (!StringUtils.isEmpty(title)) {
                    topBarView3.setTitle(title);
                }
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Every progress update shows the loading status again, and the content view
                // returns only on the update reporting 100.
                showStatus(true, "加载中...");
                if (newProgress == 100){
                    showContent();
                }
            }
        });
        webView.setWebViewClient(new WebViewClient() {

            // 关于页面跳转的监听
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Each requested link is loaded in this same WebView and the call returns true, so
                // navigation stays inside the activity.
                view.loadUrl(url);
                return true;
            }

            // 页面加载完成的监听
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });
        // 加载赚钱攻略页面
        webView.loadUrl(manualUrl);
        webView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // A back key-down is consumed only when the WebView has history. Otherwise false
                // is returned and the activity handles the key as usual.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        if (webView.canGoBack()) {
                            webView.goBack();// 返回前一个页面
                            return true;
                        }
                    }
                }
                return false;
            }
        });
    }
}
