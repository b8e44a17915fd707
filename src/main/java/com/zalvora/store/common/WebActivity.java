/*
 * Shows the "url" extra in a WebView that is built in code, has JavaScript on, and is added to
 * fill mContainer before the page loads. The header shows the "title" extra, or "" when that extra
 * is absent.
 */
package com.zalvora.store.common;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.zalvora.store.BaseActivity;
import com.zalvora.store.R;

import butterknife.ButterKnife;

/**
 * A web page (extra "url", optional "title") in the app's frame.
 */
public class WebActivity extends BaseActivity {
    FrameLayout mContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        ButterKnife.bind(this);
        String title = getIntent().getStringExtra("title");
        setCommonHeader(title == null ? "" : title);
        final WebView web = new WebView(this);
        web.getSettings().setJavaScriptEnabled(true);
        web.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Only an empty header takes the page title, so a title passed in is kept. Once
                // the header is set, later pages in the same view do not change it.
                if (ShopHelper.isEmpty(getTvCommonTitle().getText()) && view.getTitle() != null) {
                    getTvCommonTitle().setText(view.getTitle());
                }
            }
        });
        mContainer.addView(web, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        web.loadUrl(getIntent().getStringExtra("url"));
    }
}
