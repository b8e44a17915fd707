/*
 * Collects the first entry of a new pay password in a grid input. The confirm button is enabled
 * only while the grid reports the entry complete, and the entry is then forwarded to
 * ConfirmPayPswAct.
 */
package com.zalvora.store.ui.activity.user.redpacket;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.zalvora.store.R;
import com.zalvora.store.ui.activity.base.AppBaseActivity;
import com.zalvora.store.ui.view.GridEditText;
import com.bridevex.app.baseblock.common.IntentUtils;

/**
 * First entry of the new pay password. The extras it was opened with (mobile_code, reset,
 * old_pay_password, needRefresh) go on to ConfirmPayPswAct together with firstPsw.
 */
public class SetPayPswAct extends AppBaseActivity {

	private GridEditText setPswInput;
	private Button confirmButton;

	@Override
	protected int getLayoutResId() {
		return R.layout.activity_set_pay_psw;
	}

	@Override
	protected void initViews() {
		setPswInput = (GridEditText) findViewById(R.id.get_set_psw);
		confirmButton = (Button) findViewById(R.id.btn_confirm);
	}

	@Override
	protected void initData() {
		// A missing extras bundle counts as a first setup, not a reset.
		if (extras != null && extras.getBoolean("reset")) {
			topBarView.setTitle("重置支付密码", true);
		} else {
			topBarView.setTitle("设置支付密码", true);
		}
		setPswInput.setInputCompletedCallback(new GridEditText.InputCompletedCallback() {
			@Override
			public void onInputIncomplete() {
				// Clickability and background change together, so the grey button also ignores
				// taps.
				confirmButton.setClickable(false);
				confirmButton.setBackgroundResource(R.drawable.rect_gray_color_6);
			}

			@Override
			public void onInputComplete() {
				confirmButton.setClickable(true);
				confirmButton.setBackgroundResource(R.drawable.rect_main_color_6);
			}
		});
	}

	public void confirm(View v) {
		// Copies extras into a new Bundle, so adding firstPsw leaves the original extras
		// untouched. With no extras, only firstPsw is sent.
		Bundle bundle = extras != null ? new Bundle(extras) : new Bundle();
		bundle.putString("firstPsw", setPswInput.getRealText());
		IntentUtils.startActivityAndFinish(this, ConfirmPayPswAct.class, bundle);
	}
}
