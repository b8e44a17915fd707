package com.zalvora.store.ui.activity.user;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvora.store.R;
import com.zalvora.store.ui.activity.base.AppBaseActivity;
import com.zalvora.store.ui.activity.common.WebViewActivity;
import com.zalvora.store.ui.view.TopBarView;
import com.bridevex.app.baseblock.common.IntentUtils;
import com.umeng.update.UmengUpdateAgent;

/**
 * 关于界面
 */
public class AboutActivity extends AppBaseActivity {

    private LinearLayout aboutLayout;
    private TextView checkUpdateText;
    private TextView versionText;
    private TextView feedbackText;
    private TextView aboutText;
    private TextView copyrightText;
    private TopBarView topBar;

    @Override
    protected void initViews() {
        checkUpdateText = (TextView) findViewById(R.id.txt_check_update);
        // The top bar is looked up here, and initData titles it.
        topBar = (TopBarView) findViewById(R.id.top_bar_view);


        feedbackText = (TextView) findViewById(R.id.txt_feedback);
        aboutText = (TextView) findViewById(R.id.txt_about);
        aboutLayout = (LinearLayout) findViewById(R.id.llayout_about);
        versionText = (TextView) findViewById(R.id.txt_version);
        copyrightText = (TextView) findViewById(R.id.txt_copyright);
    }

    @Override
    protected void initData() {
        super.initData();
        topBar.setTitle("关于我们");
        feedbackText.setOnClickListener(this);
        aboutLayout.setOnClickListener(this);
        // The empty-string prefix makes this text even when the version name is null, in which
        // case it reads "null".
        versionText.setText("" + appContext.getVersionName());
        checkUpdateText.setOnClickListener(this);
        copyrightText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        Bundle bundle;
        switch (v.getId()) {
            case R.id.txt_copyright: //版权声明
                bundle = new Bundle();
                bundle.putString("title", "版权声明");
                bundle.putString(WebViewActivity.INTENT_TYPE, WebViewActivity.VERSION_KEY);
                bundle.putString("version", "" + appContext.getVersionName());

                bundle.putString("url", "file:///android_asset/htmlForAboutUs/about/copyright.html");
                IntentUtils.startActivity(this, WebViewActivity.class, bundle);
                break;
            case R.id.txt_feedback: // 「意见反馈」
                bundle = new Bundle();
                // The title 反馈 switches ConsultContentActivity to feedback mode, where only the
                // content box is shown and checked.
                bundle.putString("title", "反馈");
                IntentUtils.startActivity(this, ConsultContentActivity.class, bundle);
                break;
            case R.id.txt_check_update: // 检查更新
                // Runs the update agent's forced check on every tap.
                UmengUpdateAgent.forceUpdate(this);
                break;
            case R.id.llayout_about: // 关于
                bundle = new Bundle();
                bundle.putString("title", "关于我们");
                bundle.putString("url", "file:///android_asset/htmlForAboutUs/about/about.html");
                IntentUtils.startActivity(this, WebViewActivity.class, bundle);
                break;
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.about;
    }

    /**
     * This screen makes no requests, so there is no result to handle.
     */
    @Override
    protected void onDataLoaded(Object result, String apiName) {

    }
}
