/*
 * Static wrappers for user, address, coupon, activity, wallet, promotion and membership endpoints.
 * Each method turns its arguments into request parameters with the shared params helper, picks an
 * ApiPaths path and hands both to ApiClient.send. That call adds the common version and platform
 * entries, resolves the host and passes the RequestConfig through untouched. The Type argument
 * picks how the reply is parsed: a Result of a model class, RESULT when only success matters, or
 * null instead of a model. The class holds no state, so its methods can be called in any order.
 */
package com.zalvora.store.api;

import com.bridevex.app.baseblock.network.ApiClient;
import com.bridevex.app.baseblock.network.RequestConfig;
import com.bridevex.app.baseblock.network.RequestParams;
import com.bridevex.app.baseblock.network.Result;
import com.zalvora.store.model.HomePage;
import com.zalvora.store.model.Income;
import com.zalvora.store.model.UserAddressList;
import com.zalvora.store.model.UserAvatar;
import com.zalvora.store.model.UserBalance;
import com.zalvora.store.model.UserCouponList;
import com.zalvora.store.model.UserIndex;
import com.zalvora.store.model.UserInfo;
import com.zalvora.store.model.UserRank;
import com.zalvora.store.model.UserRegionList;
import com.zalvora.store.model.VipCentreAddInfo;
import com.zalvora.store.model.VipCentreAdvertisementInfo;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import static com.zalvora.store.api.ApiClient.RESULT;
import static com.zalvora.store.api.ApiClient.join;
import static com.zalvora.store.api.ApiClient.params;
import static com.zalvora.store.api.ApiClient.send;

/**
 * 用户、地址、优惠券、活动、推广等接口
 */
public final class ApiCalls {

    private ApiCalls() {
    }

    /**
     * Returns the network library's ApiClient container, which shares its simple name with this
     * package's helper; the fully qualified call is what selects the local helper's create.
     */
    public static ApiClient createParams() {
        return com.zalvora.store.api.ApiClient.create();
    }

    /**
     * Puts the version and platform entries into params in place and returns the same object for
     * chaining; ApiClient.send runs the same step on every request, so parameters prepared here
     * get those two entries put again.
     */
    public static ApiClient sign(ApiClient params) {
        com.zalvora.store.api.ApiClient.prepare(params);
        return params;
    }

    /** 结果为 JSONObject */
    public static void post(String path, RequestParams params, RequestConfig config) {
        // Same as ApiClient.post: the path is resolved against BASE_URL and the request goes out
        // with a null Type instead of a model Type.
        com.zalvora.store.api.ApiClient.post(path, params, config);
    }

    /** 省市区 */
    public static void execute(RequestConfig config) {
        // Only forwards to getRegionList; the config is its sole input.
        getRegionList(config);
    }

    public static void getRegionList(RequestConfig config) {
        // With null params, send substitutes a fresh container, so the request still carries
        // version and platform.
        send(ApiPaths.REGION_LIST, null, config, new TypeToken<Result<UserRegionList>>() {
        }.getType());
    }

    /** 用户的优惠券，couponUse 0 未使用 1 已使用 */
    public static void requestCoupons(String couponUse, RequestConfig config) {
        send(ApiPaths.couponListPath, params("coupon_use", couponUse), config, new TypeToken<Result<UserCouponList>>() {
        }.getType());
    }

    public static void receiveCoupon(String couponId, RequestConfig config) {
        // receiveCoupon and getCoupon send the same coupon_id key to different paths, and both
        // parse with RESULT.
        send(ApiPaths.RECEIVE_COUPON, params("coupon_id", couponId), config, RESULT);
    }

    public static void getCoupon(String couponId, RequestConfig config) {
        send(ApiPaths.GET_COUPON, params("coupon_id", couponId), config, RESULT);
    }

    /** 结果为 JSONObject */
    public static void addToCart(String productId, String actId, RequestConfig config) {
        // qty is fixed at "1", so each call asks for one unit; the null Type means no model is
        // named for the reply.
        send(ApiPaths.ADD_TO_CART, params("product_id", productId, "act_id", actId, "qty", "1"), config, null);
    }

    public static void getMillionMomActList(RequestConfig config) {
        send(ApiPaths.MILLION_MOM_ACT_LIST, null, config, RESULT);
    }

    public static void getMomActivityDetail(String actId, RequestConfig config) {
        send(ApiPaths.MOM_ACTIVITY_DETAIL, params("act_id", actId), config, RESULT);
    }

    public static void getRedPacketStatus(String redPacketId, RequestConfig config) {
        send(ApiPaths.RED_PACKET_STATUS, params("red_packet_id", redPacketId), config, RESULT);
    }

    public static void grabRedPacket(String redPacketId, RequestConfig config) {
        send(ApiPaths.GRAB_RED_PACKET, params("red_packet_id", redPacketId), config, RESULT);
    }

    public static void getUserBalance(RequestConfig config) {
        send(ApiPaths.USER_BALANCE, null, config, new TypeToken<Result<UserBalance>>() {
        }.getType());
    }

    /** 新增（addrId 为空）或修改地址；结果为保存后的地址列表 */
    public static void saveAddress(String addrId, String receiverName, String telephone, String districtId, String cityId,
                                   String areaId, String post, String addrInfo, String defaultAddr, RequestConfig config) {
        // Every field is put, addrId included, and the reply is parsed as UserAddressList rather
        // than RESULT.
        send(ApiPaths.EDIT_ADDRESS, params("addr_id", addrId, "receiver_name", receiverName, "telephone", telephone,
                "districtid", districtId, "cityid", cityId, "areaid", areaId, "post", post, "addr_info", addrInfo,
                "default_addr", defaultAddr), config, new TypeToken<Result<UserAddressList>>() {
        }.getType());
    }

    /** 删除地址；结果为删除后的地址列表 */
    public static void deleteAddress(String addrId, RequestConfig config) {
        send(ApiPaths.DELETE_ADDRESS, params("addr_id", addrId), config, new TypeToken<Result<UserAddressList>>() {
        }.getType());
    }

    public static void applyGift(String name, String birthday, List<String> images, RequestConfig config) {
        // images is flattened by join into one comma-separated string, e.g. [a.jpg, b.jpg] becomes
        // "a.jpg,b.jpg"; a null or empty list sends an empty string.
        send(ApiPaths.APPLY_GIFT, params("name", name, "birthday", birthday, "images", join(images)), config, RESULT);
    }

    public static void submitGiftReport(String actId, String content, List<String> images, RequestConfig config) {
        send(ApiPaths.submitReportPath, params("act_id", actId, "content", content, "images", join(images)), config, RESULT);
    }

    /** 首页 */
    public static void getHomePage(RequestConfig config) {
        send(ApiPaths.HOME_PAGE, null, config, new TypeToken<Result<HomePage>>() {
        }.getType());
    }

    /** 我的：用户中心的汇总 */
    public static void getUserIndex(RequestConfig config) {
        send(ApiPaths.USER_INDEX, null, config, new TypeToken<Result<UserIndex>>() {
        }.getType());
    }

    public static void getUserInfo(RequestConfig config) {
        send(ApiPaths.USER_INFO, null, config, new TypeToken<Result<UserInfo>>() {
        }.getType());
    }

    /** 只发送不为 null 的项 */
    public static void updateUserInfo(String nickName, String gender, String birthday, String identityId, String babyTime,
                                      String portrait, RequestConfig config) {
        send(ApiPaths.UPDATE_USER, params("nick_name", nickName, "gender", gender, "birthday", birthday,
                "identity_id", identityId, "baby_time", babyTime, "portrait", portrait), config, RESULT);
    }

    /** 头像，Base64 的 JPEG */
    public static void uploadAvatar(String avatar, RequestConfig config) {
        // Posts to the same UPDATE_USER path as updateUserInfo, but with only the avatar key and a
        // UserAvatar result type.
        send(ApiPaths.UPDATE_USER, params("avatar", avatar), config, new TypeToken<Result<UserAvatar>>() {
        }.getType());
    }

    public static void deleteCollections(List<String> collectionIds, RequestConfig config) {
        // The array-style key carries one comma-joined value, not repeated entries: ids [3, 7] go
        // out as a single collection_id_list[] value "3,7".
        send(ApiPaths.DELETE_COLLECTION, params("collection_id_list[]", join(collectionIds)), config, RESULT);
    }

    public static void deleteFootprints(List<String> recordIds, String type, RequestConfig config) {
        // Same joining as deleteCollections, plus the type string passed as given.
        send(ApiPaths.DELETE_FOOTPRINT, params("record_id_list[]", join(recordIds), "type", type), config, RESULT);
    }

    public static void getIncome(String period, RequestConfig config) {
        send(ApiPaths.CPS_INCOME, params("period", period), config, new TypeToken<Result<Income>>() {
        }.getType());
    }

    public static void requestRank(String period, RequestConfig config) {
        // getIncome and requestRank share the period key and differ only in path and result model.
        send(ApiPaths.CPS_RANK, params("period", period), config, new TypeToken<Result<UserRank>>() {
        }.getType());
    }

    public static void applyPromoter(String mobile, String realName, RequestConfig config) {
        send(ApiPaths.APPLY_PROMOTER, params("mobile", mobile, "real_name", realName), config, RESULT);
    }

    public static void getVipCentreAdvertisement(RequestConfig config) {
        send(ApiPaths.VIP_CENTRE_ADVERTISEMENT, null, config, new TypeToken<Result<VipCentreAdvertisementInfo>>() {
        }.getType());
    }

    public static void addVipCard(String cardPassword, RequestConfig config) {
        // The card password is sent as given under card_password; the reply is parsed as
        // VipCentreAddInfo.
        send(ApiPaths.VIP_CARD_ADD, params("card_password", cardPassword), config, new TypeToken<Result<VipCentreAddInfo>>() {
        }.getType());
    }
}
