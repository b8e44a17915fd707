/*
 * Tests that call the server's member endpoints directly, with no screen involved, and check the
 * error text each rule returns. call turns name/value pairs into a form, posts it with HttpHelper,
 * and reduces the reply to "ok" or its error message. start() starts the server and logs in member
 * "1"; the order and after-sale tests log in member "5" instead.
 */
package com.zalvora.store.ui.mine;

import com.zalvora.store.ui.activity.Screens;
import static org.junit.Assert.assertEquals;

import com.zalvora.store.http.HttpHelper;
import com.zalvora.store.http.ResponseData;
import com.zalvora.store.server.Json;
import com.zalvora.store.server.ShopServer;
import com.zalvora.store.server.Sms;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

/** The server's rules the member screens rest on: codes, order states, after-sale, passwords, growth tasks. */
@RunWith(RobolectricTestRunner.class)
public class MemberRulesTest {
    /**
     * The base URL of the app API; the act parameter appended to it picks the module, and op picks
     * the action.
     */
    private static final String API = "https://www.shop.example/app/v1.6/index.php?act=";
    /**
     * The login key sent as the "key" form field, replaced by member 5's key in the order and
     * after-sale tests.
     */
    private String key;

    @Before
    public void start() {
        ShopServer.start();
        key = Screens.loginMember("1");
    }

    /** The reply's error, or "ok" for a success. */
    static String call(String url, String... params) throws Exception {
        // params alternate between name and value. For example, ("phone", "1", "type", "2")
        // becomes {phone=1, type=2}. An odd count fails on params[i + 1], and a repeated name
        // keeps its last value.
        Map<String, String> form = new HashMap<>();
        for (int i = 0; i < params.length; i += 2) {
            form.put(params[i], params[i + 1]);
        }
        ResponseData data = ResponseData.parse(200, HttpHelper.post(url, form).body().string());
        // A reply code of 200 becomes "ok"; any other code returns the "error" field of the
        // reply's JSON.
        return data.getCode() == 200 ? "ok" : Json.str(Json.parse(data.getJson()).getAsJsonObject(), "error");
    }

    @Test
    public void smsCodesAskTheCaptchaAndAreUsedOnce() throws Exception {
        String send = API + "connect&op=get_sms_captcha";
        assertEquals("图形验证失败，请重试", call(send, "phone", "13800000009", "type", "2", "appid", "a", "randstr", "r", "ticket", "forged"));
        // The ticket is the SHA-256 digest of "ar" (the appid "a" followed by the randstr "r" sent
        // beside it), written as lowercase hex and zero-padded to 64 digits by %064x. The "forged"
        // ticket above is refused.
        String ticket = String.format("%064x", new java.math.BigInteger(1, java.security.MessageDigest.getInstance("SHA-256").digest("ar".getBytes("UTF-8"))));
        // With a valid ticket, type "1" refuses a number that is already registered, and type "3"
        // refuses one that is not. Type "2" sends a code to the unregistered number.
        assertEquals("该手机号已注册", call(send, "phone", "13800000001", "type", "1", "appid", "a", "randstr", "r", "ticket", ticket));
        assertEquals("该手机号未注册", call(send, "phone", "13800000009", "type", "3", "appid", "a", "randstr", "r", "ticket", ticket));
        assertEquals("ok", call(send, "phone", "13800000009", "type", "2", "appid", "a", "randstr", "r", "ticket", ticket));
        String code = Sms.last("13800000009");
        assertEquals("ok", call(API + "login&op=login4sms", "usermobile", "13800000009", "mobilecode", code));
        // The same code is refused on a second login, so a code works only once.
        assertEquals("验证码错误", call(API + "login&op=login4sms", "usermobile", "13800000009", "mobilecode", code));
    }

    @Test
    public void ordersMoveOnlyFromTheirState() throws Exception {
        key = Screens.loginMember("5");
        // Order 505 cannot be cancelled, and order 501 can be neither received nor deleted in its
        // current state. Member 1 asking for member 5's order 501 gets "order does not exist".
        assertEquals("该订单不能进行此操作", call(API + "member_order&op=order_cancel", "key", key, "order_id", "505"));
        assertEquals("该订单不能进行此操作", call(API + "member_order&op=order_receive", "key", key, "order_id", "501"));
        assertEquals("该订单不能删除", call(API + "member_order&op=order_delete", "key", key, "order_id", "501"));
        assertEquals("订单不存在", call(API + "member_order&op=order_info", "key", Screens.loginMember("1"), "order_id", "501"));
    }

    @Test
    public void afterSaleAsksWhatTheOrderAllows() throws Exception {
        key = Screens.loginMember("5");
        String post = API + "member_refund&op=refund_post";
        assertEquals("该订单不能申请退款", call(post, "key", key, "order_id", "505", "reason_id", "1", "refund_amount", "1"));
        assertEquals("该商品不能申请售后", call(post, "key", key, "order_id", "504", "order_goods_id", "1", "reason_id", "1", "refund_amount", "1"));
        assertEquals("该商品已申请售后", call(post, "key", key, "order_id", "506", "order_goods_id", "2", "reason_id", "1", "refund_amount", "1"));
        assertEquals("退货数量有误", call(post, "key", key, "order_id", "506", "order_goods_id", "1", "refund_type", "2", "reason_id", "1",
                "refund_amount", "1", "goods_num", "2"));
        // A return parcel cannot be entered for this refund id, because the merchant has not
        // agreed to the return.
        assertEquals("商家同意退货后才能填写物流", call(API + "member_return&op=ship_post", "key", key, "refund_id", "601x"));
    }

    @Test
    public void passwordsAndTasks() throws Exception {
        // The payment password cannot be changed at step 5 before the phone has been verified.
        assertEquals("请先验证手机", call(API + "member_account&op=modify_paypwd_step5", "key", key, "password", "123456", "password1", "123456"));
        // Member 1's payment password is "123456"; any other value is refused.
        assertEquals("支付密码错误", call(API + "member_buy&op=check_password", "key", key, "password", "654321"));
        assertEquals("ok", call(API + "member_buy&op=check_password", "key", key, "password", "123456"));
        // Task calls carry their parameters in the query string, so call posts an empty form. Task
        // 2 is refused while the profile is incomplete. Task 1, the check-in, succeeds once and is
        // refused the second time on the same day.
        assertEquals("请先完善个人资料", call("https://www.shop.example/mapi/mission/finishMission?key=" + key + "&mission_type=2&config_id=2"));
        assertEquals("ok", call("https://www.shop.example/mapi/mission/finishMission?key=" + key + "&mission_type=1&config_id=1"));
        assertEquals("今日已签到", call("https://www.shop.example/mapi/mission/finishMission?key=" + key + "&mission_type=1&config_id=1"));
        // A receiving account number of "12" is refused as a wrong bank account.
        assertEquals("银行账号有误", call(API + "member_index&op=add_receive_account", "key", key, "id", "851", "account_num", "12",
                "deposit_bank", "b", "deposit_other_bank", "c"));
    }
}
