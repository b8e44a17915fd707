/*
 * Lets the user redeem a coupon code typed into an input field. A tap on the field makes it
 * editable and opens the keyboard, and the add button sends the trimmed code to
 * CouponApi.activateCoupon. The button's background follows whether the field holds any text. When
 * activation succeeds, the class posts a refresh event for the coupon list and closes; when it
 * fails, it shows the server message.
 */
package com.zalvora.store.ui.activity.user;

import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.zalvora.store.R;
import com.zalvora.store.api.ApiPaths;
import com.zalvora.store.api.CouponApi;
import com.zalvora.store.event.RefreshEvent;
import com.zalvora.store.ui.activity.base.AppBaseActivity;
import com.zalvora.store.ui.view.EditTextWithDel;
import com.bridevex.app.baseblock.common.ActivityUtils;
import com.bridevex.app.baseblock.network.Result;
import com.bridevex.app.baseblock.view.ToastUtils;

/**
 * 
 * 我的优惠券-兑换优惠券
 *
 */
public class GetCouponActivity extends AppBaseActivity implements TextWatcher {
	private EditTextWithDel couponEdit;
	private TextView addButton;
	private TextView couponTitle;
	@Override
	protected void initViews() {
		couponEdit = (EditTextWithDel) findViewById(R.id.edittext);
		couponTitle = (TextView) findViewById(R.id.txt_coupon_title);
		addButton = (TextView) findViewById(R.id.add);
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.get_coupon;
	}

	@Override
	protected void initData() {
		topBarView.setTitle("兑换优惠券");
		// The builder and payList hold the same literal, so an index found in payList is also
		// valid in the builder.
		SpannableStringBuilder builder = new SpannableStringBuilder("激活完成后您可以在“我的优惠券”页面查看");
		String payList = "激活完成后您可以在“我的优惠券”页面查看";
		// Here start is 10, because nine characters and the opening quote mark come before the
		// name. So late is 15, and the colour covers exactly the five characters of the name.
		int start = payList.indexOf("我的优惠券");
		int late = start+5;
		builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.c_B2B2B2)), start,late, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		couponTitle.setText(builder);
		// The activity handles clicks itself. Its edit field and add button both go to onClick,
		// and text changes go to afterTextChanged.
		couponEdit.setOnClickListener(this);
		couponEdit.addTextChangedListener(this);
		addButton.setOnClickListener(this);
	}

	@Override
	protected void onDataLoaded(Object data, String apiName) {
		super.onDataLoaded(data, apiName);
		// Only a successful activation closes the page. The RefreshEvent lets a page listening for
		// "Refresh_coupon" reload its coupons.
		if (apiName.equals(ApiPaths.COUPON_ACTIVATE)) {
			ToastUtils.showSuccess("兑换成功");
			eventBus.post(new RefreshEvent("Refresh_coupon"));
			finish();
		}
	}

	@Override
	protected void handleResult(Result result, boolean more, String apiName) {
		super.handleResult(result, more, apiName);
		// Shows the server's message only for a failed activation. Failures from other APIs get
		// only the base handling.
		if (apiName.equals(ApiPaths.COUPON_ACTIVATE)) {
			ToastUtils.showError(result.message);
		}

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.edittext:
			// This runs only when the field is not yet focusable. The first tap turns on focus,
			// moves it to the field and opens the keyboard. Later taps skip all of this.
			if(!couponEdit.isFocusable()) {
				couponEdit.setFocusable(true);
				couponEdit.setFocusableInTouchMode(true);
				couponEdit.requestFocus();
				couponEdit.requestFocusFromTouch();
				couponEdit.findFocus();
				ActivityUtils.showSoftInput(this, couponEdit);
			}
			
			break;
		case R.id.add:
			// Blank input, or input made only of spaces, sends no request. The keyboard is still
			// hidden in both cases.
			if (!TextUtils.isEmpty(couponEdit.getText().toString().trim())) {
				CouponApi.activateCoupon(couponEdit.getText().toString().trim(), createCallback(ApiPaths.COUPON_ACTIVATE, true, false));
			}
			ActivityUtils.hideSoftInput(this, couponEdit);
			break;
		default:
			break;
		}
		
	}

	@Override
	public void beforeTextChanged(CharSequence text, int start, int count, int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence text, int start, int before, int count) {
		
	}

	@Override
	public void afterTextChanged(Editable text) {
		// The length counts text before trimming, so input made only of spaces still gives the
		// active background.
		if (text.length()>0) {
			addButton.setBackgroundResource(R.drawable.sel_ff4f86_ffb5cd_6);	
		}else {
			addButton.setBackgroundResource(R.drawable.rect_a9a9a9_6);	
		}
	}


}
