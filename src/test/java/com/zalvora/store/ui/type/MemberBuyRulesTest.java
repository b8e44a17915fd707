/*
 * Calls the shop server's endpoints directly through HttpHelper.post, without any screen, using a
 * session key opened for user "1". post builds a form from the key and name-value pairs and
 * returns the reply's "datas" payload, or its "error" text when datas is an object with an error.
 * Tests then parse the payload or compare it as text, and read server tables to check carts,
 * stock, balances, gift cards and coupons.
 */
package com.zalvora.store.ui.type;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.zalvora.store.http.HttpHelper;
import com.zalvora.store.server.Json;
import com.zalvora.store.server.Session;
import com.zalvora.store.server.ShopServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

/** The server's rules under the cart and the check-out: stock, freight, vouchers, the pre-deposit, addresses. */
@RunWith(RobolectricTestRunner.class)
public class MemberBuyRulesTest {
    /**
     * Base for the act-style endpoints; the checkout, order save and voucher transfer calls use
     * full mapi urls instead.
     */
    private static final String API = "https://www.shop.example/app/v1.6/index.php?act=";
    private String key;

    @Before
    public void start() {
        ShopServer.start();
        // Session.open gives the key that post sends with every request as user 1.
        key = Session.open(Json.find(ShopServer.get().state.table("users"), "id", "1"));
    }

    /** The payload of a POST, or its error. */
    private String post(String url, String... params) throws Exception {
        Map<String, String> form = new HashMap<>();
        form.put("key", key);
        // Params are read as name-value pairs, so callers must pass an even count.
        for (int i = 0; i < params.length; i += 2) {
            form.put(params[i], params[i + 1]);
        }
        JSONObject reply = new JSONObject(HttpHelper.post(url, form).body().string());
        Object datas = reply.get("datas");
        // Non-object payloads, such as the "1" returned by a successful call, come back through
        // toString.
        return datas instanceof JSONObject && ((JSONObject) datas).has("error") ? ((JSONObject) datas).getString("error") : datas.toString();
    }

    private String qty(String cartId) {
        // Reads a cart line's quantity as text; the line must still exist.
        return Json.find(ShopServer.get().state.table("carts"), "id", cartId).get("qty").getAsString();
    }

    @Test
    public void theCartKeepsToTheStockAndTakesTheGuestCartAtLogin() throws Exception {
        assertEquals("库存不足，最多可购买200件", new JSONObject(post(API + "member_cart&op=cart_edit_quantity", "cart_id", "1", "quantity", "500")).getString("msg"));
        assertEquals("200", qty("1"));
        // Goods 303 is off sale, so adding it returns an error.
        assertEquals("该商品已下架", post(API + "member_cart&op=cart_add", "goods_id", "303", "quantity", "1"));
        post(API + "member_cart&op=cart_batchadd", "cartlist", "102,2|301,1|303,1|");
        assertEquals("3", qty("2"));
        // The counts total the cart's quantities after these edits, 205 in all, with no drugs.
        assertEquals("{\"goods_count\":205,\"drug_count\":0,\"total_count\":205}", post(API + "member_cart&op=cart_count"));
    }

    @Test
    public void aGiftRuleIsChosenOnlyOnceTheStoreLinesReachIt() throws Exception {
        String url = API + "member_cart&op=cart_change_prmotion";
        assertEquals("未满足赠品条件", post(url, "promo_flag", "manzeng-1", "manzeng_rule_id", "2"));
        post(API + "member_cart&op=cart_edit_quantity", "cart_id", "3", "quantity", "3");
        assertEquals("1", post(url, "promo_flag", "manzeng-1", "manzeng_rule_id", "2"));
        assertEquals("2", new JSONObject(post(API + "member_cart&op=getManzengRuleinfo", "manzeng_id", "1")).getString("fit_promotion"));
    }

    @Test
    public void freightAndVouchersFollowTheStoreSum() throws Exception {
        JSONObject small = new JSONObject(post("https://www.shop.example/mapi/checkout", "ifcart", "1", "cart_id", "1|1")).getJSONObject("store_cart_list").getJSONObject("1");
        assertEquals("10.00", small.getString("goods_freight"));
        assertEquals("2", small.getJSONObject("store_voucher_list").keys().next());
        JSONObject free = new JSONObject(post("https://www.shop.example/mapi/checkout", "ifcart", "1", "cart_id", "3|1", "use_vouchers", "2")).getJSONObject("store_cart_list").getJSONObject("1");
        assertEquals("0.00", free.getString("goods_freight"));
        assertEquals("0.00", free.getString("store_voucher_discount_total"));
        JSONObject twenty = new JSONObject(post("https://www.shop.example/mapi/checkout", "ifcart", "1", "cart_id", "3|1", "use_vouchers", "1"));
        // With voucher 1 instead, the order amount is 79.00.
        assertEquals("79.00", twenty.getString("order_amount"));
    }

    @Test
    public void thePreDepositPaysWhatItCoversAndTheRestWaits() throws Exception {
        // The 30.00 balance is used up on the order; payment_success is 0 because part of the
        // amount is still unpaid.
        Json.find(ShopServer.get().state.table("users"), "id", "1").addProperty("balance", "30.00");
        JSONObject saved = new JSONObject(post("https://www.shop.example/mapi/order/save", "ifcart", "1", "cart_id", "1|2,2|1",
                "pd_pay", "1", "password", "123456"));
        assertEquals(0, saved.getInt("payment_success"));
        assertEquals("0.00", Json.find(ShopServer.get().state.table("users"), "id", "1").get("balance").getAsString());
        assertNull(Json.find(ShopServer.get().state.table("carts"), "id", "1"));
        assertEquals("198", Json.find(ShopServer.get().state.table("goods"), "id", "101").get("stock").getAsString());
        JSONObject payInfo = new JSONObject(post(API + "member_buy&op=pay", "pay_sn", saved.getString("pay_sn"))).getJSONObject("pay_info");
        // After the 30.00 from the balance, 39.70 is left to pay.
        assertEquals("39.70", payInfo.getString("pay_amount"));
        // The balance is now 0.00, so another pre-deposit payment is refused.
        assertEquals("余额不足", post("https://www.shop.example/mapi/order/save", "ifcart", "1", "cart_id", "3|1", "pd_pay", "1", "password", "123456"));
    }

    @Test
    public void anAddressNeedsADistrictOfItsCity() throws Exception {
        // Area 440104 is not a district of city 440300, so the address is refused; with area
        // 440305 the district passes, and the short phone number is refused instead.
        assertEquals("请选择所在地区", post(API + "member_address&op=address_add", "true_name", "Ann", "mob_phone", "13800000001",
                "city_id", "440300", "area_id", "440104", "address", "1 号"));
        assertEquals("请填写正确的手机号码", post(API + "member_address&op=address_add", "true_name", "Ann", "mob_phone", "1380000",
                "city_id", "440300", "area_id", "440305", "address", "1 号"));
    }

    @Test
    public void giftCardsPayWhatTheyHoldAndVouchersCanBeGiven() throws Exception {
        // Gift card 801 cannot cover 90.00 but can cover 80.00, which empties it and leaves 19.00
        // of the order to pay.
        assertEquals("礼品卡不可用", post("https://www.shop.example/mapi/order/save", "ifcart", "1", "cart_id", "3|1", "use_card_info", "801|90.00"));
        JSONObject saved = new JSONObject(post("https://www.shop.example/mapi/order/save", "ifcart", "1", "cart_id", "3|1", "use_card_info", "801|80.00"));
        assertEquals(80.0, saved.getDouble("card_pd_amount"), 0.001);
        assertEquals("0.00", Json.find(ShopServer.get().state.table("gift_cards"), "card_id", "801").get("card_price").getAsString());
        assertEquals("19.00", Json.find(ShopServer.get().state.table("orders"), "pay_sn", saved.getString("pay_sn")).get("left_amount").getAsString());

        // A voucher cannot be given to the member's own phone number; giving it to another member
        // returns "1" and moves coupon 1 to user 2.
        assertEquals("不能转赠给自己", post("https://www.shop.example/mapi/voucher/voucherTurnAdd", "voucher_id", "1", "user", "13800000001"));
        assertEquals("1", post("https://www.shop.example/mapi/voucher/voucherTurnAdd", "voucher_id", "1", "user", "13800000002"));
        assertEquals("2", Json.find(ShopServer.get().state.table("user_coupons"), "id", "1").get("user_id").getAsString());
    }
}
