/*
 * Holds shared key strings, server response codes, event names and parameter names, plus two
 * helpers that classify a response code string. Both helpers call equals on a constant rather than
 * on the argument, so a null code yields false instead of throwing.
 */
package com.zalvora.store.common.zalvora;

public class Constant {

    public final static String APP_SCHEME = "baiyangapp";

    // 登录名
    public static final String FIELD_NAME = "userName";

    // 用户类型
    public static final String SHOP_TYPE = "shopType";
    // 活动专场
    public static final String SPECIAL = "special";

    public static final String RESPONSE_CODE = "code";
    public static final String RESPONSE_MESSAGE = "message";
    public static final String RESPONSE_DATA = "data";
    public static final String RESPONSE_TOKEN = "token";
    public static final String RESPONSE_OK = "200";
    public static final String RESPONSE_NODATA = "30001";
    public static final String RESPONSE_NODATA_NEW = "100006";
    public static final String RESPONSE_CODE_PRODUCT_NO_FOUND = "31004";

    // 未登录
    public static final String RESPONSE_NOLOGIN = "201";

    // 商品详情页,左右联动
    public static final String EVENT_GOODS_DETAIL_SHOW_GOOD = "EVENT_GOODS_DETAIL_SHOW_GOOD";
    public static final String EVENT_GOODS_DETAIL_SHOW_DETAIL = "EVENT_GOODS_DETAIL_SHOW_DETAIL";

    public static final int PHONE_CROP = 9999;

    /**
     * Nested static holder, so its constants are read as Constant.Param.NAME without a Constant
     * instance.
     */
    public static class Param {
        // 微信登录
        public static final String NICKNAME = "nickname";
        public static final String OPENID = "openid";
        public static final String HEADIMAGEURL = "headimgurl";
        public static final String CLIENT = "client";
        public static final String UNIONID = "unionid";
        public static final String PROCEED = "proceed";
        public static final String BANK_TYPE = "bank_type";
        public static final String PHONE = "phone";
        public static final String CAPTCHA = "captcha";//验证码
    }

    /**
     * Compares against the literal "200", which equals RESPONSE_OK. For example, "200" gives true,
     * while "201" (the RESPONSE_NOLOGIN value) gives false.
     */
    public static boolean isSuccess(String code) {
        return "200".equals(code);
    }

    /**
     * 判断无数据
     */
    public static boolean isNoData(String code) {
        // Both RESPONSE_NODATA and RESPONSE_NODATA_NEW count as no data; null gives false.
        return RESPONSE_NODATA.equals(code) || RESPONSE_NODATA_NEW.equals(code);
    }
}
