/*
 * Hosts a JsBridge WebView that loads the URL passed in the "data" extra and exposes native
 * handlers that page scripts call by name. onCreate sets up the header, configures the WebView,
 * appends the app version to the user agent and installs a client that runs script after every
 * finished load; handlers are registered only after the first loadUrl call. The starting URL in
 * data is the shared reference host: page injection and the getUserToken handler only hand out the
 * login key when the current page's host equals it. Share text, title, link and icon arrive
 * through the shareInApp handler into the share_* fields, which webShare and shareBoardlistener
 * read later.
 */
package com.zalvora.store.ui.home;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvora.store.R;
import com.zalvora.store.common.MainApplication;
import com.zalvora.store.common.MyExceptionHandler;
import com.zalvora.store.custom.DiTuiSharePopupWindow;
import com.zalvora.store.custom.entry.BYCustomManager;
import com.zalvora.store.implement.SimpleUMShareListener;
import com.zalvora.store.ui.type.OrderSubmissionActivity;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import org.json.JSONException;
import org.json.JSONObject;

public class BridgeWebViewActivity extends Activity {

    /**
     * Taken from the "title" extra and shown in the header; when the extra is absent the layout's
     * own text stays until a setTitle call from the page.
     */
    private String title;
    private TextView textGoodsTabTitleName;
    private boolean webShareCopyUrl = true;
    //用于判断是否显示图片模式
    private boolean webSharePictureMode;
    //用于判断是否显示二维码
    private boolean webShareQrCode = true;
    /**
     * Starting URL from the intent; it is loaded once in onCreate and is also the host reference
     * for isTrustedPage, so a null extra makes every host check fail.
     */
    private String data;
    //分享图片的链接
    private String share_imgUrl = "https://www.store.example/app/v1.6/index.php?act=cms_article&op=listios/images/icon/share.png";

    //h5端分享的内容
    private String share_url;
    /**
     * share_url, share_icon, share_title and share_detail stay null until shareInApp runs; after
     * that optString makes them "" for any missing JSON key rather than null.
     */
    private String share_icon;
    private String share_title;
    private String share_detail;
    //分享的对象
    private SHARE_MEDIA[] webShareMedias;
    //h5端分享的内容
    private String webShareUrl;
    private String webShareImgUrl;
    private String webShareTitle;
    private String webShareContent;

    private BridgeWebView webviewID;


    /**
     * The order matters: the layout must be set before findViewById, data must be read before the
     * client can compare hosts, and the handlers are registered in the same call right after
     * loadUrl.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bridgewebview);
        //设置全局捕获异常处理类
        MyExceptionHandler.getInstance().setContext(this);

        //接收传过来的数据
        Intent intent = getIntent();
        data = intent.getStringExtra("data");

        webviewID = (BridgeWebView) findViewById(R.id.webviewID);

        textGoodsTabTitleName = (TextView) findViewById(R.id.textGoodsTabTitleName);
        title = getIntent().getStringExtra("title");
        if (title != null) {
            textGoodsTabTitleName.setText(title);
        }
        /************************************返回键******************************************************/
        ImageView imageBack = (ImageView) findViewById(R.id.imageBack);
        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the screen directly, without walking back through WebView history as the
                // goBack handler does.
                finish();
            }
        });
        // 支持自适应屏幕
        WebSettings settings = webviewID.getSettings();
        //设置布局算法为窄列
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        //设置网页默认的缩放等级
        settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        //设置不允许用户使用手势缩放
        settings.setSupportZoom(false);
        //设置不让其显示缩放工具
        settings.setBuiltInZoomControls(false);

        //设置webView可以加载js脚本
        settings.setJavaScriptEnabled(true);

        //设置不使用缓存，直接访问网络
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setAppCacheEnabled(false);


        // Final so the anonymous WebViewClient below can capture it and pass it to the page on
        // each load.
        final int localVersion = MainApplication.getLocalVersion(this);
        //修改WebView的userAgent
        String userAgent = webviewID.getSettings().getUserAgentString();
        // Appended with no separator, so for version 23 the user agent ends with the default
        // string immediately followed by "‘android’ Store V23".
        userAgent += "‘android’ Store V" + localVersion;
        webviewID.getSettings().setUserAgentString(userAgent);

        //检查版本-传过去
        webviewID.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Calls a check function that the loaded page is expected to define, passing the
                // version as a quoted string; this runs after every finished load, including pages
                // opened through gotoURL.
                view.loadUrl("javascript:check('" + localVersion + "')");
                // The login key is written into the page's localStorage only when the finished
                // page's host equals the starting URL's host and the application's login-check
                // flag is set; other hosts receive only the version call.
                if (isTrustedPage(url) && MainApplication.getInstance().isIsCheckLogin()) {
                    view.loadUrl("javascript:localStorage.setItem('user_token','" + MainApplication.getInstance().getLoginKey() + "');");
                }
            }
        });
        // loadUrl receives data as-is.
        webviewID.loadUrl(data);

        initRegisterHandler();
    }

    /**************************************************分享******************************************/
    private ShareBoardlistener shareBoardlistener = new ShareBoardlistener() {
        @Override
        public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
            UMImage image = new UMImage(BridgeWebViewActivity.this, share_icon);
            if (share_media != SHARE_MEDIA.SMS) {
                // The shared text is share_detail, a run of spaces, then the app name in
                // parentheses, e.g. "Sale (Store)" with the spaces in between.
                new ShareAction(BridgeWebViewActivity.this).setPlatform(share_media).setCallback(umShareListener)
                        .withText(share_detail + "             (" + getString(R.string.app_name) + ")").withTitle(share_title).withTargetUrl(share_url).withMedia(image).share();
            } else {
                new ShareAction(BridgeWebViewActivity.this).setPlatform(share_media).setCallback(umShareListener)
                        .withText(share_detail + "             (" + getString(R.string.app_name) + ")").withTitle(share_title).withTargetUrl(share_url).withMedia(image).share();
            }
        }
    };

    /**
     * Shows a toast for the outcome of a share on QQ, Sina Weibo, Qzone, WeChat, WeChat Moments or
     * SMS; outcomes on any other platform show nothing.
     */
    private UMShareListener umShareListener = new SimpleUMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA share_media) {
            // Only the success path passes the result on to SimpleUMShareListener; onError and
            // onCancel just show their toasts.
            super.onResult(share_media);
            if (share_media == SHARE_MEDIA.QQ) {
                Toast.makeText(BridgeWebViewActivity.this, "QQ分享成功啦", Toast.LENGTH_SHORT).show();
            } else if (share_media == SHARE_MEDIA.SINA) {
                Toast.makeText(BridgeWebViewActivity.this, "新浪微博分享成功啦", Toast.LENGTH_SHORT).show();
            } else if (share_media == SHARE_MEDIA.QZONE) {
                Toast.makeText(BridgeWebViewActivity.this, "QQ空间分享成功啦", Toast.LENGTH_SHORT).show();
            } else if (share_media == SHARE_MEDIA.WEIXIN) {
                Toast.makeText(BridgeWebViewActivity.this, "微信分享成功啦", Toast.LENGTH_SHORT).show();
            } else if (share_media == SHARE_MEDIA.WEIXIN_CIRCLE) {
                Toast.makeText(BridgeWebViewActivity.this, "微信朋友圈分享成功啦", Toast.LENGTH_SHORT).show();
            } else if (share_media == SHARE_MEDIA.SMS) {
                Toast.makeText(BridgeWebViewActivity.this, "短信分享成功啦", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            if (share_media == SHARE_MEDIA.QQ) {
                Toast.makeText(BridgeWebViewActivity.this, "QQ分享失败啦", Toast.LENGTH_SHORT).show();
            } else if (share_media == SHARE_MEDIA.SINA) {
                Toast.makeText(BridgeWebViewActivity.this, "新浪微博分享失败啦", Toast.LENGTH_SHORT).show();
            } else if (share_media == SHARE_MEDIA.QZONE) {
                Toast.makeText(BridgeWebViewActivity.this, "QQ空间分享失败啦", Toast.LENGTH_SHORT).show();
            } else if (share_media == SHARE_MEDIA.WEIXIN) {
                Toast.makeText(BridgeWebViewActivity.this, "微信分享失败啦", Toast.LENGTH_SHORT).show();
            } else if (share_media == SHARE_MEDIA.WEIXIN_CIRCLE) {
                Toast.makeText(BridgeWebViewActivity.this, "微信朋友圈分享失败啦", Toast.LENGTH_SHORT).show();
            } else if (share_media == SHARE_MEDIA.SMS) {
                Toast.makeText(BridgeWebViewActivity.this, "短信分享失败啦", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            if (share_media == SHARE_MEDIA.QQ) {
                Toast.makeText(BridgeWebViewActivity.this, "QQ分享取消了", Toast.LENGTH_SHORT).show();
            } else if (share_media == SHARE_MEDIA.SINA) {
                Toast.makeText(BridgeWebViewActivity.this, "新浪微博分享取消了", Toast.LENGTH_SHORT).show();
            } else if (share_media == SHARE_MEDIA.QZONE) {
                Toast.makeText(BridgeWebViewActivity.this, "QQ空间分享取消了", Toast.LENGTH_SHORT).show();
            } else if (share_media == SHARE_MEDIA.WEIXIN) {
                Toast.makeText(BridgeWebViewActivity.this, "微信分享取消了", Toast.LENGTH_SHORT).show();
            } else if (share_media == SHARE_MEDIA.WEIXIN_CIRCLE) {
                Toast.makeText(BridgeWebViewActivity.this, "微信朋友圈分享取消了", Toast.LENGTH_SHORT).show();
            } else if (share_media == SHARE_MEDIA.SMS) {
                Toast.makeText(BridgeWebViewActivity.this, "短信分享取消了", Toast.LENGTH_SHORT).show();
            }
        }

        // Returns no goods ID for shares started from this screen.
        @Override
        public String getGoodsID() {
            return null;
        }
    };

    private boolean isTrustedPage(String url) {
        if (url == null || data == null) {
            return false;
        }
        String host = Uri.parse(url).getHost();
        return host != null && host.equals(Uri.parse(data).getHost());
    }

    /**
     * Opens the share board limited to WeChat and WeChat Moments; the actual send happens in
     * shareBoardlistener once the user picks one of them.
     */
    private void webShare() {
        new ShareAction(BridgeWebViewActivity.this).setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                .withText(share_detail + "          (" + getString(R.string.app_name) + ")").withTitle(share_title).withTargetUrl(share_url)
                .setShareboardclickCallback(shareBoardlistener).open();
    }

    /**
     * @description 注册供JS调用的方法
     */

    private void initRegisterHandler() {
        /**
         * 获取用户token
         */
        webviewID.registerHandler("getUserToken", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Answers with the login key only when the page currently shown has the starting
                // host and a user name is set; in every other case the page receives an empty
                // string.
                if (isTrustedPage(webviewID.getUrl()) && !MainApplication.getInstance().getUserName().equals("")) {
                    function.onCallBack(MainApplication.getInstance().getLoginKey());
                } else {
                    function.onCallBack("");
                }

            }
        });

        /**
         * 全局分享
         */
        webviewID.registerHandler("shareInApp", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                JSONObject jsonObject;
                try {
                    // Malformed JSON lands in the catch below, so no fields change, no popup is
                    // shown and the page gets no callback.
                    jsonObject = new JSONObject(data);
                    share_url = jsonObject.optString("share_url");
                    share_icon = jsonObject.optString("share_icon");
                    share_title = jsonObject.optString("share_title");
                    share_detail = jsonObject.optString("share_detail");

                    DiTuiSharePopupWindow diTuiSharePopupWindow = new DiTuiSharePopupWindow(BridgeWebViewActivity.this);
                    // The fields are stored before the popup opens, so a later webShare call
                    // reuses the same content.
                    diTuiSharePopupWindow.setStoreName(share_detail, share_title, share_url, share_icon);
                    diTuiSharePopupWindow.showPopupWindow();


                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });

        /**
         * 打开URL
         */
        webviewID.registerHandler("gotoURL", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // The page-supplied string goes straight to loadUrl, and onPageFinished runs again
                // for the new page with its own host check.
                webviewID.loadUrl(data);

            }
        });

        /**
         *  获取配置，设置页面title
         */
        webviewID.registerHandler("setTitle", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // A null argument leaves the current header text in place.
                if (data != null) {
                    textGoodsTabTitleName.setText(data);
                }


            }
        });

        /**
         * 付款
         */
        webviewID.registerHandler("payForOrder", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                JSONObject jsonObject;
                try {
                    // Maps page keys to OrderSubmissionActivity extras: olderNum becomes pay_sn,
                    // usedMoney becomes totalAll, g_crosstype becomes crosstype, ownshop becomes
                    // shopType and user_name keeps its name; each missing key yields "".
                    jsonObject = new JSONObject(data);
                    String usedMoney = jsonObject.optString("usedMoney");
                    String g_crosstype = jsonObject.optString("g_crosstype");
                    String olderNum = jsonObject.optString("olderNum");
                    String user_name = jsonObject.optString("user_name");


                    Intent intent = new Intent(getApplication(), OrderSubmissionActivity.class);
                    intent.putExtra("pay_sn", olderNum);
                    intent.putExtra("totalAll", usedMoney);
                    intent.putExtra("crosstype", g_crosstype);
                    intent.putExtra("shopType", jsonObject.optString("ownshop"));
                    intent.putExtra("user_name", user_name);
                    startActivity(intent);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        /**
         * 返回按钮
         */
        webviewID.registerHandler("goBack", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Steps back through the WebView's history first and closes the activity only once
                // there is nothing left to go back to.
                if (webviewID.canGoBack()) {
                    webviewID.goBack();
                } else {
                    finish();
                }
            }
        });


        /**
         * 打开客服
         */
        webviewID.registerHandler("ntalker", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(data);
                    String settingid = jsonObject.optString("settingid");
                    String startPageTitle = jsonObject.optString("startPageTitle");


                    // Note the argument order: the page title is passed before the setting ID, the
                    // reverse of the order in which they are read.
                    BYCustomManager.getInstance().startChat(startPageTitle, settingid);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

}
