/*
 * Weex module for navigation from pages: showPage hands the data and page strings to
 * ShopHelper.globalClick with the current activity, and gotoUrl opens the given URL as an
 * ACTION_VIEW intent. That intent matches only activities that declare both the custom WEEX
 * category and the default category.
 */
package com.zalvora.store.weex;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.zalvora.store.common.MainApplication;
import com.zalvora.store.common.ShopHelper;
import com.growingio.android.sdk.agent.VdsAgent;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.WXModule;

public class HomePageModule extends WXModule {


    @JSMethod(uiThread = true)
    public void showPage(String data, String page) {
        MainApplication context = MainApplication.getInstance();
        Activity activity = context.getCurrentActivity();
        ShopHelper.globalClick(activity, data, page);
    }

    @JSMethod(uiThread = true)
    public void gotoUrl(String page) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory("com.zalvora.android.intent.category.WEEX");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        MainApplication context = MainApplication.getInstance();
        Activity activity = context.getCurrentActivity();
        intent.setData(Uri.parse(page));
        // Shows the URL in a toast before navigating; startActivity is skipped when there is no
        // current activity.
        Toast toast = Toast.makeText(activity, page, Toast.LENGTH_SHORT);
        if (!(toast instanceof Toast)) {
            toast.show();
        } else {
            VdsAgent.showToast((Toast) toast);
        }
        if (activity != null) {
            activity.startActivity(intent);
        }
    }
}
