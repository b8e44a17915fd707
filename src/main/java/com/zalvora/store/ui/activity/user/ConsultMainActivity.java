/*
 * Entry screen with two buttons, titled by the title extra; for 联系客服 it swaps the image and button
 * texts and shows the consult time text. The consult button forwards the same title to
 * ConsultContentActivity, but only for 联系客服 or 反馈. The call button opens the dialer with a fixed
 * number without placing the call.
 */
package com.zalvora.store.ui.activity.user;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvora.store.R;
import com.zalvora.store.ui.activity.base.AppBaseActivity;
import com.zalvora.store.ui.view.TopBarView;
import com.bridevex.app.baseblock.common.IntentUtils;

public class ConsultMainActivity extends AppBaseActivity {

    private TextView consultTimeText;
    private ImageView consultImage;
    private Button consultButton, callButton;
    private String title;
    private TopBarView topBar;

    @Override
    protected void initViews() {
        topBar = (TopBarView) findViewById(R.id.top_bar_view);
        consultButton = (Button) findViewById(R.id.btn_cosnsultation);
        callButton = (Button) findViewById(R.id.btn_call);
        consultImage = (ImageView) findViewById(R.id.iv_consult);
        consultTimeText = (TextView) findViewById(R.id.txt_consult_time);
    }

    @Override
    protected void initData() {
        super.initData();

        // The title from the extras drives both the setup here and the consult button's routing in
        // onClick.
        title = extras.getString("title");
        topBar.setTitle(title);

        if (title.equals("联系客服")) {
            // 「联系客服」
            consultImage.setImageResource(R.mipmap.serviceandhelp_contactservice_btn_icon);
            consultButton.setText("在线留言");
            callButton.setText("拨打客服电话");
            consultTimeText.setVisibility(View.VISIBLE);
        }
        consultButton.setOnClickListener(this);
        callButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_cosnsultation:
                // For any other title this button does nothing.
                if ((title.equals("联系客服") || title.equals("反馈"))) {
                    //如果是意见反馈，需要跳转到意见反馈界面
                    Bundle bundle = new Bundle();
                    bundle.putString("title", title);
                    IntentUtils.startActivity(this, ConsultContentActivity.class, bundle);
                }
                break;
            case R.id.btn_call: // 点击立即给客服打电话
                // ACTION_DIAL only fills in the dialer and the user still presses call, so no
                // CALL_PHONE permission is involved.
                Intent intent_Call = new Intent("android.intent.action.DIAL", Uri.parse("tel:4000000000"));
                context.startActivity(intent_Call);
                break;
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.consult_main;
    }

    /**
     * This screen makes no requests, so there is nothing to handle.
     */
    @Override
    protected void onDataLoaded(Object result, String apiName) {

    }
}
