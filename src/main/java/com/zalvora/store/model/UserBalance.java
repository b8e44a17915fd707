/*
 * Account money figures and pay-password status, held as strings behind plain accessors; unlike
 * the other models here, it does not extend Base.
 */
package com.zalvora.store.model;

/**
 * 余额
 */
public class UserBalance {
    /**
     * balance and money are separate fields with no relation enforced here; each getter returns
     * only its own value.
     */
    private String balance;
    private String bonus;
    /**
     * Compare as text: "1" and "0" are strings, so an unset field reads null, which is neither of
     * the two.
     */
    private String is_set_pay_password;//1：已设密码,0:未设密码
    /**
     * Amount kept as text, so any limit check against a payment amount must parse it first.
     */
    private String max_free_pay_password_amount;//最高免密金额
    private String coupon_num;
    private String member_credit;
    /**
     * Independent of is_set_pay_password; no code here relates the two flags.
     */
    private String is_lock_pay_password;
    private String money;

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getBonus() {
        return bonus;
    }

    public void setBonus(String bonus) {
        this.bonus = bonus;
    }

    public String getIs_set_pay_password() {
        return is_set_pay_password;
    }

    public void setIs_set_pay_password(String is_set_pay_password) {
        this.is_set_pay_password = is_set_pay_password;
    }

    public String getMax_free_pay_password_amount() {
        return max_free_pay_password_amount;
    }

    public void setMax_free_pay_password_amount(String max_free_pay_password_amount) {
        this.max_free_pay_password_amount = max_free_pay_password_amount;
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

    public String getIs_lock_pay_password() {
        return is_lock_pay_password;
    }

    public void setIs_lock_pay_password(String is_lock_pay_password) {
        this.is_lock_pay_password = is_lock_pay_password;
    }
}
