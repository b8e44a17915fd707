/*
 * Wallet home page. initData asks the server for the user's balance once, and onDataLoaded fills
 * in the red-packet, coupon, balance and points figures. It also stores the balance and whether a
 * pay password has been set. Tapping a row opens the matching detail page. The pay-password row
 * picks its target from payPswSet. payPswSet also changes when a SetPayPswEvent arrives on the
 * event bus, which the activity registers for in initViews.
 */
package com.zalvora.store.ui.activity.user;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvora.store.R;
import com.zalvora.store.api.ApiCalls;
import com.zalvora.store.api.ApiPaths;
import com.zalvora.store.common.MoneyFormatter;
import com.zalvora.store.event.SetPayPswEvent;
import com.zalvora.store.model.UserBalance;
import com.zalvora.store.ui.activity.base.AppBaseActivity;
import com.zalvora.store.ui.activity.user.redpacket.CheckMobileCodeAct;
import com.zalvora.store.ui.activity.user.redpacket.RedPacketAct;
import com.zalvora.store.ui.activity.user.redpacket.ResetPayPswAct;
import com.zalvora.store.ui.view.TopBarView;
import com.bridevex.app.baseblock.common.IntentUtils;
import com.bridevex.app.baseblock.common.StringUtils;

/**
 * 我的钱包
 * 
 */
public class MyWalletActivity extends AppBaseActivity {
	private UserBalance userBalance;
	private TopBarView topBar;
	private TextView redPacketNum, couponNum, yueNum, integralNum;
	private LinearLayout couponLayout, integralLayout, redPacketLayout,yueLayout,setPayPswLayout;
	/**
	 * Raw balance string from the last response. It stays null until USER_BALANCE returns, and it
	 * is passed as-is to BalanceActivity.
	 */
	private String balance;
	/**
	 * Starts as true, so the row acts as "change password" until the server says otherwise.
	 */
	private boolean payPswSet = true;
	private TextView setPayPswText;

	@Override
	protected void initViews() {
		super.initViews();
		// Registering here lets onEventMainThread receive SetPayPswEvent for as long as the page
		// is registered.
		eventBus.register(this);
		topBar = (TopBarView) findViewById(R.id.top_bar_view);
		couponLayout = (LinearLayout) findViewById(R.id.wallet_coupon);
		couponNum = (TextView) findViewById(R.id.wallet_coupon_num);
		yueNum = (TextView) findViewById(R.id.walletyue_num);
		integralLayout = (LinearLayout) findViewById(R.id.wallet_integral);
		integralNum = (TextView) findViewById(R.id.wallet_integral_num);
		redPacketLayout = (LinearLayout) findViewById(R.id.wallet_redpacket);
		yueLayout = (LinearLayout) findViewById(R.id.wallet_yue);

		redPacketNum = (TextView) findViewById(R.id.wallet_redpacket_num);
		setPayPswLayout = (LinearLayout) findViewById(R.id.wallet_set_pay_psw);
		setPayPswText = (TextView) findViewById(R.id.tv_set_reset_pay_psw);
	}

	@Override
	protected void initData() {
		super.initData();
		topBar.setTitle("我的钱包");
		ApiCalls.getUserBalance(createCallback(ApiPaths.USER_BALANCE, false));
		couponLayout.setOnClickListener(this);
		integralLayout.setOnClickListener(this);
		setPayPswLayout.setOnClickListener(this);
		redPacketLayout.setOnClickListener(this);
		yueLayout.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// This local Bundle hides the inherited extras field. Below, this.extras means the extras
		// this activity was started with.
		Bundle extras = new Bundle();
		switch (v.getId()) {
		case R.id.wallet_integral:
			// Passes the text currently shown, so the points page gets "0" when the server sent
			// nothing.
			extras.putString("integral", integralNum.getText().toString());
			IntentUtils.startActivity(this, IntegralActivity.class, extras);
			break;
		case R.id.wallet_coupon:
			IntentUtils.startActivity(this, UserCouponListActivity.class);
			break;
		case R.id.wallet_redpacket:
			extras.putString("title", "我的红包");
			IntentUtils.startActivity(this, RedPacketAct.class, extras);
			break;
			case R.id.wallet_yue:
				extras.putString("title", "我的余额");
				extras.putString("balance", balance);
				IntentUtils.startActivity(this, BalanceActivity.class, extras);
				break;
			case R.id.wallet_set_pay_psw:
				if (payPswSet) {
					// With a password set, "1" under is_lock_pay_password sends the user to
					// mobile-code check with reset=true. Any other value, or no extras at all,
					// opens the reset page directly.
					if (this.extras!=null&&"1".equals(this.extras.getString("is_lock_pay_password"))) {
						Bundle extras1 = new Bundle();
						extras1.putBoolean("reset", true);
						IntentUtils.startActivity(this, CheckMobileCodeAct.class, extras1);
					}else{
						IntentUtils.startActivity(this, ResetPayPswAct.class);
					}
				}else{
					// With no password set, the user goes to mobile-code check with reset=false
					// and needRefresh=true.
					extras.putBoolean("reset", false);
					extras.putBoolean("needRefresh", true);
					IntentUtils.startActivity(this, CheckMobileCodeAct.class, extras);
				}
				break;
		default:
			break;
		}

	}

	@Override
	protected void onDataLoaded(Object data, String apiName) {
		if (apiName.equals(ApiPaths.USER_BALANCE)) {
			userBalance = (UserBalance) data;
			balance = userBalance.getBalance();
			// Each empty field shows as "0". The money values go through MoneyFormatter, while the
			// counts are shown as received.
			redPacketNum.setText(StringUtils.isEmpty(userBalance.getBonus()) ? "0" : MoneyFormatter.format(userBalance.getBonus()));
			couponNum.setText(StringUtils.isEmpty(userBalance.getCoupon_num()) ? "0" : userBalance.getCoupon_num());
			yueNum.setText(StringUtils.isEmpty(balance) ? "0" : MoneyFormatter.format(balance));
			integralNum.setText(StringUtils.isEmpty(userBalance.getMember_credit()) ? "0" : userBalance.getMember_credit());
			// Only the exact string "1" counts as set. Null or any other value leads to the "set
			// password" label.
			payPswSet = "1".equals(userBalance.getIs_set_pay_password());
			if (payPswSet) {
				setPayPswText.setText("修改支付密码");
			} else {
				setPayPswText.setText("设置支付密码");
			}
		}
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.user_my_wallet;
	}
	
	/**
	 * Called on the main thread once a pay password has been set elsewhere. This lets the row
	 * switch to "change" without asking the server for the balance again.
	 */
	public void onEventMainThread(SetPayPswEvent event){
		payPswSet = true;
		setPayPswText.setText("修改支付密码");
	}

}
