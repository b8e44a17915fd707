/*
 * Holds the relative path of each endpoint and the host table for four environments.
 * setEnvironment copies one entry of HOSTS and IMAGE_HOSTS into the public mutable fields BASE_URL
 * and IMAGE_BASE_URL, and getFullUrl reads BASE_URL on every call, so switching environment
 * affects only requests built afterwards. Every endpoint class passes one of these constants to
 * ApiClient.send, which calls getFullUrl. Several constants are second names for the same path,
 * such as UPDATE_USER_INFO, USER_REGION, ADD_TO_CART and USER_COUPON_LIST.
 */
package com.zalvora.store.api;

/**
 * 接口路径（相对于 BASE_URL，也作为请求的 tag）和各环境的主机。
 * setEnvironment：0 开发、1 测试、2 预发布、3 正式。
 */
public final class ApiPaths {

    /**
     * Indexed by environment number; HOSTS and IMAGE_HOSTS must keep the same length and order,
     * because setEnvironment checks the bound only against HOSTS and then indexes both.
     */
    private static final String[] HOSTS = {
            "https://api.example", "https://www.shop-api.example", "https://www.store-api.example", "https://www.shop.example"};
    /**
     * The first three entries hold the same image host; only index 3 differs.
     */
    private static final String[] IMAGE_HOSTS = {
            "https://img.store.example", "https://img.store.example", "https://img.store.example", "https://img.shop.example"};

    /** 当前环境的主机（接口与网页） */
    public static String BASE_URL = HOSTS[3];
    /** 当前环境的图片主机 */
    public static String IMAGE_BASE_URL = IMAGE_HOSTS[3];

    private ApiPaths() {
    }

    /**
     * Out-of-range values, negatives included, fall back to index 3, the entries both fields start
     * with: setEnvironment(7) and setEnvironment(-1) both pick HOSTS[3]. The two fields are
     * assigned one after the other.
     */
    public static void setEnvironment(int environment) {
        int index = environment >= 0 && environment < HOSTS.length ? environment : 3;
        BASE_URL = HOSTS[index];
        IMAGE_BASE_URL = IMAGE_HOSTS[index];
    }

    /** 相对路径加上当前主机；已是完整地址或为空时原样返回 */
    public static String getFullUrl(String path) {
        // Null, empty and absolute http or https values pass through unchanged, which lets a
        // caller such as CartApi.addToCart hand in a full URL.
        if (path == null || path.length() == 0 || path.startsWith("http://") || path.startsWith("https://")) {
            return path;
        }
        // A missing leading slash is added: with BASE_URL set to HOSTS[1], "api/x" and "/api/x"
        // both become HOSTS[1] + "/api/x".
        return BASE_URL + (path.startsWith("/") ? path : "/" + path);
    }

    // 启动
    public static final String LAUNCH_PAGE = "/api/launch/page";

    // 首页、品牌街、我的
    public static final String HOME_PAGE = "/api/home/page";
    public static final String BRAND_STREET = "/api/brand/street";
    public static final String USER_INDEX = "/api/user/index";

    // 账户
    public static final String LOGIN = "/api/user/login";
    public static final String CAPTCHA = "/api/user/captcha";
    public static final String THIRD_PARTY_LOGIN = "/api/user/third_login";
    public static final String BIND_PHONE = "/api/user/bind_phone";
    public static final String LOGOUT = "/api/user/logout";
    public static final String SEND_CODE = "/api/sms/send";
    public static final String SEND_REGISTER_CODE = "/api/sms/send_register";
    public static final String CHECK_USER_EXIST = "/api/user/exist";
    public static final String CHECK_INVITE_CODE = "/api/user/check_invite_code";
    /**
     * Exported to the registration screen as ApiAction.CHECK_CODE.
     */
    public static final String CHECK_REGISTER_CODE = "/api/user/check_code";
    public static final String REGISTER = "/api/user/register";
    /**
     * Exported to the registration screen as ApiAction.RESET_PASSWORD.
     */
    public static final String RETRIEVE_PASSWORD = "/api/user/reset_password";
    public static final String UPDATE_SECURITY = "/api/user/security";
    public static final String USER_INFO = "/api/user/info";
    public static final String UPDATE_USER = "/api/user/update";
    /**
     * Alias of UPDATE_USER; ApiCalls.updateUserInfo and ApiCalls.uploadAvatar both post to that
     * path.
     */
    public static final String UPDATE_USER_INFO = UPDATE_USER;

    // 地址
    public static final String ADDRESS_LIST = "/api/address/list";
    public static final String EDIT_ADDRESS = "/api/address/save";
    public static final String DELETE_ADDRESS = "/api/address/delete";
    public static final String REGION_LIST = "/api/region/list";
    /**
     * Alias of REGION_LIST.
     */
    public static final String USER_REGION = REGION_LIST;

    // 商品
    public static final String CATEGORY_LIST = "/api/category/list";
    public static final String HOT_SEARCH_WORDS = "/api/search/hot_words";
    public static final String SEARCH_SUGGESTIONS = "/api/search/suggestions";
    public static final String PRODUCT_SEARCH = "/api/product/search";
    public static final String PRODUCT_DETAIL = "/api/product/detail";
    public static final String BRAND_PRODUCT_LIST = "/api/brand/products";
    public static final String BRAND_COUPON_LIST = "/api/brand/coupons";
    public static final String BRAND_DETAIL = "/api/brand/detail";
    public static final String SCAN_CODE = "/api/product/scan";
    public static final String CONSULT_OTC = "/api/product/consult_otc";
    public static final String PHARMACIST_CALLBACK = "/api/product/pharmacist_callback";
    public static final String COLLECT_ADD = "/api/collect/add";
    public static final String COLLECT_CANCEL = "/api/collect/cancel";
    public static final String COLLECTION_LIST = "/api/collect/list";
    public static final String DELETE_COLLECTION = "/api/collect/delete";
    public static final String FOOTPRINT_LIST = "/api/footprint/list";
    public static final String DELETE_FOOTPRINT = "/api/footprint/delete";

    // 购物车、结算、支付
    public static final String ADD_CART = "/api/cart/add";
    /**
     * Same path as ADD_CART; ApiCalls.addToCart uses this alias, while CartApi.addToCart takes its
     * path as an argument.
     */
    public static final String ADD_TO_CART = ADD_CART;
    public static final String CART_LIST = "/api/cart/list";
    public static final String CART_SELECT = "/api/cart/select";
    public static final String CART_UPDATE_QTY = "/api/cart/update_qty";
    public static final String CART_DELETE = "/api/cart/delete";
    public static final String CART_SETTLE = "/api/cart/settle";
    public static final String CHANGE_ADDRESS = "/api/cart/change_address";
    public static final String SUBMIT_COUPON = "/api/cart/use_coupon";
    public static final String SUBMIT_ORDER = "/api/order/submit";
    public static final String SAVE_IDENTITY = "/api/order/save_identity";
    /**
     * This entry and BALANCE_PAY are the paths ApiClient2 uses for the balance check and the
     * balance payment.
     */
    public static final String CHECK_BALANCE_PAY = "/api/pay/check_balance";
    public static final String BALANCE_PAY = "/api/pay/balance";
    public static final String ALIPAY = "/api/pay/alipay";
    public static final String WEIXIN_PAY = "/api/pay/weixin";
    public static final String ORDER_PAY = "/api/pay/order";
    public static final String PAY_SUCCESS_AD = "/api/pay/success_ad";

    // 订单
    public static final String ORDER_LIST = "/api/order/list";
    public static final String ORDER_DETAIL = "/api/order/detail";
    public static final String CANCEL_ORDER = "/api/order/cancel";
    public static final String DELETE_ORDER = "/api/order/delete";
    public static final String CONFIRM_RECEIVE = "/api/order/confirm_receive";
    public static final String ORDER_REFUND = "/api/order/refund";
    public static final String LOGISTICS_INFO = "/api/order/logistics";
    /**
     * Used by OrderApi.queryLogistics, which asks for a String instead of a Result.
     */
    public static final String LOGISTICS_WAP = "/api/order/logistics_wap";
    public static final String EVALUATING_PRODUCT_LIST = "/api/order/evaluating_products";
    public static final String VIEW_PRODUCT_COMMENT = "/api/comment/view";
    public static final String SUBMIT_PRODUCT_COMMENT = "/api/comment/submit";

    // 钱包、优惠券、支付密码、会员
    public static final String USER_BALANCE = "/api/wallet/info";
    public static final String BALANCE = "/api/wallet/balance";
    public static final String RED_PACKET_BALANCE_LIST = "/api/wallet/red_packet";
    public static final String couponListPath = "/api/coupon/user_list";
    /**
     * Alias of couponListPath, the name ApiCalls.requestCoupons uses.
     */
    public static final String USER_COUPON_LIST = couponListPath;
    public static final String COUPON_LIST = "/api/coupon/list";
    public static final String RECEIVE_COUPON = "/api/coupon/receive";
    public static final String GET_COUPON = "/api/coupon/get";
    public static final String CLAIM_COUPON = "/api/coupon/claim";
    public static final String COUPON_ACTIVATE = "/api/coupon/activate";
    public static final String SEND_MOBILE_CODE = "/api/pay_password/send_code";
    public static final String CHECK_MOBILE_CODE = "/api/pay_password/check_code";
    public static final String CHECK_PAY_PASSWORD = "/api/pay_password/check";
    public static final String SET_PAY_PASSWORD = "/api/pay_password/set";
    public static final String RESET_PAY_PASSWORD = "/api/pay_password/reset";
    public static final String UPDATE_PAY_PASSWORD = "/api/pay_password/update";
    public static final String VIP_CENTRE_ADVERTISEMENT = "/api/vip/advertisement";
    public static final String VIP_CARD_ADD = "/api/vip/card_add";

    // 推广
    public static final String APPLY_PROMOTER = "/api/cps/apply";
    public static final String CPS_INCOME = "/api/cps/income";
    public static final String CPS_RANK = "/api/cps/rank";

    // 处方、活动、帮助
    public static final String PRESCRIPTION_LIST = "/api/prescription/list";
    public static final String PRESCRIPTION_DETAIL = "/api/prescription/detail";
    public static final String PRESCRIPTION_TO_CART = "/api/prescription/to_cart";
    public static final String APPLY_GIFT = "/api/gift/apply";
    /**
     * Used by ApiCalls.submitGiftReport.
     */
    public static final String submitReportPath = "/api/gift/report";
    public static final String MILLION_MOM_ACT_LIST = "/api/mom/activities";
    public static final String MOM_ACTIVITY_DETAIL = "/api/mom/activity";
    /**
     * Names an HTML page rather than an /api endpoint; if passed to getFullUrl it gets BASE_URL
     * like any other relative path, since that method only checks for a scheme.
     */
    public static final String MOM_ACTIVITY_DETAIL_PAGE = "/ios/app/mom/detail.html";
    public static final String RED_PACKET_STATUS = "/api/red_packet/status";
    public static final String GRAB_RED_PACKET = "/api/red_packet/grab";
    public static final String CONSULT = "/api/help/consult";
    public static final String FEEDBACK = "/api/help/feedback";
    public static final String CONTACT_REQUEST = "/api/help/contact";
}
