/*
 * Holds a user summary: profile strings, balance, coupon and credit values, six order_* values, a
 * list of HomePage.HomePageAd entries, two pay-password flags and a bonus, each with a plain
 * getter and setter. Every scalar field is a String, so callers must parse numbers and compare
 * flags as text. Fields stay null until set, and no setter checks its input.
 */
package com.zalvora.store.model;

import com.bridevex.app.baseblock.model.Base;

import java.util.List;

public class UserIndex extends Base {
	/**
	 * A String flag rather than a boolean, so it is tested by comparing text.
	 */
	private String is_cps_user;
	private String portrait;
	private String nick_name;
	private String balance;
	private String coupon_num;
	private String member_credit;
	private String order_paying;
	/**
	 * The order_* fields are independent strings; nothing here keeps them consistent with one
	 * another or with coupon_num.
	 */
	private String order_shipping;
	private String order_shipped;
	private String order_finished;
	private String order_refund;
	private String order_evaluating;
	/**
	 * The setter stores the given reference and the getter returns it, so changes to that list are
	 * seen on both sides.
	 */
	private List<HomePage.HomePageAd> ad;
	//默认为0：未设置支付密码,1:设置了支付密码 is_set_pay_password
	private String is_set_pay_password;

	//是否被冻结；默认0：没有冻结，1：被冻结 is_lock_pay_password
	private String is_lock_pay_password;
	/**
	 * Kept separately from balance and member_credit; no method here combines these values.
	 */
	private String bonus;

	public String getBonus() {
		return bonus;
	}

	public void setBonus(String bonus) {
		this.bonus = bonus;
	}

	public List<HomePage.HomePageAd> getAd() {
		return ad;
	}

	public void setAd(List<HomePage.HomePageAd> ad) {
		this.ad = ad;
	}

	public String getIs_cps_user() {
		return is_cps_user;
	}

	public void setIs_cps_user(String is_cps_user) {
		this.is_cps_user = is_cps_user;
	}

	public String getPortrait() {
		return portrait;
	}

	public void setPortrait(String portrait) {
		this.portrait = portrait;
	}

	public String getNick_name() {
		return nick_name;
	}

	public void setNick_name(String nick_name) {
		this.nick_name = nick_name;
	}

	public String getBalance() {
		return balance;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}

	public String getCoupon_num() {
		return coupon_num;
	}

	public void setCoupon_num(String coupon_num) {
		this.coupon_num = coupon_num;
	}

	public String getMember_credit() {
		return member_credit;
	}

	public void setMember_credit(String member_credit) {
		this.member_credit = member_credit;
	}

	public String getOrder_paying() {
		return order_paying;
	}

	public void setOrder_paying(String order_paying) {
		this.order_paying = order_paying;
	}

	public String getOrder_shipping() {
		return order_shipping;
	}

	public void setOrder_shipping(String order_shipping) {
		this.order_shipping = order_shipping;
	}

	public String getOrder_shipped() {
		return order_shipped;
	}

	public void setOrder_shipped(String order_shipped) {
		this.order_shipped = order_shipped;
	}

	public String getOrder_finished() {
		return order_finished;
	}

	public void setOrder_finished(String order_finished) {
		this.order_finished = order_finished;
	}

	public String getOrder_refund() {
		return order_refund;
	}

	public void setOrder_refund(String order_refund) {
		this.order_refund = order_refund;
	}

	public String getOrder_evaluating() {
		return order_evaluating;
	}

	public void setOrder_evaluating(String order_evaluating) {
		this.order_evaluating = order_evaluating;
	}

	public String getIs_set_pay_password() {
		return is_set_pay_password;
	}

	public void setIs_set_pay_password(String is_set_pay_password) {
		this.is_set_pay_password = is_set_pay_password;
	}

	public String getIs_lock_pay_password() {
		return is_lock_pay_password;
	}

	public void setIs_lock_pay_password(String is_lock_pay_password) {
		this.is_lock_pay_password = is_lock_pay_password;
	}
}
