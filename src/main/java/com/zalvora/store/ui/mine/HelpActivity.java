/*
 * Opens the help centre by loading the shop's help document page into the WebView of the payment
 * web layout, under a "帮助中心" header.
 */
package com.zalvora.store.ui.mine;

import android.os.Bundle;
import android.webkit.WebView;

import com.zalvora.store.BaseActivity;
import com.zalvora.store.R;

/**
 * The help centre: the shop's help page.
 */
public class HelpActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_web);
        setCommonHeader("帮助中心");
        ((WebView) findViewById(R.id.web)).loadUrl("https://www.shop.example/mobile/index.php?act=document&op=help");
    }
}
