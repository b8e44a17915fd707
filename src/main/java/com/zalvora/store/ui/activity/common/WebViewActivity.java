/*
 * Shows web content in a BridgeWebView, loaded either from a URL or from an inline HTML body
 * passed in the launch extras, with a top bar whose title and share button follow the page. When a
 * URL is loaded, a background thread downloads the same source again and parses its head into the
 * title and share fields that showShare later reads. A non-empty intentType turns on the JS bridge
 * handlers, and onResume then calls the API for that type; the API callbacks pass their JSON
 * results back into the page through named bridge handlers. File inputs in the page open a system
 * chooser offering gallery or camera, and onActivityResult hands the picked file to whichever
 * upload callback is waiting.
 */
package com.zalvora.store.ui.activity.common;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zalvora.store.AppContext;
import com.zalvora.store.R;
import com.zalvora.store.api.ApiCalls;
import com.zalvora.store.api.ApiPaths;
import com.zalvora.store.share.ShareHelper;
import com.zalvora.store.common.StatisticsManager;
import com.zalvora.store.common.ShopHelper;
import com.zalvora.store.common.jumpprotocol.JumpProtocol;
import com.zalvora.store.event.CartEvent;
import com.zalvora.store.ui.activity.base.AppBaseActivity;
import com.zalvora.store.ui.activity.login.LoginActivity;
import com.zalvora.store.ui.activity.product.ProductDetailActivity;
import com.zalvora.store.ui.activity.user.ConsultContentActivity;
import com.zalvora.store.ui.activity.user.UserApplyGiftActivity;
import com.zalvora.store.ui.activity.user.UserGiftTrialReportActivity;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bridevex.app.baseblock.common.IntentUtils;
import com.bridevex.app.baseblock.common.StringUtils;
import com.bridevex.app.baseblock.logger.Logger;
import com.bridevex.app.baseblock.network.RequestConfig;
import com.bridevex.app.baseblock.network.Result;
import com.bridevex.app.baseblock.view.ToastUtils;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

import org.json.JSONObject;

public class WebViewActivity extends AppBaseActivity {

	/**
	 * Extra key for the page mode; its value decides whether bridge handlers are registered,
	 * whether the custom WebViewClient is installed and which API onResume calls.
	 */
	public static String INTENT_TYPE = "intentType";
	/**
	 * Extra key for a version string that onPageFinished passes to the page's JavaScript check
	 * function.
	 */
	public static String VERSION_KEY = "version";
	/**
	 * The next three values are the intentType modes that loadPageData and the title callbacks
	 * compare against.
	 */
	public static String MILLION_MOM_TYPE = "millionMom";
	public static String MILLION_MOM_DETAIL_TYPE = "millionMomDetail";
	public static String MARKETING_RED_PACKET_TYPE = "marketing_red_packet";
	/**
	 * Request code that onActivityResult filters on to route chooser results to the pending upload
	 * callback.
	 */
	private static final int FILE_CHOOSER_REQUEST_CODE = 0;

    private BridgeWebView webView;

    /**
     * Title and the three share fields are written by parseHeadMeta on the fetch thread and read
     * by showShare and the back handling on the UI thread.
     */
    private String title = null;
    private String version;
    private String shareDescription = null;
    private String shareImage = null;
    private String shareUrl = null;

    private String url = "";
    private String body = "";
    /**
     * Defaults to true when the extra is absent; false hides the share button.
     */
    private boolean needShare = true;
    private String intentType;
    /**
     * Last URL passed to fetchPageSource; showShare embeds it in the default share link, and it
     * stays null in inline-body mode.
     */
    private String currentUrl;
    
    /**
     * Set by the getMonCoupon handler and echoed to the page when the coupon request succeeds.
     */
    private String couponTitle;

    /**
     * Latest API result serialized by onOtherDataLoaded and passed to the page handlers.
     */
    String resultJson;

    private String actId;
    private String redPacketId;
    /**
     * Name and value arrive with addProductToCart and are sent back to the page in
     * addProductSuccess once the cart call returns.
     */
    private String cartItemName;
    private String cartItemValue;

    private Gson gson;


	/**
	 * Upload callbacks from the older openFileChooser path and from onShowFileChooser; at most one
	 * of each is held, and each is cleared after it receives its value.
	 */
	private ValueCallback<Uri> uploadMessage;
	private ValueCallback<Uri[]> uploadMessageAboveL;
	/**
	 * file URI of the photo target made each time the chooser opens; it becomes the result when
	 * the chooser returns OK with no data.
	 */
	private Uri cameraImageUri;


    @Override
    protected void initViews() {
        webView = (BridgeWebView) findViewById(R.id.webview);
    }

    @Override
    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    protected void initData() {
        super.initData();

		//设置用户agent
		String s = webView.getSettings().getUserAgentString();
		// Appends the app version name to the WebView's default agent so pages can tell they run
		// inside the app.
		webView.getSettings().setUserAgentString(s+"‘android’ ZalvoRa V"+appContext.getVersionName());
		String ua = webView.getSettings().getUserAgentString();
		Logger.log(ua);
        gson = new Gson();
		// Missing extras fall back to empty strings, so the later equals checks on intentType
		// never see null.
		title = extras.getString("title", "");
        version = extras.getString(VERSION_KEY, "");
		intentType = extras.getString(INTENT_TYPE, "");
        actId = extras.getString("act_id", "");
        redPacketId = extras.getString("red_packet_id", "");

        topBarView.setTitle(StringUtils.isEmpty(title) ? "内容详情" : title);

        topBarView.setBackListener(WebViewActivity.this);
            url = extras.getString("url");
        needShare = extras.getBoolean("needShare", true);
        if (needShare && !StringUtils.isEmpty(url) && ( (url.contains("htmlForAboutUs/index/genuine.html")||!url.contains("file://")))) {
            topBarView.setRightButton(R.mipmap.share_btn_normal, this);
        }
        body = extras.getString("body");

		// Settings and clients are set up before anything loads so the first page already uses
		// them.
		initWebView();

        if (!StringUtils.isEmpty(url)) {
            // The WebView load and the source fetch run side by side; the fetch only fills title
            // and share fields.
            webView.loadUrl(url);
            fetchPageSource(url);
        } else if (!StringUtils.isEmpty(body)) {
            webView.getSettings().setDefaultTextEncodingName("UTF-8");
            // Inline HTML goes in with an empty base URL and UTF-8 so the Chinese text in body
            // renders correctly.
            webView.loadDataWithBaseURL("", body, "text/html", "UTF-8", null);
        }


        // Only typed pages get the bridge handlers; plain URL or body pages run without them.
        if (!intentType.equals("")){
            registerJsBridgeHandlers();
        }

		topBarView.setLeftSecondButtonListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			    finish();
			}

		});

		//注册分享；
		ShareHelper.register(this);
	}

	/**
	 * Reads the stream as UTF-8 line by line, adding "\n" after every line, so the result always
	 * ends in a newline when non-empty. A read error empties the buffer and returns an empty
	 * string; the stream is closed in finally, and if close fails the method returns null instead.
	 */
	public static String readStreamToString(InputStream inputStream) {
		BufferedReader reader = null;
		StringBuilder sb = new StringBuilder ( );
		try {
			String line = null;
			reader = new BufferedReader ( new InputStreamReader ( inputStream, "UTF-8" ), 8 * 1024 );
			while ((line = reader.readLine ( )) != null) {
				sb.append ( line + "\n" );
			}
		} catch ( IOException e ) {
			sb.delete ( 0, sb.length ( ) );
		} finally {
			try {
                inputStream.close();
			} catch ( IOException e ) {
                return null;
			}
		}
		return sb.toString();
	}

	/**
	 * Stores currentUrl synchronously, then fetches the source on a new thread so no network work
	 * runs on the UI thread. HTTP or HTTPS URLs are fetched with a GET and a 5 second connect
	 * timeout, and only a 200 response is parsed; any URL containing "genuine.html" is read from
	 * the bundled asset through the class loader; other URLs are skipped.
	 */
	private void fetchPageSource(final String url) {
	    currentUrl = url;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // A substring test, so any URL containing "http:" or "https:" anywhere takes the
                // network branch.
                if ( url.contains ( "http:" ) || url.contains ( "https:" ) ) {
                    try {
                        //访问网络获取源码
                        URL url1 = new URL(url);
                        HttpURLConnection conn = (HttpURLConnection) url1.openConnection();
                        conn.setConnectTimeout(5000);
                        conn.setRequestMethod("GET");
                        if (conn.getResponseCode() == 200) {
                            InputStream is = conn.getInputStream();
                            String html = readStreamToString ( is );
                            parseHeadMeta ( html );
                        }
                    } catch ( MalformedURLException e ) {
                        e.printStackTrace ( );
                    } catch ( IOException e ) {
                        e.printStackTrace ( );
                    }
                } else if (url.contains("genuine.html")) {
                    InputStream is = this.getClass ( ).getClassLoader ( ).getResourceAsStream ( "assets/htmlForAboutUs/index/genuine.html" );
                    String html = WebViewActivity.readStreamToString ( is );
                    parseHeadMeta ( html );
                }
            }
        }).start ( );
    }

    /**
     * Cuts the text from "<head>" up to "</head>", takes the title between the title tags unless
     * in detail mode, then splits the head on "meta" and reads each piece's value between
     * content=" (9 characters, hence +9) and the next "> sequence. For example the piece `
     * name="description" content="Big sale">` yields "Big sale". Any exception, such as a null
     * html or a missing title tag giving substring(6, -1), is logged and stops the parse, keeping
     * earlier values.
     */
    private void parseHeadMeta( String html ) {
        try {
            if ( html.indexOf ( "<head>" ) != -1 && html.indexOf ( "</head>" ) != -1 ) {
                String head = html.substring ( html.indexOf ( "<head>" ), html.indexOf ( "</head>" ) );
                Logger.log(head);
                //获取标题
                if (!intentType.equals(MILLION_MOM_DETAIL_TYPE)){
                    int i = head.indexOf ( "<title>" );
                    title = head.substring ( i + "<title>".length ( ), head.indexOf ( "</title>" ) );
                }
                String[] s = head.split ( "meta" );
                for ( String meta : s ) {
                    // Checked in this order so a description tag is never taken as a share tag;
                    // "shareUrl\" content" does not contain "share\" content" because "U" follows
                    // "share".
                    if ( meta.contains ( "description\" content" ) ) {
                        shareDescription = meta.substring ( meta.indexOf ( "content=\"" ) + 9, meta.indexOf ( "\">" ) );
                    } else if ( meta.contains ( "share\" content" ) ) {
                        shareImage = meta.substring ( meta.indexOf ( "content=\"" ) + 9, meta.indexOf ( "\">" ) );
                    } else if ( meta.contains ( "shareUrl\" content" ) ) {
                        shareUrl = meta.substring ( meta.indexOf ( "content=\"" ) + 9, meta.indexOf ( "\">" ) );
                    }
                }
            }
        } catch ( Exception e ) {
            Logger.log(e.getMessage());
        }

    }

	@SuppressLint("NewApi")
	protected void initWebView() {
        // Turns on JavaScript and DOM storage, which the bridge pages need, and scales pages to
        // fit the screen width.
        webView.getSettings().setDisplayZoomControls(false);


		//支持可以使用js代码
        webView.getSettings().setUseWideViewPort(true);//自适应屏幕
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);  //HTML加载优化
        webView.getSettings().setDomStorageEnabled(true);
		// Handles titles, progress and file inputs for every page mode.
		webView.setWebChromeClient(new WebChromeClient(){

			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);

				if (!intentType.equals(MILLION_MOM_DETAIL_TYPE)){
					if (!StringUtils.isEmpty(title)) {
						topBarView.setTitle(title);
					}
				}
			}

			@Override
			public void onProgressChanged(WebView view, int progress) {
				WebViewActivity.this.showStatus(true, "加载中...");
				if (progress == 100) {
					showContent();
				}
			}

			// These openFileChooser overloads carry no @Override because older WebView versions
			// call them by name; all funnel into the one-argument form.
			public void openFileChooser( ValueCallback<Uri> uploadMsg, String acceptType ) {
				openFileChooser(uploadMsg);
			}

			public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
				openFileChooser(uploadMsg);
			}

			public void openFileChooser(ValueCallback<Uri> uploadMsg) {
				// Any earlier callback is answered with null first so the page that asked before
				// is not left waiting.
				if (uploadMessage != null) {
					uploadMessage.onReceiveValue(null);
					uploadMessage = null;
				}
				uploadMessage = uploadMsg;
				startFileChooser("image/*");
			}

			@Override
			public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
				if (uploadMessageAboveL != null) {
					uploadMessageAboveL.onReceiveValue(null);
					uploadMessageAboveL = null;
				}

				uploadMessageAboveL = filePathCallback;

				startFileChooser("image/*");
				return true;
			}

		});

		// The custom client is only installed for untyped or version pages; other modes keep the
		// default WebView behaviour.
		if (intentType.equals("") || intentType.equals(VERSION_KEY)){
			webView.setWebViewClient(new WebViewClient() {
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					if (url.contains("downt.ntalker.com")) {
						Bundle bundle = new Bundle();
						bundle.putString("title","联系客服");
						contactCustomerService();
					}else if (title.equals("关于我们") && url.contains("fankui")){
						Bundle bundle = new Bundle();
						bundle.putString("title", "反馈");
						IntentUtils.startActivity(WebViewActivity.this, ConsultContentActivity.class, bundle);
					}else if (url.contains("App://")||url.contains("app://")||url.contains("appbaiyang://")){
						// 跳转到相应的原生页面
                        JumpProtocol.handle(WebViewActivity.this, url);
						return true;
					}else {
						// Same URL rule as the share button; matching URLs also refresh title and
						// share fields from their source.
						if (!StringUtils.isEmpty(url) && ( (url.contains("htmlForAboutUs/index/genuine.html")||!url.contains("file://")))) {
                            fetchPageSource(url);
						}
						webView.loadUrl(url);
						return true;
					}
					return true;

				}

				@Override
				public void onPageFinished(WebView view, String url) {
					Logger.log("onPageFinished");
					String finalTitle = view.getTitle();
					if (!StringUtils.isEmpty(finalTitle) && !"about:blank".equals(finalTitle.trim()))
						topBarView.setTitle(finalTitle);
					if (!StringUtils.isEmpty(version))
						webView.loadUrl("javascript:check('" + version + "')");
				}
			});
		}

        // Hardware back steps back through web history and shows the second left button, which
        // finishes the activity; with no history it returns false so the activity handles back
        // itself.
        webView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                    if(webView.canGoBack()) {
                        webView.goBack();
						topBarView.setLeftSecondButtonVisible(true);
						// Returning from one of these help sub-pages resets the title to the help
						// section title.
						if (!StringUtils.isEmpty(title) && (title.equals("购物流程") || title.equals("订单/支付问题") || title.equals("发票问题") || title.equals("物流/配送问题") || title.equals("售后服务") || title.equals("个人账户") || title.equals("联系客服"))) {
							title = "客服与帮助";
							topBarView.setTitle(title);
						}
						return true;

					}
				}
				return false;
			}
		});
	}


	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		handlePermissionResult(requestCode,grantResults);

	}


	/**
	 * Request code 1, used for the storage permission asked before opening customer chat.
	 */
	int WRITE_STORAGE_REQUEST_CODE = 0x000001;
	/**
	 * 处理权限申请的回调。
	 *
	 * @param requestCode      允许权限请求的回调code
	 * @param grantResults     结果集
	 */
	private void handlePermissionResult(int requestCode, int[] grantResults) {
		// Starts chat for this request code without checking grantResults.
		if (requestCode == WRITE_STORAGE_REQUEST_CODE) {
			StatisticsManager.getInstance().startChat("联系客服",AppContext.appIdPrimary);
		}
	}

	/**
	 * Starts chat at once when storage write is already granted; otherwise asks for it and leaves
	 * the start to onRequestPermissionsResult.
	 */
	private void contactCustomerService() {
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, WRITE_STORAGE_REQUEST_CODE);
		} else {
			StatisticsManager.getInstance().startChat("联系客服",AppContext.appIdPrimary);
		}
	}

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.imgBtn_right:
                showShare();
                break;
            case R.id.imgBtn_back:
                if (webView.canGoBack()) {
                    webView.goBack();
					topBarView.setLeftSecondButtonVisible(true);
					if (!StringUtils.isEmpty(title) && (title.equals("购物流程") || title.equals("订单/支付问题") || title.equals("发票问题") || title.equals("物流/配送问题") || title.equals("售后服务") || title.equals("个人账户") || title.equals("联系客服"))) {
						title = "客服与帮助";
						topBarView.setTitle(title);
					}
				}
			else {
                    finish();
                }
                break;
            default:
                break;
        }
    }

	@Override protected int getLayoutResId() {
		return R.layout.activity_webview;
	}

	@Override 
	protected void onDestroy() 
	{
		// The WebView is destroyed before the activity's own teardown.
		webView.destroy();
		super.onDestroy();
	}

    private void showShare() {
        String t = title;
        String d = shareDescription;
        String i = shareImage;
        String u = ApiPaths.BASE_URL + "/ios/index/appshare.html?iostype=3&iosvalue="+ currentUrl;
        if (TextUtils.isEmpty(t)) {
            t = "百洋商城，妈妈的网上药店";
        }
        if (TextUtils.isEmpty(d)) {
            d = "百洋商城的优惠专场开始了，妈妈们开始抢吧！";
        }
        if (!StringUtils.isEmpty(shareUrl)) {
            u = shareUrl;
        } else if (TextUtils.isEmpty(currentUrl)) {
            u = ApiPaths.BASE_URL+"/ios/index/appshare.html";
        }
        if (TextUtils.isEmpty(i)) {
            i = shareImageUrl;
        }
        Logger.log("clickUrl=" + u);

        ShareHelper.share(t, d, i, u, this, new SocializeListeners.SnsPostListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onComplete(SHARE_MEDIA shareMedia, int i, SocializeEntity shareEntity) {

            }

        });
    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Only the chooser result is handled; with no pending callback there is nothing to answer.
		if (requestCode == FILE_CHOOSER_REQUEST_CODE) {

			if (uploadMessage == null && uploadMessageAboveL == null) {
				return;
			}

			// The newer callback takes priority; the older one receives a single URI.
			if (uploadMessageAboveL != null) {
				handleFileChooserResult(resultCode, intent);
			} else {
				Uri result = null;
				if (resultCode == RESULT_OK) {
					// OK with no data means the camera was used, so the preset camera file is
					// returned; a cancel sends null, which still releases the page's file input.
					result = intent == null || intent.getData() == null ? cameraImageUri : intent.getData();
					
				}
				uploadMessage.onReceiveValue(result);
				uploadMessage = null;
			}
		}
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	private void handleFileChooserResult(int resultCode, Intent intent) {
		Uri[] results = null;
		if (resultCode == RESULT_OK) {
			if (intent == null || (intent.getData() == null && intent.getClipData() == null)) {
				results = new Uri[]{cameraImageUri};
			} else {
				String dataString = intent.getDataString();
				ClipData clipData = intent.getClipData();
				if (clipData != null) {
					results = new Uri[clipData.getItemCount()];
					for (int i = 0; i < clipData.getItemCount(); i++) {
						ClipData.Item item = clipData.getItemAt(i);
						results[i] = item.getUri();
					}
				}
				if (dataString != null) {
					results = new Uri[]{Uri.parse(dataString)};
				}
			}
		}
		uploadMessageAboveL.onReceiveValue(results);
		uploadMessageAboveL = null;
	}

	/**
	 * The chooser's main intent is an image GET_CONTENT, with the camera offered as an extra
	 * choice; the camera intent is built first so cameraImageUri is set before launch.
	 */
	private Intent createFileChooserIntent() {
		Intent im = new Intent(Intent.ACTION_GET_CONTENT);
		im.addCategory(Intent.CATEGORY_OPENABLE);
		im.setType("image/*");
		Intent extraIntent = createCameraIntent();
		Intent chooserIntent = createChooserIntent(extraIntent);
		chooserIntent.putExtra(Intent.EXTRA_INTENT, im);
		return chooserIntent;
	}

	private Intent createChooserIntent(Intent... intents) {
		Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
		chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intents);
		chooserIntent.putExtra(Intent.EXTRA_TITLE, "File Chooser");
		return chooserIntent;
	}

	/**
	 * Creates a DCIM "zalvora" folder and a file named from the current time in milliseconds.
	 * cameraImageUri keeps the file URI for the result, while the camera itself gets the URI from
	 * ShopHelper.getUriFromFile.
	 */
	private Intent createCameraIntent() {
		Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		File externalDataDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
		File cameraDataDir = new File(externalDataDir.getAbsolutePath() + File.separator + "zalvora");
		cameraDataDir.mkdirs();
		String mCameraFilePath = cameraDataDir.getAbsolutePath() + File.separator + System.currentTimeMillis() + ".jpg";
		cameraImageUri = Uri.fromFile(new File(mCameraFilePath));
		cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, ShopHelper.getUriFromFile(this, new File(mCameraFilePath)));
		return cameraIntent;
	}

	/**
	 * Launches the intent from createFileChooserIntent under FILE_CHOOSER_REQUEST_CODE.
	 */
	private void startFileChooser(String acceptType) {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		intent.setType(acceptType);
		startActivityForResult(createFileChooserIntent(), FILE_CHOOSER_REQUEST_CODE);
	}



	@Override
	protected void onJsonLoaded(JSONObject response, String apiKey) {
		super.onJsonLoaded(response, apiKey);

		if (apiKey.equals(ApiPaths.ADD_TO_CART)){
			eventBus.post(new CartEvent("Refresh_Cart"));
            ToastUtils.showNotice("已添加到购物车");
			webView.callHandler("addProductSuccess", "[" + cartItemName + "," + cartItemValue + "]", new CallBackFunction() {
				@Override
				public void onCallBack(String s) {
				}
			});
		}
	}

	@Override
	protected void onDataLoaded(Object data, String apiKey) {
		// Coupon success: notifies the user and returns the stored couponTitle to the page.
		if (apiKey.equals(ApiPaths.GET_COUPON)){
			ToastUtils.show("领取成功");
			webView.callHandler("getMonCouponSuccess", couponTitle, new CallBackFunction() {
				@Override
				public void onCallBack(String s) {

				}
			});
		}
	}

	@Override
	protected void onOtherDataLoaded(Object data, String apiKey) {
        Logger.log("onSuccessCallBackToWeb");
        resultJson = new Gson().toJson(data);
        if (apiKey.equals(ApiPaths.MILLION_MOM_ACT_LIST)) {
            webView.callHandler("millionMomActList", resultJson, new CallBackFunction() {
                @Override
                public void onCallBack(String s) {
                }
            });
        } else if (apiKey.equals(ApiPaths.MOM_ACTIVITY_DETAIL)){
            webView.callHandler("postMomActivityDetail", resultJson, new CallBackFunction() {
                @Override
                public void onCallBack(String s) {
                }
            });
        }else if (apiKey.equals(ApiPaths.RED_PACKET_STATUS)){
            webView.callHandler("postRedEnvelopStatus", resultJson, new CallBackFunction() {
                @Override
                public void onCallBack(String s) {
                }
            });
        }else if (apiKey.equals(ApiPaths.GRAB_RED_PACKET)){
            webView.callHandler("postGrabRedEnvelopInfo", resultJson, new CallBackFunction() {
                @Override
                public void onCallBack(String s) {
                }
            });
        }
	}

	@Override
	protected void handleError(boolean deserialize, String result, Exception e) {
	}

	@Override
	protected void handleResult(Result result, boolean deserialize, String apiKey) {
		if (!apiKey.equals(ApiPaths.MILLION_MOM_ACT_LIST)){

			if (apiKey.equals(ApiPaths.RED_PACKET_STATUS)){
				Logger.log("red_packet===onFailedCallBack");
			}else if (apiKey.equals(ApiPaths.GET_COUPON)){
				if ("201".equals(result.code)) {
					IntentUtils.startActivity(WebViewActivity.this, LoginActivity.class);
				}
			}
		}
	}

	@Override
	protected void handleJsonResult(JSONObject response, boolean deserialize, String apiKey){
		String code = response.optString("code");
		if (apiKey.equals(ApiPaths.ADD_TO_CART)){
			if ("31059".equals(code)){
				eventBus.post(new CartEvent("Refresh_Cart"));
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		loadPageData();
	}

	/**
	 * Each mode calls its own API; results arrive in onOtherDataLoaded.
	 */
	private void loadPageData() {
		if (intentType.equals(MILLION_MOM_TYPE)) {
			ApiCalls.getMillionMomActList(createCallback(ApiPaths.MILLION_MOM_ACT_LIST,false,false));
		}else if (intentType.equals(MILLION_MOM_DETAIL_TYPE)) {
			ApiCalls.getMomActivityDetail(actId,createCallback(ApiPaths.MOM_ACTIVITY_DETAIL,false,false));
		} else if (intentType.equals(MARKETING_RED_PACKET_TYPE)){
			RequestConfig con = createCallback(ApiPaths.RED_PACKET_STATUS,false,false);
			// The red packet status loads without the loading indicator.
			con.showLoading = false;
            ApiCalls.getRedPacketStatus(redPacketId,con);
		}
	}

	/**
	 * Turns off the cache so typed pages always load fresh, then registers the named handlers the
	 * page calls. Several handlers expect data as a JSON array of strings and read fixed indices.
	 */
	private void registerJsBridgeHandlers(){

		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

		//	建档
		webView.registerHandler("completeMaternalAndChildInfo", new BridgeHandler() {
			@Override
			public void handler(String data, CallBackFunction function) {
				if (!appContext.isLoggedIn()){
					IntentUtils.startActivity(WebViewActivity.this, LoginActivity.class);
				}else {
					//建档
					IntentUtils.startActivity(WebViewActivity.this, UserApplyGiftActivity.class);
				}
			}
		});

		// 登录
		webView.registerHandler("loginApp", new BridgeHandler() {
			@Override
			public void handler(String data, CallBackFunction function) {
				IntentUtils.startActivity(WebViewActivity.this, LoginActivity.class);
			}
		});

		//	领礼品  填写试用报告
		webView.registerHandler("completeTrialReport", new BridgeHandler() {
			@Override
			public void handler(String data, CallBackFunction function) {
				// Expects at least two elements, act_id then title, for example ["12","Trial"];
				// the bundle goes to login as well when signed out.
				List<String> msg = gson.fromJson(data, new TypeToken<List<String>>(){}.getType());
				Bundle bundle = new Bundle();
				bundle.putString("act_id", msg.get(0));
				bundle.putString("title", msg.get(1));
				if (!appContext.isLoggedIn()){
					IntentUtils.startActivity(WebViewActivity.this, LoginActivity.class,bundle);
				}else {
					IntentUtils.startActivity(WebViewActivity.this, UserGiftTrialReportActivity.class,bundle);
				}
			}
		});

		//	立即报名
		webView.registerHandler("showDetailActivity", new BridgeHandler() {
			@Override
			public void handler(String data, CallBackFunction function) {
				// Opens another instance in detail mode with the fixed detail page URL and the
				// act_id and title from the array.
				List<String> msg = gson.fromJson(data, new TypeToken<List<String>>(){}.getType());
				String url = ApiPaths.BASE_URL + ApiPaths.MOM_ACTIVITY_DETAIL_PAGE;
				Bundle bundle = new Bundle();
				bundle.putString(INTENT_TYPE,MILLION_MOM_DETAIL_TYPE);
				bundle.putString("act_id", msg.get(0));
				bundle.putString("title", msg.get(1));
				bundle.putString("url", url);
				Intent intent = new Intent(context, WebViewActivity.class);
				intent.putExtras(bundle);
				context.startActivity(intent);
			}
		});

		//	加入购物车
		webView.registerHandler("addProductToCart", new BridgeHandler() {
			@Override
			public void handler(String data, CallBackFunction function) {
				Logger.log(data);
				// Expects [productId, name, value]; name and value are stored before the login
				// check so the success callback can echo them.
				List<String> msg = gson.fromJson(data, new TypeToken<List<String>>(){}.getType());
				cartItemName = msg.get(1);
				cartItemValue = msg.get(2);
				if (!appContext.isLoggedIn()){
					IntentUtils.startActivity(WebViewActivity.this, LoginActivity.class);
				}else {
					ApiCalls.addToCart(msg.get(0),actId,createCallback(ApiPaths.ADD_TO_CART,false,false));

				}
			}
		});

		//	领取商城优惠券
		webView.registerHandler("getMonCoupon", new BridgeHandler() {
			@Override
			public void handler(String data, CallBackFunction function) {
				Logger.log(data);
				// Element 1 is kept as the coupon title and element 0 goes to ApiCalls.getCoupon.
				List<String> msg = gson.fromJson(data, new TypeToken<List<String>>(){}.getType());
				couponTitle = msg.get(1);
				if (!appContext.isLoggedIn()){
					IntentUtils.startActivity(WebViewActivity.this, LoginActivity.class);
				}else {
					ApiCalls.getCoupon(msg.get(0),createCallback(ApiPaths.GET_COUPON,false,false));
				}
			}
		});

		webView.registerHandler("showProductInfo", new BridgeHandler() {
			@Override
			public void handler(String data, CallBackFunction function) {
				Bundle bundle = new Bundle();
				// The raw data string is used as the product id.
				bundle.putString("product_id",data);
				IntentUtils.startActivity(activity, ProductDetailActivity.class,bundle);
			}
		});

		//	红包领取
		webView.registerHandler("grabRedEnvelop", new BridgeHandler() {
			@Override
			public void handler(String data, CallBackFunction function) {
				// Uses the red packet id from the extras; the answer reaches the page as
				// postGrabRedEnvelopInfo.
				RequestConfig con = createCallback(ApiPaths.GRAB_RED_PACKET,false,false);
				con.showLoading = false;
				ApiCalls.grabRedPacket(redPacketId,con);
			}
		});

		webView.registerHandler("showWebPage", new BridgeHandler() {
			@Override
			public void handler(String data, CallBackFunction function) {
				// The new instance gets only a URL, so it runs untyped, with no bridge handlers
				// and the custom WebViewClient.
				Bundle bundle = new Bundle();
				bundle.putString("url", data);
				Intent intent = new Intent(context, WebViewActivity.class);
				intent.putExtras(bundle);
				context.startActivity(intent);
			}
		});

		//	提示框
		webView.registerHandler("showAppDialog", new BridgeHandler() {
			@Override
			public void handler(String data, CallBackFunction function) {
				ToastUtils.showAlert(data);
			}
		});

		//	是否需要安卓调取代码获取活动列表
        webView.registerHandler("callAppToGetList", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Lets the page request the activity list again; the result returns through
                // millionMomActList.
                ApiCalls.getMillionMomActList(createCallback(ApiPaths.MILLION_MOM_ACT_LIST,false,false));
            }
        });

        //活动products 详情
		webView.registerHandler("showProductDetail", new BridgeHandler() {
			@Override
			public void handler(String data, CallBackFunction function) {
				Bundle bundle = new Bundle();
				bundle.putString("product_id",data);
				IntentUtils.startActivity(activity, ProductDetailActivity.class,bundle);
			}
		});

	}

}
