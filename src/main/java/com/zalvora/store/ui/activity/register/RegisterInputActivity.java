/*
 * Runs the first registration step: it collects a phone number and an optional invite code and
 * requires the protocol box to be ticked. It then asks the server whether the phone is already
 * registered. Control passes from submitPhone through onDataLoaded to onUserExistResult, which
 * either stops, goes straight on, or first checks the invite code. Only after those replies does
 * navigateToCheckCode open RegisterCheckCodeActivity with "userName" and "inviteCode". The invite
 * box is prefilled from the AppContext value "cpsId", and a tappable span in the tips line opens
 * customer service.
 */
package com.zalvora.store.ui.activity.register;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.zalvora.store.AppContext;
import com.zalvora.store.R;
import com.zalvora.store.api.AccountApi;
import com.zalvora.store.api.ApiPaths;
import com.zalvora.store.common.StatisticsManager;
import com.zalvora.store.model.UserExist;
import com.zalvora.store.ui.activity.base.AppBaseActivity;
import com.zalvora.store.ui.activity.common.WebViewActivity;
import com.zalvora.store.ui.view.EditTextWithDel;
import com.bridevex.app.baseblock.common.StringUtils;
import com.bridevex.app.baseblock.common.IntentUtils;
import com.bridevex.app.baseblock.view.ToastUtils;

/**
 * 输入注册手机号
 */
public class RegisterInputActivity extends AppBaseActivity {
    private EditTextWithDel usernameInput;
    private EditTextWithDel inviteCodeInput;
    private CheckBox protocolCheckBox;
    private TextView protocolText;
    private Button nextButton;
    /**
     * username is set in submitPhone and inviteCode in onUserExistResult, and both are read later
     * in navigateToCheckCode after the server replies.
     */
    private String username, inviteCode;
    private TextView tipsText;



    @Override
    protected int getLayoutResId() {
        return R.layout.activity_register_input;
    }

    @Override
    protected void initViews() {
        super.initViews();
        usernameInput = (EditTextWithDel) findViewById(R.id.edt_username);
        inviteCodeInput = (EditTextWithDel) findViewById(R.id.edt_invite_code);
        protocolCheckBox = (CheckBox) findViewById(R.id.cbx_protocol);
        protocolText = (TextView) findViewById(R.id.txt_service_protocol);
        nextButton = (Button) findViewById(R.id.btn_next);
        tipsText = (TextView) findViewById(R.id.txt_tips);
    }

    @Override
    protected void initData() {
        super.initData();
        topBarView.setTitle("注册");
        // A non-empty "cpsId" stored in AppContext is prefilled as the invite code.
        String shopId = (String) AppContext.getInstance().get("cpsId");
        if (!TextUtils.isEmpty(shopId)) {
            inviteCodeInput.setText(shopId);
        }
        nextButton.setOnClickListener(this);
        protocolText.setOnClickListener(this);

        // The span covers the last four of the text's 10 characters, indices 6 to 10, and tapping
        // it runs openCustomerService.
        SpannableString spannableString_ze = new SpannableString("遇到问题？可联系客服");
        //设置颜色
        spannableString_ze.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.c_ff4169)),"遇到问题？可联系客服".length()-4, "遇到问题？可联系客服".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        //设置下划线
        spannableString_ze.setSpan(new UnderlineSpan(),"遇到问题？可联系客服".length()-4, "遇到问题？可联系客服".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        //设置点击
        spannableString_ze.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                openCustomerService();
            }
        },"遇到问题？可联系客服".length()-4, "遇到问题？可联系客服".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        tipsText.setText(spannableString_ze);
        //下面的语句赋值一定要加上啊啊
        tipsText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * If storage permission is missing, this requests it and lets handlePermissionResult open
     * customer service. Otherwise it opens customer service directly.
     */
    private void openCustomerService() {

        if (ContextCompat.checkSelfPermission(this, Manifest.permission
                .WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
        } else {
            StatisticsManager.getInstance().openCustomerService("联系客服", AppContext.appIdPrimary);
        }
    }

    int permissionRequestCode = 1;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[]
            grantResults) {
        // requestCode即所声明的权限获取码，在requestPermissions时传入
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        handlePermissionResult(requestCode, grantResults);
    }

    /**
     * Opens customer service for a matching request code without reading grantResults.
     */
    private void handlePermissionResult(int requestCode, int[] grantResults) {
        if (requestCode == permissionRequestCode) {
            StatisticsManager.getInstance().openCustomerService("联系客服", AppContext.appIdPrimary);
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.btn_next:
                submitPhone();
                break;
            case R.id.txt_service_protocol:
                Bundle bundle = new Bundle();
                // The protocol page is a fixed address opened in WebViewActivity through the "url"
                // extra.
                bundle.putString("url", "http://img.shop.example/ios/app/protocol.html");
                IntentUtils.startActivity(this, WebViewActivity.class, bundle);
                break;
        }
    }

    /**
     * Checks run in order: protocol box, empty phone, then phone format. Only the first failure is
     * shown, and the server is asked only when all three pass.
     */
    private void submitPhone() {
        username =  usernameInput.getText().toString().trim();
        if (!protocolCheckBox.isChecked()) {
            ToastUtils.show("请勾选协议");
        } else if (StringUtils.isEmpty(username)) {
            ToastUtils.show("手机不能为空");
        } else if (!StringUtils.isPhoneNumber(username)) {
            ToastUtils.show("手机号码不正确");
        } else {//验证用户
            AccountApi.checkUserExist(username, createCallback(ApiPaths.CHECK_USER_EXIST, false, true));
        }
    }

    @Override
    protected void onDataLoaded(Object result, String action) {
        // Each step's reply arrives here and is routed by its action string. An accepted invite
        // code goes straight on to the code step.
        if (action.equals(ApiPaths.CHECK_USER_EXIST)) {
            onUserExistResult(result);
        } else if (action.equals(ApiPaths.CHECK_INVITE_CODE)) {
            navigateToCheckCode();
        }
    }

    /**
     * An existing user ends the flow with a toast. Otherwise the invite code is read at this
     * moment, and only a non-empty code adds an extra server check before moving on.
     */
    public void onUserExistResult(Object result) {
        UserExist userExist = (UserExist) result;
        if (userExist.isIs_exist()) {
            ToastUtils.show("用户已存在");
        } else {
            inviteCode = inviteCodeInput.getText().toString().trim();
            if (StringUtils.isEmpty(inviteCode)) {//先不验证
                navigateToCheckCode();
            } else {
                AccountApi.checkInviteCode(inviteCode, createCallback(ApiPaths.CHECK_INVITE_CODE, false, true));
            }
        }
    }

    /**
     * inviteCode may be an empty string when the user left the box blank.
     * RegisterCheckCodeActivity passes this bundle on unchanged.
     */
    private void navigateToCheckCode() {
        Bundle bundle = new Bundle();
        bundle.putString("userName", username);
        bundle.putString("inviteCode", inviteCode);
        IntentUtils.startActivity(this, RegisterCheckCodeActivity.class, bundle);
    }
}
