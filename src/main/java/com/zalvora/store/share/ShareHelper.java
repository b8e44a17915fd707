/*
 * Keeps one shared Umeng social service for the app. init registers the QQ and WeChat handlers
 * using the four app credentials held here. share sets the text and opens the share panel on that
 * same service.
 */
package com.zalvora.store.share;

import android.app.Activity;
import android.content.Context;

import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;

/**
 * 友盟分享与第三方登录：注册 QQ、微信平台，分享标题、内容、图片和链接
 */
public final class ShareHelper {

    private static final String QQ_APP_ID = "YOUR_QQ_APP_ID";
    private static final String QQ_APP_KEY = "YOUR_QQ_APP_KEY";
    private static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";
    private static final String WECHAT_APP_SECRET = "YOUR_WECHAT_APP_SECRET";

    /**
     * Created once when the class loads and shared by every caller, so content set by one share
     * stays in place until the next share replaces it.
     */
    private static final UMSocialService socialService = new UMSocialService();

    private ShareHelper() {
    }

    public static UMSocialService getSocialService() {
        return socialService;
    }

    public static String getWechatAppId(Context context) {
        return WECHAT_APP_ID;
    }

    public static String getWechatAppSecret(Context context) {
        return WECHAT_APP_SECRET;
    }

    /** 注册可分享的平台（QQ、微信、朋友圈） */
    public static void init(Activity activity) {
        new UMQQSsoHandler(activity, QQ_APP_ID, QQ_APP_KEY).addToSocialSDK();
        new UMWXHandler(activity, WECHAT_APP_ID, WECHAT_APP_SECRET).addToSocialSDK();
    }

    public static void register(Activity activity) {
        init(activity);
    }

    /** 打开分享面板，结果交给 listener（图片由各平台按链接抓取） */
    public static void share(String title, String text, String imageUrl, String url, Activity activity,
                             SocializeListeners.SnsPostListener listener) {
        // Title, text and url are joined with single spaces; for example, "Sale", "Today" and "u"
        // become "Sale Today u".
        socialService.setShareContent(title + " " + text + " " + url);
        socialService.openShare(activity, listener);
    }
}
