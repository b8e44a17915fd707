/*
 * Weex module that lets pages share content, read the status bar height and open the cart screen,
 * getting the current Activity through MainApplication. Share outcomes reach the JavaScript
 * callback as the strings "success", "error" or "cancel", one per listener event.
 */
package com.zalvora.store.weex;

import android.app.Activity;
import android.content.Intent;

import com.zalvora.store.MainFragmentManager;
import com.zalvora.store.common.MainApplication;
import com.zalvora.store.common.ShopHelper;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class CommonModule extends WXModule {

    @JSMethod(uiThread = true)
    public void share(String title, String desc, String url, String image, final JSCallback callback) {
        MainApplication context = MainApplication.getInstance();
        Activity activity = context.getCurrentActivity();
        UMShareListener umShareListener = new UMShareListener() {
            @Override
            public void onResult(SHARE_MEDIA share_media) {
                callback.invoke("success");
            }

            @Override
            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                callback.invoke("error");
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {
                callback.invoke("cancel");
            }
        };
        ShopHelper.share(activity,desc,title,url,null,image,umShareListener);
    }

    @JSMethod(uiThread = true)
    public void getStatusBarHeight(JSCallback callback) {
        MainApplication context = MainApplication.getInstance();
        int statusHeight = 0;
        // Looks up the platform's status_bar_height dimen by name; an id of 0 means it was not
        // found, and the callback then receives 0.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusHeight = context.getResources().getDimensionPixelSize(resourceId);
        }
        callback.invoke(statusHeight);
    }

    @JSMethod(uiThread = true)
    public void goCart(JSCallback callback) {
        MainApplication context = MainApplication.getInstance();
        Activity activity = context.getCurrentActivity();
        if (activity != null) {
            Intent intent = new Intent(activity,MainFragmentManager.class);
            // Broadcasts an intent with action "3" through the application before starting
            // MainFragmentManager. Nothing happens when there is no current activity, and the
            // callback is never invoked.
            Intent intent2 = new Intent("3");
            MainApplication.getInstance().sendBroadcast(intent2);
            activity.startActivity(intent);

        }
    }
}
