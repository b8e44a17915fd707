/*
 * Takes the second entry of the pay password, compares it with the "firstPsw" extra and, on a
 * match, posts one of three requests. A reset with no "old_pay_password" sends RESET_PAY_PASSWORD
 * with the SMS code. A reset with an old password sends UPDATE_PAY_PASSWORD with both passwords
 * encoded. Otherwise SET_PAY_PASSWORD is sent with the SMS code. A mismatch warns and restarts
 * SetPayPswAct with the same extras. When a request succeeds, onJsonLoaded shows a toast, may post
 * SetPayPswEvent, hides the keyboard and finishes.
 */
package com.zalvora.store.ui.activity.user.redpacket;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;

import com.zalvora.store.R;
import com.zalvora.store.api.ApiClient;
import com.zalvora.store.api.ApiPaths;
import com.zalvora.store.common.PasswordEncoder;
import com.zalvora.store.event.SetPayPswEvent;
import com.zalvora.store.ui.activity.base.AppBaseActivity;
import com.zalvora.store.ui.view.GridEditText;
import com.bridevex.app.baseblock.common.ActivityUtils;
import com.bridevex.app.baseblock.common.IntentUtils;
import com.bridevex.app.baseblock.network.RequestParams;
import com.bridevex.app.baseblock.view.ToastUtils;

import org.json.JSONObject;

public class ConfirmPayPswAct extends AppBaseActivity {

	private GridEditText confirmPswInput;
	private Button confirmButton;
	private String confirmPsw;
	private String firstPsw;
	private boolean isReset;

	@Override
	protected void initViews() {
		super.initViews();
		confirmPswInput = (GridEditText) findViewById(R.id.get_confirm_psw);
		confirmButton = (Button) findViewById(R.id.btn_confirm);
	}

	@Override
	protected void initData() {
		super.initData();
		if (extras != null) {
			// Defaults to false, so without extras the screen acts as a first-time set.
			isReset = extras.getBoolean("reset", false);
		}

		if (isReset) {
			topBarView.setTitle("重置支付密码", true);
		} else {
			topBarView.setTitle("设置支付密码", true);
		}
		// The confirm button is clickable, with the main-colour background, only while the grid
		// reports complete input.
		confirmPswInput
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

		// Runs 150 ms after being posted, then focuses the grid and forces the soft keyboard open.
		confirmPswInput.postDelayed(new Runnable() {
			@Override
			public void run() {
				confirmPswInput.requestFocus();
				InputMethodManager imm = (InputMethodManager) ConfirmPayPswAct.this
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(confirmPswInput, InputMethodManager.SHOW_FORCED);
			}

		}, 150);
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.activity_confirm_pay_psw;
	}

	@Override
	protected void onJsonLoaded(JSONObject json, String tag) {
		if (ApiPaths.SET_PAY_PASSWORD.equals(tag)) {
			ToastUtils.showSuccess("设置支付密码成功！");
		} else if (ApiPaths.RESET_PAY_PASSWORD.equals(tag)) {
			ToastUtils.showSuccess("重置支付密码成功！");
		} else if (ApiPaths.UPDATE_PAY_PASSWORD.equals(tag)) {
			ToastUtils.showSuccess("修改支付密码成功！");
		}
		// The event is posted only when the launcher passed needRefresh as true.
		if (extras != null) {
			if (extras.getBoolean("needRefresh")) {
				eventBus.post(new SetPayPswEvent());
			}
		}

		// The keyboard is hidden before finishing because initData forced it open.
		ActivityUtils.hideSoftInput(this, confirmPswInput);
		finish();
	}

	public void confirm(View v) {
		firstPsw = extras.getString("firstPsw");
		// getRealText gives the entered password to compare with the first entry.
		confirmPsw = confirmPswInput.getRealText();

		// Passwords travel raw in the extras and are encoded with PasswordEncoder only when a
		// request is built.
		if (firstPsw.equals(confirmPsw)) {
			if (isReset) {
				// InputOldPayPswAct puts the old password in its bundle; the SMS-code path from
				// CheckMobileCodeAct does not, so an empty value means a reset by mobile_code.
				String old_pay_password = extras.getString("old_pay_password");
				if (TextUtils.isEmpty(old_pay_password)) {
					RequestParams request = ApiClient
							.newParams();
					request.put("mobile_code",
							extras.getString("mobile_code"));
					request.put("pay_password", PasswordEncoder.encode(firstPsw));
					ApiClient.post(ApiPaths.RESET_PAY_PASSWORD,
							ApiClient.wrapParams(request), createCallback(
									ApiPaths.RESET_PAY_PASSWORD, false));
				} else {
					RequestParams request = ApiClient
							.newParams();
					request.put("old_pay_password",
							PasswordEncoder.encode(old_pay_password));
					request.put("new_pay_password",
							PasswordEncoder.encode(firstPsw));
					ApiClient.post(ApiPaths.UPDATE_PAY_PASSWORD,
							ApiClient.wrapParams(request), createCallback(
									ApiPaths.UPDATE_PAY_PASSWORD, false));
				}
			} else {
				RequestParams request = ApiClient
						.newParams();
				request.put("mobile_code", extras.getString("mobile_code"));
				request.put("pay_password", PasswordEncoder.encode(firstPsw));
				ApiClient.post(ApiPaths.SET_PAY_PASSWORD,
						ApiClient.wrapParams(request), createCallback(
								ApiPaths.SET_PAY_PASSWORD, false));
			}
		} else {
			ToastUtils.showWarning("两次密码不一样");
			// The original extras are reused so the retry keeps reset, mobile_code and the old
			// password; this screen finishes so only the new entry screen remains.
			IntentUtils.startActivity(this, SetPayPswAct.class, extras);
			finish();
		}
	}
}
