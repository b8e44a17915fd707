/*
 * Holds the values needed to start a WeChat payment together with the amount to pay, each a string
 * read through its getter.
 */
package com.zalvora.store.model;

import com.bridevex.app.baseblock.model.Base;

/**
 * 微信支付的请求参数；real_pay 为应付金额
 */
public class PayWeixin extends Base {

    private String real_pay;
    private String appid;
    private String partnerid;
    private String prepayid;
    private String noncestr;
    private String timestamp;
    /**
     * Named packagevalue because package is a Java keyword and cannot be a field name.
     */
    private String packagevalue;
    /**
     * Passed on as received; this class does not compute or check it.
     */
    private String sign;

    public String getReal_pay() {
        return real_pay;
    }

    public String getAppid() {
        return appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getPackagevalue() {
        return packagevalue;
    }

    public String getSign() {
        return sign;
    }

}
