/*
 * Shows one special page: the id extra from the launching intent goes into the special-detail
 * request, and the HTML in the reply's special_content_app field is rendered in the WebView.
 * WebView settings are applied in the same callback, right after the content is handed over. A
 * non-200 code or a reply that fails JSON parsing shows the load-error toast instead.
 */
package com.zalvora.store.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import com.zalvora.store.R;
import com.zalvora.store.common.DatabaseHelper;
import com.zalvora.store.common.MainApplication;
import com.zalvora.store.common.MyExceptionHandler;
import com.zalvora.store.http.RemoteDataHandler;
import com.zalvora.store.http.ResponseData;
import com.j256.ormlite.android.apptools.OrmLiteBaseActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class CrossChannelActivity extends OrmLiteBaseActivity<DatabaseHelper> {

    private MainApplication myApplication;

    private String store_id;

    private WebView wv_details;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cross);
        // The application context is cast to MainApplication, so running under any other
        // application class fails with ClassCastException.
        myApplication = (MainApplication) getApplicationContext();
        // Hands this activity to the shared exception handler instance as its context.
        MyExceptionHandler.getInstance().setContext(this);
        wv_details = findViewById(R.id.wv_details);
        Intent intent = getIntent();
        // The extra is appended to the URL as is; string concatenation turns a missing extra into
        // the text null.
        store_id = intent.getStringExtra("id");
        // The fetch starts at the end of onCreate, after wv_details is found, because the callback
        // writes to it.
        getData();
    }

    private void getData() {
        String url = "https://www.mall.example/app/v1.6/index.php?act=cmsspecial&op=special_detail" + "&id=" + store_id;
        RemoteDataHandler.asyncDataStringGet(url, new RemoteDataHandler.Callback() {

            @Override
            public void dataLoaded(ResponseData data) {
                if (data.getCode() == 200) {
                    try {
                        String json = data.getJson();
                        JSONObject jsonObject = new JSONObject(json);
                        // getString throws when the key is absent. That goes to the catch, so
                        // nothing is loaded and an error toast appears.
                        String special_content_app = jsonObject.getString("special_content_app");
                        // With a null base URL and the text/html type in UTF-8, the string is
                        // rendered as a page; the history URL is also null.
                        wv_details.loadDataWithBaseURL(null, special_content_app, "text/html", "UTF-8",null);
                        WebSettings settings = wv_details.getSettings();
                        //如果访问的页面中要与Javascript交互，则webview必须设置支持Javascript
                        wv_details.getSettings().setJavaScriptEnabled(true);
                        settings.setSupportZoom(false);
                        settings.setBuiltInZoomControls(false); // 不显示缩放按钮
                        // SINGLE_COLUMN fits the content into one column the width of the WebView.
                        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                        settings.setLoadWithOverviewMode(false);  //不缩放至屏幕的大小
                        wv_details.setHorizontalScrollBarEnabled(false);//水平不显示滚动条
                        wv_details.setVerticalScrollBarEnabled(false); //垂直不显示滚动条
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(CrossChannelActivity.this, R.string.load_error, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Non-200 replies get the same toast as parse failures.
                    Toast.makeText(CrossChannelActivity.this, R.string.load_error, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
