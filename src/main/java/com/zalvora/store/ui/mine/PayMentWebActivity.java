/*
 * Opens the member_payment pay_new page for the pay_sn extra inside a WebView, with the login key
 * in the URL.
 */
package com.zalvora.store.ui.mine;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zalvora.store.BaseActivity;
import com.zalvora.store.R;

/**
 * The web payment page of a pay group (extra "pay_sn").
 */
public class PayMentWebActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_web);
        setCommonHeader("支付");
        WebView web = (WebView) findViewById(R.id.web);
        web.getSettings().setJavaScriptEnabled(true);
        // Setting a WebViewClient keeps links and redirects inside this WebView instead of handing
        // them to a browser app.
        web.setWebViewClient(new WebViewClient());
        // payment_code is fixed in the URL, so every pay group goes to the same payment method.
        web.loadUrl("https://www.shop.example/app/v1.6/index.php?act=member_payment&op=pay_new&payment_code=alipay&key="
                + application.getLoginKey() + "&pay_sn=" + getIntent().getStringExtra("pay_sn"));
    }
}
