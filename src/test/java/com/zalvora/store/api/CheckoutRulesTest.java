/*
 * Checks the check-out and payment rules of the in-process ShopServer by sending requests through
 * the app's own ApiClient. It also reads and edits the server's state tables directly to set up
 * cases and verify their effects. setUp starts the server, lets earlier replies settle and logs in
 * member 1, so every call in a test is made as that member. call() sends a request and spins the
 * main looper until its callback fires. The tests cover the settlement preview and coupons, what
 * submit and cancel do to stock, coupons and credit, balance payment, and order states with
 * reviews.
 */
package com.zalvora.store.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bridevex.app.baseblock.network.RequestConfig;
import com.bridevex.app.baseblock.network.RequestParams;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.squareup.okhttp.Request;
import com.zalvora.store.common.PasswordEncoder;
import com.zalvora.store.server.Json;
import com.zalvora.store.server.ShopServer;
import com.zalvora.store.ui.activity.Screens;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The rules check-out and payment rest on: totals, freight, coupons, credit, the cart after submit, pay password. */
@RunWith(RobolectricTestRunner.class)
public class CheckoutRulesTest {

    /**
     * The server from setUp, whose tables the tests read and change between calls.
     */
    private ShopServer server;

    @Before
    public void setUp() {
        server = ShopServer.start();
        // a late reply to an earlier test's request would put back that test's token
        Screens.settle();
        // Every request in the test is made as member 1.
        Screens.login("1");
    }

    /** Sends the request as the app does and waits for the JSON reply. */
    static JSONObject call(String path, String... keyValues) throws Exception {
        RequestParams params = ApiClient.newParams();
        // keyValues are taken in key-then-value pairs, and an odd count throws
        // ArrayIndexOutOfBoundsException on the last key.
        for (int i = 0; i < keyValues.length; i += 2) {
            params.put(keyValues[i], keyValues[i + 1]);
        }
        // This is a one-element array so the anonymous callback can store either the reply or the
        // exception.
        final Object[] reply = new Object[1];
        RequestConfig config = new RequestConfig() {
            @Override public void onSuccess(Object result) { reply[0] = result; }
            @Override public void onFailure(Request request, Exception e) { reply[0] = e; }
        };
        ApiClient.request(path, params, config);
        // The method polls for up to 10 seconds, sleeping 10 ms and running queued main-looper
        // tasks on each turn, because the callbacks are posted there.
        long end = System.currentTimeMillis() + 10000;
        while (reply[0] == null && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        // A timeout (null), a failure exception or any non-JSON result fails here, and the message
        // shows what arrived.
        assertTrue("no JSON reply: " + reply[0], reply[0] instanceof JSONObject);
        return (JSONObject) reply[0];
    }

    private JsonObject row(String table, String id) {
        return Json.find(server.state.table(table), "id", id);
    }

    @Test
    public void totalsFreightCouponsAndCredit() throws Exception {
        // For the selected lines the goods total 64.60, plus 10.00 freight, is 74.60. The promote
        // text asks for 34.40 more, which is 99 − 64.60, to get free shipping.
        JSONObject preview = call("/api/cart/settle").getJSONObject("data");
        assertEquals(64.60, preview.getDouble("cart_amount"), 0.001);
        assertEquals("10.00", preview.getString("affix_money"));
        assertEquals("74.60", preview.getString("real_pay"));
        assertEquals("再购\u00A534.40即可免运费", preview.getString("promote_text"));
        assertEquals("1", preview.getString("coupon_num"));
        assertEquals(7.0, preview.getDouble("balance"), 0.001);
        assertEquals(1, preview.getInt("is_balance"));

        // Coupon 2 is worth 10.00 and cancels the freight (74.60 − 10.00 = 64.60), while coupon 1
        // is refused at this amount.
        JSONObject withFreeShipping = call(ApiPaths.SUBMIT_COUPON, "use_coupon_id", "2").getJSONObject("data");
        assertEquals(10.0, withFreeShipping.getDouble("coupon_value"), 0.001);
        assertEquals("64.60", withFreeShipping.getString("real_pay"));
        assertEquals("400", call(ApiPaths.SUBMIT_COUPON, "use_coupon_id", "1").getString("code"));

        row("carts", "3").addProperty("selected", "1");
        JSONObject over99 = call("/api/cart/settle").getJSONObject("data");
        assertEquals("0.00", over99.getString("affix_money"));
        assertEquals("0", over99.getString("is_show_prompt"));
        // At the higher total coupon 1 becomes usable and coupon 2 is refused.
        JSONObject newUser = call(ApiPaths.SUBMIT_COUPON, "use_coupon_id", "1").getJSONObject("data");
        assertEquals("143.60", newUser.getString("real_pay"));
        assertEquals("400", call(ApiPaths.SUBMIT_COUPON, "use_coupon_id", "2").getString("code"));
    }

    @Test
    public void submitTakesCouponCreditAndStockAndEmptiesOnlyTheBoughtLines() throws Exception {
        // Submitting pays 74.60 less the 10.00 coupon and the 7.00 credit, which gives the 57.60
        // still to pay.
        JSONObject reply = call(ApiPaths.SUBMIT_ORDER, "addr_id", "1", "use_coupon_id", "2", "use_credit", "1", "is_global", "0");
        assertEquals("200", reply.getString("code"));
        JSONObject data = reply.getJSONObject("data");
        assertEquals(57.60, data.getDouble("left_amount"), 0.001);
        assertEquals(7.0, data.getDouble("balance_price"), 0.001);
        assertEquals(1, server.state.table("carts").size());
        assertEquals("3", Json.str(server.state.table("carts").get(0).getAsJsonObject(), "id"));
        assertEquals("198", Json.str(row("goods", "101"), "stock"));
        assertEquals("1", Json.str(row("user_coupons", "2"), "status"));
        assertEquals(0.0, call(ApiPaths.USER_BALANCE).getJSONObject("data").getDouble("bonus"), 0.001);
        // With no selected lines left, a second submit is refused with code 31059.
        assertEquals("31059", call(ApiPaths.SUBMIT_ORDER, "addr_id", "1").getString("code"));

        String orderId = data.getString("order_id");
        // Cancelling the order gives back the coupon, the 7.00 credit and the stock.
        assertEquals("200", call(ApiPaths.CANCEL_ORDER, "order_id", orderId).getString("code"));
        assertEquals("0", Json.str(row("user_coupons", "2"), "status"));
        assertEquals(7.0, call(ApiPaths.USER_BALANCE).getJSONObject("data").getDouble("bonus"), 0.001);
        assertEquals("200", Json.str(row("goods", "101"), "stock"));
    }

    @Test
    public void balancePaymentChecksThePayPasswordThenTheBalance() throws Exception {
        // A payment with no password and one with a wrong password both get code 31064.
        assertEquals("31064", call(ApiPaths.BALANCE_PAY, "order_id", "2001").getString("code"));
        assertEquals("31064", call(ApiPaths.BALANCE_PAY, "order_id", "2001", "pay_password", PasswordEncoder.encode("654321")).getString("code"));
        // A balance of 98.99 is refused and one of 100.00 pays, leaving 1.00, so the order comes
        // to 99.00.
        row("users", "1").addProperty("balance", "98.99");
        String right = PasswordEncoder.encode("123456");
        assertEquals("400", call(ApiPaths.BALANCE_PAY, "order_id", "2001", "pay_password", right).getString("code"));
        row("users", "1").addProperty("balance", "100.00");
        assertEquals("200", call(ApiPaths.BALANCE_PAY, "order_id", "2001", "pay_password", right).getString("code"));
        assertEquals("1.00", Json.str(row("users", "1"), "balance"));
        assertEquals("shipping", Json.str(row("orders", "2001"), "status"));
        // Once the order is shipping, paying it again gets code 34413.
        assertEquals("34413", call(ApiPaths.BALANCE_PAY, "order_id", "2001", "pay_password", right).getString("code"));

        // A copy of order 2001 is made as a new order 2101 that belongs to member 2 and is still
        // paying, and member 2 is refused with code 31084 when using member 1's password.
        JsonElement order = row("orders", "2001").deepCopy();
        order.getAsJsonObject().addProperty("id", "2101");
        order.getAsJsonObject().addProperty("user_id", "2");
        order.getAsJsonObject().addProperty("status", "paying");
        server.state.table("orders").add(order);
        Screens.login("2");
        assertEquals("31084", call(ApiPaths.BALANCE_PAY, "order_id", "2101", "pay_password", right).getString("code"));
    }

    @Test
    public void ordersChangeOnlyFromTheirStatesAndReviewsFinishThem() throws Exception {
        // Each action tried on an order in the wrong state gets 400, and so does a lookup of an
        // order id that does not exist.
        assertEquals("400", call(ApiPaths.DELETE_ORDER, "order_id", "2001").getString("code"));
        assertEquals("400", call(ApiPaths.CONFIRM_RECEIVE, "order_id", "2002").getString("code"));
        assertEquals("400", call(ApiPaths.ORDER_REFUND, "order_id", "2002").getString("code"));
        assertEquals("400", call(ApiPaths.CANCEL_ORDER, "order_id", "2002").getString("code"));
        assertEquals("400", call(ApiPaths.ORDER_DETAIL, "order_id", "9999").getString("code"));

        String jpeg = android.util.Base64.encodeToString(new byte[] {(byte) 0xff, (byte) 0xd8, (byte) 0xff, 1}, android.util.Base64.DEFAULT);
        // A review with a degree of 0.0 is refused, a picture string that is not an image is
        // refused, one with the jpeg bytes is accepted, and a second review of the same product is
        // refused.
        assertEquals("400", call(ApiPaths.SUBMIT_PRODUCT_COMMENT, "order_id", "2004", "product_id", "201", "status", "1",
                "degree", "0.0").getString("code"));
        assertEquals("400", call(ApiPaths.SUBMIT_PRODUCT_COMMENT, "order_id", "2004", "product_id", "201", "status", "1",
                "degree", "5.0", "pictures", "bm90IGFuIGltYWdl").getString("code"));
        assertEquals("200", call(ApiPaths.SUBMIT_PRODUCT_COMMENT, "order_id", "2004", "product_id", "201", "status", "1",
                "degree", "5.0", "pictures", jpeg).getString("code"));
        assertEquals("400", call(ApiPaths.SUBMIT_PRODUCT_COMMENT, "order_id", "2004", "product_id", "201", "status", "1",
                "degree", "5.0").getString("code"));
        // The order stays evaluating until its other product, 302, is reviewed, and then it
        // becomes finished.
        assertEquals("evaluating", Json.str(row("orders", "2004"), "status"));
        assertEquals("200", call(ApiPaths.SUBMIT_PRODUCT_COMMENT, "order_id", "2004", "product_id", "302", "status", "1",
                "degree", "3.0").getString("code"));
        assertEquals("finished", Json.str(row("orders", "2004"), "status"));
        JSONObject viewed = call(ApiPaths.VIEW_PRODUCT_COMMENT, "order_id", "2004", "product_id", "201").getJSONObject("data");
        assertEquals(1, viewed.getJSONArray("pictures_path").length());
    }
}
