/*
 * Asks for the current pay password before it is changed. confirm encodes the grid input and posts
 * CHECK_PAY_PASSWORD. When that succeeds, SetPayPswAct is started with reset set and the raw old
 * password, which ConfirmPayPswAct later encodes for UPDATE_PAY_PASSWORD. handleJsonResult empties
 * the grid when the response code is 31085.
 */
package com.zalvora.store.ui.activity.user.redpacket;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.zalvora.store.R;
import com.zalvora.store.api.ApiClient;
import com.zalvora.store.api.ApiPaths;
import com.zalvora.store.common.PasswordEncoder;
import com.zalvora.store.ui.activity.base.AppBaseActivity;
import com.zalvora.store.ui.view.GridEditText;
import com.bridevex.app.baseblock.common.IntentUtils;
import com.bridevex.app.baseblock.network.RequestParams;

import org.json.JSONObject;

public class InputOldPayPswAct extends AppBaseActivity {

	private GridEditText oldPswInput; // 原支付密码
	private Button confirmButton;
	/**
	 * Kept raw between confirm and onJsonLoaded; only the copy put in the request is encoded.
	 */
	private String oldPsw;

	@Override
	protected int getLayoutResId() {
		return R.layout.activity_input_old_pay_psw;
	}

	@Override
	protected void initViews() {
		oldPswInput = (GridEditText) findViewById(R.id.get_old_psw);
		confirmButton = (Button) findViewById(R.id.btn_confirm);
	}

	@Override
	protected void initData() {
		topBarView.setTitle("修改支付密码", true);
		// Same gating as ConfirmPayPswAct: the button is clickable only while the input is
		// complete.
		oldPswInput
				.setInputCompletedCallback(new GridEditText.InputCompletedCallback() {
					@Override
					public void onInputIncomplete() {
						confirmButton.setClickable(false);
						confirmButton
								.setBackgroundResource(R.drawable.rect_gray_color_6);
					}

					@Override
					public void onInputComplete() {
						confirmButton.setClickable(true);
						confirmButton
								.setBackgroundResource(R.drawable.rect_main_color_6);
					}
				});
	}

	public void confirm(View v) {
		RequestParams request = ApiClient.newParams();
		oldPsw = oldPswInput.getRealText();
		request.put("pay_password",
				PasswordEncoder.encode(oldPsw));
		ApiClient.post(ApiPaths.CHECK_PAY_PASSWORD, ApiClient.wrapParams(request),
				createCallback(ApiPaths.CHECK_PAY_PASSWORD, false));
	}

	@Override
	protected void onJsonLoaded(JSONObject json, String tag) {
		if (tag.equals(ApiPaths.CHECK_PAY_PASSWORD)) {
			Bundle bundle = new Bundle();
			bundle.putBoolean("reset", true);
			// Passed unencoded; its presence makes ConfirmPayPswAct choose UPDATE_PAY_PASSWORD
			// instead of RESET_PAY_PASSWORD.
			bundle.putString("old_pay_password", oldPsw);
			IntentUtils.startActivity(this, SetPayPswAct.class,
					bundle);
		}
	}

	@Override
	protected void handleJsonResult(JSONObject json, boolean success,
			String tag) {
		super.handleJsonResult(json, success, tag);
		// Runs after the base handling for each response; when the code is 31085 the grid is
		// emptied so the password can be typed again.
		if (tag.equals(ApiPaths.CHECK_PAY_PASSWORD)) {
			String code = json.optString("code");
			if ("31085".equals(code)) {
				oldPswInput.clearText();
				return;
			}
		}
	}
}
