/*
 * Shows the product body HTML from the "body" argument in a WebView. The body is wrapped in a page
 * that sets the viewport to the device width and scales images down to fit.
 */
package com.zalvora.store.ui.fragment.product;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.zalvora.store.R;

/**
 * 图文详情：商品的 body（HTML）
 */
public class ProductBodyFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.product_body_fragment, container, false);
        WebView webView = (WebView) view.findViewById(R.id.webview);
        String body = getArguments().getString("body");
        // The style caps image width at the page width and keeps the aspect ratio with auto
        // height.
        webView.loadDataWithBaseURL("", "<html><head><meta name=\"viewport\" content=\"width=device-width\"/>"
                + "<style>img{max-width:100%;height:auto;}</style></head><body>" + body + "</body></html>",
                "text/html", "UTF-8", null);
        return view;
    }
}
