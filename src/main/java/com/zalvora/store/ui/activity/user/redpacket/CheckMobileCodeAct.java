/*
 * Collects a phone number and SMS code before a pay password is set or reset. Tapping the get-code
 * view posts SEND_MOBILE_CODE. When that succeeds, the view is disabled and a one-minute countdown
 * relabels it until it turns clickable again. Tapping confirm posts CHECK_MOBILE_CODE. When that
 * succeeds, the phone number, code and reset flag are bundled and SetPayPswAct is started. The
 * reset and needRefresh extras from the launcher decide the title and what is passed on.
 */
package com.zalvora.store.ui.activity.user.redpacket;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zalvora.store.R;
import com.zalvora.store.api.ApiClient;
import com.zalvora.store.api.ApiPaths;
import com.zalvora.store.ui.activity.base.AppBaseActivity;
import com.bridevex.app.baseblock.common.IntentUtils;
import com.bridevex.app.baseblock.network.RequestParams;
import com.bridevex.app.baseblock.view.ToastUtils;

import org.json.JSONObject;

public class CheckMobileCodeAct extends AppBaseActivity {

	private EditText phoneEdit;
	private EditText checkCodeEdit;
	private TextView getCodeView;
	private Button confirmButton;

	/**
	 * Read from the "reset" extra in initViews, so initViews must run before initData uses it to
	 * pick the title; it is also forwarded to SetPayPswAct.
	 */
	private boolean isReset; // 是否是重置密码类
	/**
	 * Overwritten from the inputs on each click; onJsonLoaded forwards these fields rather than
	 * re-reading the views, so they hold the values from the last confirm tap.
	 */
	private String mobile = "";
	private String mobileCode = "";

	@Override
	protected int getLayoutResId() {
		return R.layout.activity_check_mobile_code;
	}

	@Override
	protected void initViews() {
		super.initViews();
		phoneEdit = (EditText) findViewById(R.id.et_phoneno);
		checkCodeEdit = (EditText) findViewById(R.id.et_checkcode);
		getCodeView = (TextView) findViewById(R.id.tv_get_checkcode);
		confirmButton = (Button) findViewById(R.id.btn_confirm);
		if (extras != null) {
			isReset = extras.getBoolean("reset");
		}
	}

	@Override
	protected void initData() {
		super.initData();
		if (isReset) {
			topBarView.setTitle("重置支付密码", true);
		} else {
			topBarView.setTitle("设置支付密码", true);
		}
		// A stored phone number is prefilled and the field locked, so codes go to that number;
		// with none stored the user types one.
		String phone = appContext.getOrDefault("phone", "");
		if (!TextUtils.isEmpty(phone)) {
			phoneEdit.setText(phone);
			phoneEdit.setEnabled(false);
		}
		getCodeView.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Empty input only shows a warning; no request is sent and the countdown does not start.
		case R.id.tv_get_checkcode:
			mobile = phoneEdit.getText().toString().trim();
			if (TextUtils.isEmpty(mobile)) {
				ToastUtils.showWarning("请输入手机号码");
				break;
			} else {
				sendMobileCode(mobile);
			}
			break;
		// Phone is checked before code, so a missing phone number hides the missing-code warning.
		case R.id.btn_confirm:
			mobile = phoneEdit.getText().toString().trim();
			mobileCode = checkCodeEdit.getText().toString().trim();
			if (TextUtils.isEmpty(mobile)) {
				ToastUtils.showWarning("请输入手机号码");
				break;
			} else {
				if (TextUtils.isEmpty(mobileCode)) {
					ToastUtils.showWarning("请输入短信验证码");
					break;
				} else {
					verifyMobileCode(mobile, mobileCode);
				}
			}
			break;
		}
	}

	// 验证验证码的正确性
	private void verifyMobileCode(String mobile, String mobile_code) {
		RequestParams request = ApiClient.newParams();
		request.put("mobile", mobile);
		request.put("mobile_code", mobile_code);
		ApiClient.post(ApiPaths.CHECK_MOBILE_CODE, request,
				createCallback(ApiPaths.CHECK_MOBILE_CODE, false));
	}

	private void sendMobileCode(String mobile) {
		RequestParams request = ApiClient.newParams();
		request.put("mobile", mobile);
		request.put("code_type", "1");
		ApiClient.post(ApiPaths.SEND_MOBILE_CODE, ApiClient.wrapParams(request),
				createCallback(ApiPaths.SEND_MOBILE_CODE, false));
	}

	// 倒计时 1分钟
	private CountDownTimer countDownTimer = new CountDownTimer(1000 * 60, 1000) {

		@Override
		public void onTick(long millisUntilFinished) {
			// 更新剩余秒数
			getCodeView.setText((millisUntilFinished / 1000) + "s后可重新获取");
		}

		@Override
		public void onFinish() {
			getCodeView.setText("获取验证码");
			getCodeView.setBackgroundResource(0);
			getCodeView.setClickable(true);
			getCodeView.setSelected(false);
		}
	};

	@Override
	protected void onDestroy() {
		// Cancelling stops further ticks from updating the view after the activity is destroyed.
		countDownTimer.cancel();
		super.onDestroy();
	}

	@Override
	protected void onJsonLoaded(JSONObject json, String tag) {
		if (ApiPaths.SEND_MOBILE_CODE.equals(tag)) {
			// 成功获取验证码，开始计时，以及禁止按钮点击事件
			getCodeView.setClickable(false);
			getCodeView.setBackgroundResource(R.drawable.rect_838383_40_right);
			countDownTimer.start();
		} else if (ApiPaths.CHECK_MOBILE_CODE.equals(tag)) {
			Bundle bundle = new Bundle();
			bundle.putString("mobile", mobile);
			bundle.putString("mobile_code", mobileCode);
			bundle.putBoolean("reset", isReset);
			if (extras != null) {
				// Forwarded unchanged; ConfirmPayPswAct checks the same key to decide whether to
				// post SetPayPswEvent.
				bundle.putBoolean("needRefresh", extras.getBoolean("needRefresh"));
			}
			IntentUtils.startActivity(this, SetPayPswAct.class, bundle);
		}
	}
}
