/*
 * Carries a single recharge_amount string through a getter and a setter, with no checking of its
 * value.
 */
package com.zalvora.store.model;

import com.bridevex.app.baseblock.model.Base;

/**
 * Summary  vip添加中心的信息
 */
public class VipCentreAddInfo extends Base {

	//充值资格金额
	private String recharge_amount;

	public String getRecharge_amount() {
		return recharge_amount;
	}

	public void setRecharge_amount(String recharge_amount) {
		this.recharge_amount = recharge_amount;
	}

}
