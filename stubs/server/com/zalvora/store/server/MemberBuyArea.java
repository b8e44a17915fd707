// Part of the shop server stand-in: generation B's check-out. The order preview (/mapi/checkout) is computed from
// the chosen cart lines (or goods, when bought at once), the address, the store vouchers (tables "coupons" and
// "user_coupons"), freight and cross-border tax; saving it (/mapi/order/save) makes one order per store (table
// "orders") under one pay_sn, takes the pre-deposit (users.balance, with the pay password) and empties those cart
// lines. Paying the rest: the payment list of the shop; the third-party services only get their order data here and
// their SDK stand-ins answer "not paid"; the bank-card gateway answers "not paid" itself.
package com.zalvora.store.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Registers generation B's check-out, payment and voucher routes. build parses the cart_id pairs
 * into Items grouped by store in a Preview, checks that each goods is on sale and has enough
 * stock, and picks the address. It then sets each store's freight and tax from the constants
 * shared with CheckoutArea and applies at most one of the user's chosen unused coupons per store.
 * checkout renders that Preview with previewJson, while save rebuilds it the same way and writes
 * one order per store under a shared pay_sn, spending the pre-deposit and gift-card shares store
 * by store, lowering stock, marking used coupons and removing the bought cart lines. Each payment
 * handler first calls unpaid, which sums left_amount over the user's orders of the pay_sn that are
 * still "paying", and refuses when there are no such orders or nothing is left to pay.
 */
final class MemberBuyArea implements ShopServer.Area {

    /** A store's goods from this amount on ship free (the shop's rule, as in generation A's check-out). */
    static final double FREE_FREIGHT_FROM = CheckoutArea.FREE_FREIGHT_FROM;
    static final double FREIGHT = CheckoutArea.FREIGHT;
    static final double TAX_RATE = CheckoutArea.TAX_RATE;

    @Override
    public void register(ShopServer server) {
        server.path("/mapi/checkout", this::checkout);
        server.path("/mapi/order/save", this::save);
        server.act("member_buy", "checkAvailArea", this::checkAvailArea);
        server.act("member_buy", "pay", this::pay);
        server.act("gonggao", "addr", this::notice);
        server.act("member_payment", "wx_app_pay3", this::weixin);
        server.act("member_payment", "alipay_native_pay", r -> alipay(r, "pay_sn", "signStr"));
        server.act("member_payment", "get_global_alipay", r -> alipay(r, "payordersn", "data"));
        server.path("/mapi/hipopay/aliPay", r -> alipay(r, "payOrderSn", null));
        server.act("member_payment", "upacp_app_pay", this::unionPay);
        server.act("member_payment", "ajax_umfintech_getbaninfo", this::bankInfo);
        for (String inter : new String[] {"", "inter_"}) {
            server.act("member_payment", "ajax_umfintech_" + inter + "go_to_pay_step1", this::bankStep1);
            server.act("member_payment", "ajax_umfintech_" + inter + "go_to_pay_step2", this::bankStep2);
            server.act("member_payment", "ajax_umfintech_" + inter + "go_to_pay_step3", this::bankStep3);
        }
        server.act("member_order", "order_authentication", this::authentication);
        server.act("member_order", "get_gio_info", this::payerInfo);
        server.act("special", "orderEndToSpecial", r -> Reply.generationB(Json.obj("special_id",
                Json.str(ShopServer.get().state.object("app_settings"), "order_end_special_id"))));
        server.path("/mapi/voucher/getAllVoucherList", this::voucherList);
        server.path("/mapi/voucher/exchangeCoupon", this::exchange);
    }

    static double round(double v) {
        return CheckoutArea.round(v);
    }

    static String date(double seconds) {
        return new SimpleDateFormat("yyyy.MM.dd").format(new Date((long) seconds * 1000));
    }

    /** Whether the coupon may serve this goods: all goods, its brand, or the goods itself. */
    static boolean covers(JsonObject coupon, JsonObject goods) {
        String scope = Json.str(coupon, "scope");
        return "all".equals(scope) || ("brand".equals(scope) && Json.str(goods, "brand_id").equals(Json.str(coupon, "brand_id")))
                || ("goods".equals(scope) && Json.str(goods, "id").equals(Json.str(coupon, "goods_id")));
    }

    /** One goods of the order being built. */
    static final class Item {
        JsonObject goods;
        String specId;
        int qty;
        JsonObject line;
        double price;
    }

    /** The goods of one store in the order being built, and its amounts. */
    static final class StoreOrder {
        JsonObject store;
        final List<Item> items = new ArrayList<>();
        final JsonObject usable = new JsonObject();
        final JsonObject deny = new JsonObject();
        JsonObject voucher;
        boolean global;
        double goods;
        double freight;
        double tax;
        double discount;

        double total() {
            return round(Math.max(goods + freight + tax - discount, 0));
        }
    }

    /** The order being built. */
    static final class Preview {
        final Map<String, StoreOrder> stores = new LinkedHashMap<>();
        JsonObject address;
        boolean rx;

        double sum(String what) {
            double s = 0;
            for (StoreOrder o : stores.values()) {
                s += "goods".equals(what) ? o.goods : "freight".equals(what) ? o.freight : "tax".equals(what) ? o.tax
                        : "discount".equals(what) ? o.discount : o.total();
            }
            return round(s);
        }
    }

    /** What a coupon takes off a store's order, or -1 when it cannot be used there. */
    static double couponValue(StoreOrder o, JsonObject coupon) {
        long now = System.currentTimeMillis() / 1000;
        if (o.global || now < Json.num(coupon, "start_time") || now > Json.num(coupon, "end_time")) {
            return -1;
        }
        if ("3".equals(Json.str(coupon, "type"))) {
            return o.freight > 0 ? Math.min(o.freight, Json.num(coupon, "amount")) : -1;
        }
        double base = 0;
        for (Item item : o.items) {
            base += covers(coupon, item.goods) ? item.price * item.qty : 0;
        }
        return base > 0 && base >= Json.num(coupon, "min_amount") ? Math.min(Json.num(coupon, "amount"), base) : -1;
    }

    /** A voucher (a coupon the user holds, or one to take) as the app reads it. */
    static JsonObject voucher(JsonObject coupon, JsonObject owned, String storeId) {
        String start = date(Json.num(coupon, "start_time"));
        String end = date(Json.num(coupon, "end_time"));
        return Json.obj("voucher_id", owned == null ? "" : Json.str(owned, "id"), "voucher_t_id", Json.str(coupon, "id"),
                "voucher_store_id", storeId, "voucher_price", Json.str(coupon, "amount"),
                "voucher_limit", Json.str(coupon, "min_amount"), "voucher_title", Json.str(coupon, "name"),
                "coupon_name", Json.str(coupon, "name"), "desc", Json.str(coupon, "description"),
                "voucher_desc", Json.str(coupon, "description"), "coupon_type", "goods".equals(Json.str(coupon, "scope")) ? "1" : "0",
                "goods_id", Json.str(coupon, "goods_id"), "start_validity_time", Json.str(coupon, "start_time"), "voucher_t_color", "#ff4b6a",
                "store_tag", "", "store_tag_color", "", "is_give", "", "voucher_start_date_str", start,
                "voucher_end_date_str", end, "voucher_date_str", start + "-" + end,
                "start_validity_time_str", start, "end_validity_time_str", end);
    }

    /**
     * Builds the order from the parameters: cart_id "id|quantity,..." (cart line ids, or goods ids when ifcart is
     * not 1), address_id, use_vouchers "id,id". Returns the Reply refusing it, or the Preview.
     */
    static Object build(Request request, JsonObject user) {
        Preview p = new Preview();
        boolean fromCart = "1".equals(request.param("ifcart"));
        for (String part : request.param("cart_id", "").split(",")) {
            String[] pair = part.split("\\|");
            if (pair.length != 2) {
                continue;
            }
            Item item = new Item();
            try {
                item.qty = Integer.parseInt(pair[1].trim());
            } catch (NumberFormatException e) {
                return Reply.error("购买数量不正确");
            }
            if (fromCart) {
                item.line = MemberCartArea.line(user, pair[0].trim());
                item.goods = item.line == null ? null : MemberCartArea.goods(Json.str(item.line, "goods_id"));
                item.specId = item.line == null ? "" : Json.str(item.line, "spec_id");
            } else {
                JsonObject[] sku = GoodsArea.sku(pair[0].trim());
                item.goods = sku == null ? null : sku[0];
                JsonObject spec = sku == null ? null : sku[1];
                item.specId = spec == null ? "" : Json.str(spec, "id");
            }
            if (item.goods == null || item.qty < 1) {
                return Reply.error("购物车商品已失效，请重新选择");
            }
            if (!"1".equals(Json.str(item.goods, "state")) || item.qty > MemberCartArea.stock(item.goods, item.specId)) {
                return Reply.error(Json.str(item.goods, "name") + " 库存不足");
            }
            item.price = MemberCartArea.price(item.goods, item.specId, item.qty);
            if (!fromCart) {
                // a goods bought at once may be bought at the member's bargain price, or at its group price
                item.price = BargainArea.price(user, request.param("bargain_goods_id", ""), item.goods, item.price);
                item.price = "1".equals(request.param("pintuan")) ? PintuanArea.price(item.goods, item.price) : item.price;
            }
            p.rx |= MemberCartArea.prescription(item.goods);
            JsonObject store = MemberCartArea.store(item.goods);
            StoreOrder o = p.stores.get(Json.str(store, "id"));
            if (o == null) {
                o = new StoreOrder();
                o.store = store;
                p.stores.put(Json.str(store, "id"), o);
            }
            o.items.add(item);
            o.global |= MemberCartArea.global(item.goods);
            o.goods += item.price * item.qty;
        }
        if (p.stores.isEmpty()) {
            return Reply.error("请选择想要购买的商品");
        }
        String addressId = request.param("address_id", "");
        p.address = addressId.isEmpty() ? MemberAddressArea.preferred(user) : MemberAddressArea.find(user, addressId);
        if (!addressId.isEmpty() && p.address == null) {
            return Reply.error("收货地址不存在");
        }
        List<String> chosen = new ArrayList<>();
        for (String id : request.param("use_vouchers", "").split(",")) {
            chosen.add(id.trim());
        }
        for (StoreOrder o : p.stores.values()) {
            o.goods = round(o.goods);
            o.freight = o.goods >= FREE_FREIGHT_FROM ? 0 : FREIGHT;
            o.tax = o.global ? round(o.goods * TAX_RATE) : 0;
            for (JsonElement e : ShopServer.get().state.table("user_coupons")) {
                JsonObject owned = e.getAsJsonObject();
                JsonObject coupon = Json.find(ShopServer.get().state.table("coupons"), "id", Json.str(owned, "coupon_id"));
                if (coupon == null || !Json.str(user, "id").equals(Json.str(owned, "user_id")) || !"0".equals(Json.str(owned, "status"))) {
                    continue;
                }
                double value = couponValue(o, coupon);
                JsonObject v = voucher(coupon, owned, Json.str(o.store, "id"));
                if (value < 0) {
                    o.deny.add(Json.str(owned, "id"), v);
                } else {
                    o.usable.add(Json.str(owned, "id"), v);
                    if (o.voucher == null && chosen.remove(Json.str(owned, "id"))) {
                        o.voucher = v;
                        o.discount = round(value);
                    }
                }
            }
        }
        return p;
    }

    /** The order preview the confirm screen is built from. */
    static JsonObject previewJson(JsonObject user, Preview p) {
        JsonObject stores = new JsonObject();
        for (StoreOrder o : p.stores.values()) {
            JsonArray goodsList = new JsonArray();
            for (Item item : o.items) {
                JsonObject spec = MemberCartArea.spec(item.goods, item.specId);
                goodsList.add(Json.obj("goods_id", Json.str(item.goods, "id"), "goods_name", Json.str(item.goods, "name"),
                        "goods_price", Json.money(item.price), "goods_num", String.valueOf(item.qty),
                        "goods_image_url", Json.str(item.goods, "image"), "goods_spec", spec == null ? "" : Json.str(spec, "name"),
                        "promotion_label_name", Json.str(item.goods, "special_price").isEmpty() ? "" : "特价",
                        "premiums", false, "is_own_shop", "1".equals(Json.str(o.store, "id")) ? "1" : "0", "rebate_scale", "",
                        "tax_price", Json.money(o.global ? item.price * item.qty * TAX_RATE : 0)));
            }
            stores.add(Json.str(o.store, "id"), Json.obj("store_name", Json.str(o.store, "name"), "goods_list", goodsList,
                    // none is an empty list, as the shop's PHP sends it: the app reads only an object's names
                    "store_voucher_list", o.usable.size() == 0 ? new JsonArray() : o.usable,
                    "store_voucher_deny_list", o.deny.size() == 0 ? new JsonArray() : o.deny,
                    "store_voucher_info", o.voucher == null ? new JsonObject() : o.voucher,
                    "store_voucher_discount_total", Json.money(o.discount), "goods_freight", Json.money(o.freight),
                    "store_tax_price_total", Json.money(o.tax), "store_order_original_total", Json.money(o.goods),
                    "store_order_total", Json.money(o.total())));
        }
        boolean global = false;
        for (StoreOrder o : p.stores.values()) {
            global |= o.global;
        }
        double balance = Json.num(user, "balance");
        JsonObject a = p.address;
        return Json.obj("first_store_id", p.stores.keySet().iterator().next(), "store_cart_list", stores,
                "address_info", a == null ? null : MemberAddressArea.view(a), "vat_hash", "vat" + Json.str(user, "id"),
                "available_rc_balance", String.valueOf(VoucherCardArea.usable(user).size()), "ifshow_offpay", "false", "can_pd_pay", balance > 0 ? "true" : "false",
                "available_predeposit", Json.money(balance),
                "inv_info", Json.obj("goods_inv", global ? "0" : "1", "content", global ? "海外购商品不支持开发票" : "不需要发票",
                        "invoice_price", Json.money(p.sum("total"))),
                "goods_total", Json.money(p.sum("goods")), "freight_total", Json.money(p.sum("freight")),
                "tax_price_total", Json.money(p.sum("tax")), "voucher_total", Json.money(p.sum("discount")),
                "order_discount_total", "0.00", "handpick_discount_total", "0.00", "order_amount", Json.money(p.sum("total")));
    }

    private Reply checkout(Request request) {
        JsonObject user = Session.user(request);
        if (user == null) {
            return MemberCartArea.notLoggedIn();
        }
        Object built = build(request, user);
        return built instanceof Reply ? (Reply) built : Reply.generationB(previewJson(user, (Preview) built));
    }

    /** Null when the pay password is the user's; else the refusal. */
    static Reply refusePassword(JsonObject user, String password) {
        if (Json.str(user, "pay_password").isEmpty()) {
            return Reply.error("请先设置支付密码");
        }
        return WalletArea.payPasswordMatches(user, password) ? null : Reply.error("支付密码错误，请重新输入");
    }

    /**
     * Creates the orders of the preview: the address is needed, prescription goods need the person who takes them
     * (sick_id), paying from the pre-deposit needs the pay password; stock is lowered, the chosen vouchers are used
     * and the cart lines emptied.
     */
    private Reply save(Request request) {
        JsonObject user = Session.user(request);
        if (user == null) {
            return MemberCartArea.notLoggedIn();
        }
        Object built = build(request, user);
        if (built instanceof Reply) {
            return (Reply) built;
        }
        Preview p = (Preview) built;
        if (p.address == null) {
            return Reply.error("请选择收货地址");
        }
        JsonObject sick = Json.find(ShopServer.get().state.table("sick_users"), "id", request.param("sick_id", ""));
        if (p.rx && (sick == null || !Json.str(user, "id").equals(Json.str(sick, "user_id")))) {
            return Reply.error("请添加用药人信息");
        }
        double total = p.sum("total");
        double pd = 0;
        if ("1".equals(request.param("pd_pay"))) {
            Reply refused = refusePassword(user, request.param("password", ""));
            if (refused != null) {
                return refused;
            }
            pd = round(Math.min(total, Json.num(user, "balance")));
            if (pd <= 0) {
                return Reply.error("余额不足");
            }
        }
        List<Object[]> cards = new ArrayList<>();
        if (!request.param("use_card_info", "").isEmpty()) {
            cards = VoucherCardArea.shares(user, request.param("use_card_info"), total - pd);
            if (cards == null) {
                return Reply.error("礼品卡不可用");
            }
        }
        double rcb = 0;
        for (Object[] share : cards) {
            rcb += (Double) share[1];
        }
        rcb = round(rcb);
        String paySn = String.valueOf(8100000000L + Long.parseLong(ShopServer.get().state.nextId()));
        Map<String, String> messages = new LinkedHashMap<>();
        for (String m : request.param("pay_message", "").split(",")) {
            int bar = m.indexOf('|');
            if (bar > 0) {
                messages.put(m.substring(0, bar), m.substring(bar + 1));
            }
        }
        JsonObject invoice = Json.find(ShopServer.get().state.table("invoices"), "id", request.param("invoice_id", ""));
        double pdLeft = pd;
        String orderId = "";
        double left = 0;
        for (StoreOrder o : p.stores.values()) {
            String id = ShopServer.get().state.nextId();
            orderId = id;
            JsonArray goods = new JsonArray();
            for (Item item : o.items) {
                JsonObject spec = MemberCartArea.spec(item.goods, item.specId);
                goods.add(Json.obj("goods_id", Json.str(item.goods, "id"), "spec_id", item.specId, "name", Json.str(item.goods, "name"),
                        "image", Json.str(item.goods, "image"), "packing", spec == null ? Json.str(item.goods, "packing") : Json.str(spec, "name"),
                        "price", Json.money(item.price), "qty", String.valueOf(item.qty)));
                if (spec != null) {
                    spec.addProperty("stock", String.valueOf((int) Json.num(spec, "stock") - item.qty));
                }
                item.goods.addProperty("stock", String.valueOf((int) Json.num(item.goods, "stock") - item.qty));
                SpikeArea.sold(item.goods, item.qty, item.price);
            }
            double paid = round(Math.min(pdLeft, o.total()));
            pdLeft = round(pdLeft - paid);
            double card = 0;
            String cardId = "";
            for (Object[] share : cards) {
                double take = round(Math.min((Double) share[1], o.total() - paid - card));
                if (take > 0) {
                    JsonObject c = (JsonObject) share[0];
                    c.addProperty("card_price", Json.money(Json.num(c, "card_price") - take));
                    share[1] = round((Double) share[1] - take);
                    card = round(card + take);
                    cardId = cardId.isEmpty() ? Json.str(c, "card_id") : cardId;
                }
            }
            double orderLeft = round(o.total() - paid - card);
            left += orderLeft;
            boolean rx = false;
            for (Item item : o.items) {
                rx |= MemberCartArea.prescription(item.goods);
            }
            boolean receipt = invoice != null && Json.str(user, "id").equals(Json.str(invoice, "user_id")) && !o.global;
            ShopServer.get().state.table("orders").add(Json.obj("id", id, "order_sn", String.valueOf(20260000000L + Long.parseLong(id)),
                    "pay_sn", paySn, "user_id", Json.str(user, "id"), "store_id", Json.str(o.store, "id"),
                    "store_name", Json.str(o.store, "name"), "time", String.valueOf(System.currentTimeMillis() / 1000),
                    "status", orderLeft > 0 ? "paying" : "shipping", "audit_state", rx ? "100" : "", "is_global", o.global ? "1" : "0",
                    "goods", goods, "receiver_name", Json.str(p.address, "receiver_name"), "telephone", Json.str(p.address, "telephone"),
                    "addr_detail", MemberAddressArea.areaInfo(p.address) + " " + Json.str(p.address, "detail"),
                    "identity_number", Json.str(p.address, "identity_number"),
                    "leave_word", messages.containsKey(Json.str(o.store, "id")) ? messages.get(Json.str(o.store, "id")) : "",
                    "receive_header", receipt ? Json.str(invoice, "title") : "", "receive_content", receipt ? Json.str(invoice, "content") : "",
                    "goods_amount", Json.money(o.goods), "affix_money", Json.money(o.freight), "order_tax_amount", Json.money(o.tax),
                    "coupon_amount", Json.money(o.discount), "use_coupon_id", o.voucher == null ? "" : Json.str(o.voucher, "voucher_id"),
                    "full_reduce", "0.00", "balance", paid, "rcb_amount", card, "gift_card_id", cardId, "gift_card_amount", Json.money(card), "real_pay", Json.money(o.total()), "left_amount", Json.money(orderLeft),
                    "payment_id", orderLeft > 0 ? "" : "5", "payment_name", orderLeft > 0 ? "" : paid > 0 ? "余额支付" : "礼品卡支付",
                    "rx_exist", rx ? "1" : "0", "sick_id", rx && sick != null ? Json.str(sick, "id") : "",
                    "callback_phone", rx && sick != null ? Json.str(sick, "mobile") : "", "ordonnance_photo", "",
                    "logistics_id", "", "logistics_com", "", "en_logistics_com", "", "used_logistics_wap_api", "1"));
            if (o.voucher != null) {
                Json.find(ShopServer.get().state.table("user_coupons"), "id", Json.str(o.voucher, "voucher_id")).addProperty("status", "1");
            }
        }
        for (StoreOrder o : p.stores.values()) {
            for (Item item : o.items) {
                BargainArea.ordered(user, request.param("bargain_goods_id", ""), item.goods, orderId);
                if ("1".equals(request.param("pintuan"))) {
                    PintuanArea.join(user, item.goods);
                }
            }
        }
        if (pd > 0) {
            WalletArea.changeBalance(user, "订单支付", pd, false);
        }
        for (Iterator<JsonElement> it = ShopServer.get().state.table("carts").iterator(); it.hasNext(); ) {
            JsonElement line = it.next();
            for (StoreOrder o : p.stores.values()) {
                for (Item item : o.items) {
                    if (line == item.line) {
                        it.remove();
                    }
                }
            }
        }
        return Reply.generationB(Json.obj("payment_success", round(left) > 0 ? 0 : 1, "pay_sn", paySn,
                "payment_name", pd > 0 ? "余额支付" : rcb > 0 ? "礼品卡支付" : "", "payment_code", pd > 0 ? "predeposit" : "",
                "pd_amount", pd, "card_pd_amount", rcb, "select_voucher_type", "0"));
    }

    /** The user's orders of a pay_sn. */
    static List<JsonObject> orders(JsonObject user, String paySn) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : ShopServer.get().state.table("orders")) {
            JsonObject o = e.getAsJsonObject();
            if (!paySn.isEmpty() && paySn.equals(Json.str(o, "pay_sn")) && Json.str(user, "id").equals(Json.str(o, "user_id"))) {
                list.add(o);
            }
        }
        return list;
    }

    /** What is left to pay of the pay_sn named by the parameter, or the Reply refusing it. */
    static Object unpaid(Request request, String param) {
        JsonObject user = Session.user(request);
        if (user == null) {
            return MemberCartArea.notLoggedIn();
        }
        double left = 0;
        List<JsonObject> orders = orders(user, request.param(param, ""));
        for (JsonObject o : orders) {
            left += "paying".equals(Json.str(o, "status")) ? Json.num(o, "left_amount") : 0;
        }
        if (orders.isEmpty()) {
            return Reply.error("订单不存在");
        }
        return round(left) > 0 ? (Object) round(left) : Reply.error("订单已支付");
    }

    /** The payment menu of a pay_sn: what is paid already and the ways to pay the rest. */
    private Reply pay(Request request) {
        Object left = unpaid(request, "pay_sn");
        if (left instanceof Reply) {
            return (Reply) left;
        }
        double pd = 0;
        double rcb = 0;
        boolean global = false;
        for (JsonObject o : orders(Session.user(request), request.param("pay_sn"))) {
            pd += Json.num(o, "balance");
            rcb += Json.num(o, "rcb_amount");
            global |= "1".equals(Json.str(o, "is_global"));
        }
        JsonArray list = new JsonArray();
        for (JsonElement code : ShopServer.get().state.object("app_settings").getAsJsonArray(global ? "global_payments" : "payments")) {
            list.add(Json.obj("payment_code", code.getAsString()));
        }
        return Reply.generationB(Json.obj("pay_info", Json.obj("pay_sn", request.param("pay_sn"), "pay_amount", Json.money((Double) left),
                "payed_pd_amount", round(pd), "payed_rcb_amount", round(rcb), "pay_code", "", "payment_list", list)));
    }

    /** The prepay data for the WeChat app. */
    private Reply weixin(Request request) {
        Object left = unpaid(request, "pay_sn");
        if (left instanceof Reply) {
            return (Reply) left;
        }
        // The reply only imitates WeChat's app-pay parameters and never contacts WeChat: partnerid
        // is a fixed number, prepayid and noncestr are built from pay_sn, and sign is empty.
        // WeChat Pay issues the prepay id itself, and the app's pay request must carry a valid
        // signature.
        return Reply.generationB(Json.obj("appid", Json.str(ShopServer.get().state.object("app_settings"), "wx_app_id"),
                "partnerid", "1900000000", "prepayid", "wx" + request.param("pay_sn"), "noncestr", request.param("pay_sn"),
                "timestamp", String.valueOf(System.currentTimeMillis() / 1000), "package", "Sign=WXPay", "sign", ""));
    }

    /** The order string for Alipay, under the field the caller reads (or as the payload itself). */
    private Reply alipay(Request request, String param, String field) {
        Object left = unpaid(request, param);
        if (left instanceof Reply) {
            return (Reply) left;
        }
        // The order string holds only out_trade_no, total_amount and subject, with no app_id and
        // no signature. Alipay's app SDK expects a signed order string, so no payment can follow
        // from this one.
        String order = "out_trade_no=" + request.param(param) + "&total_amount=" + Json.money((Double) left) + "&subject=示例药城订单";
        return Reply.generationB(field == null ? order : Json.obj(field, order));
    }

    private Reply unionPay(Request request) {
        Object left = unpaid(request, "pay_sn");
        // The tn is built from pay_sn here, whereas UnionPay's app payment expects a transaction
        // number issued by UnionPay.
        return left instanceof Reply ? (Reply) left : Reply.generationB(Json.obj("tn", "tn" + request.param("pay_sn")));
    }

    /** The bank of a card number by its first digits (table "banks"). */
    private Reply bankInfo(Request request) {
        String card = request.param("cardid", "");
        for (JsonElement e : ShopServer.get().state.table("banks")) {
            JsonObject bank = e.getAsJsonObject();
            if (card.length() >= 16 && card.startsWith(Json.str(bank, "bin"))) {
                return Reply.generationB(Json.obj("status", "1", "message", "", "data", Json.obj("name_zh", Json.str(bank, "name"),
                        "code", Json.str(bank, "code"), "types", "[\"" + Json.str(bank, "type") + "\"]")));
            }
        }
        return Reply.generationB(Json.obj("status", "0", "message", "暂不支持该银行卡"));
    }

    private Reply bankStep1(Request request) {
        Object left = unpaid(request, "payordersn");
        if (left instanceof Reply) {
            return (Reply) left;
        }
        String trade = "T" + request.param("payordersn");
        return Reply.generationB(Json.obj("data", Json.obj("trade_no", trade, "payment", Json.obj("id", trade)),
                "orderinfo", Json.obj("data", Json.obj("order_list", new JsonArray()))));
    }

    /** The bank sends its code to the card's phone. */
    private Reply bankStep2(Request request) {
        Object left = unpaid(request, "payordersn");
        if (left instanceof Reply) {
            return (Reply) left;
        }
        Sms.send(request.param("media_id", ""));
        return Reply.generationB("1");
    }

    /** The gateway's answer: the bank's code is checked, and the card payment itself is not made here. */
    private Reply bankStep3(Request request) {
        Object left = unpaid(request, "payordersn");
        if (left instanceof Reply) {
            return (Reply) left;
        }
        if (!Sms.check(request.param("media_id", ""), request.param("verify_code", ""))) {
            return Reply.generationB(Json.obj("status", "0", "message", "验证码错误"));
        }
        // Even after a correct code the reply has status 0, so a card payment never completes and
        // the orders of the pay_sn stay "paying".
        return Reply.generationB(Json.obj("status", "0", "message", "银行卡支付未完成"));
    }

    /** Status 1 when a cross-border order of the pay_sn waits for the buyer's identity. */
    private Reply authentication(Request request) {
        JsonObject user = Session.user(request);
        if (user == null) {
            return MemberCartArea.notLoggedIn();
        }
        int status = 0;
        for (JsonObject o : orders(user, request.param("pay_sn", ""))) {
            status |= "1".equals(Json.str(o, "is_global")) && !"1".equals(Json.str(user, "authenticated")) ? 1 : 0;
        }
        return Reply.generationB(Json.obj("status", status));
    }

    /** The payer's real name of the cross-border orders of a pay_sn. */
    private Reply payerInfo(Request request) {
        JsonObject user = Session.user(request);
        if (user == null) {
            return MemberCartArea.notLoggedIn();
        }
        JsonArray list = new JsonArray();
        for (JsonObject o : orders(user, request.param("pay_sn", ""))) {
            if ("1".equals(Json.str(o, "is_global")) && !Json.str(user, "id_name").isEmpty()) {
                list.add(Json.obj("true_name", Json.str(user, "id_name")));
            }
        }
        return Reply.generationB(list);
    }

    /** The goods of goods_list that cannot be sent to the city (goods field "deny_city_ids"). */
    private Reply checkAvailArea(Request request) {
        JsonObject user = Session.user(request);
        if (user == null) {
            return MemberCartArea.notLoggedIn();
        }
        String city = request.param("city_id", "");
        JsonArray list = new JsonArray();
        for (String id : request.param("goods_list", "").split(",")) {
            JsonObject g = MemberCartArea.goods(id.trim());
            if (g == null || !g.has("deny_city_ids") || !g.getAsJsonArray("deny_city_ids").toString().contains("\"" + city + "\"")) {
                continue;
            }
            JsonObject item = Json.obj("goods_id", Json.str(g, "id"), "goods_image", Json.str(g, "image"), "goods_name", Json.str(g, "name"));
            for (JsonObject line : MemberCartArea.lines(user)) {
                if (id.trim().equals(Json.str(line, "goods_id")) && ("," + request.param("cart_id", "") + ",").contains("," + Json.str(line, "id") + ",")) {
                    item.addProperty("cart_id", Json.str(line, "id"));
                }
            }
            list.add(item);
        }
        return Reply.generationB(Json.obj("list", list));
    }

    /** The notice for deliveries to a city (table "notices"). */
    private Reply notice(Request request) {
        JsonObject n = Json.find(ShopServer.get().state.table("notices"), "city_id", request.param("city_id", ""));
        return n == null ? Reply.error("暂无公告") : Reply.generationB(Json.obj("g_content", Json.str(n, "content")));
    }

    /**
     * The vouchers for goods of goods_id "a,b": those the user may still take (voucher) and those taken already
     * (voucher_use).
     */
    private Reply voucherList(Request request) {
        JsonObject user = Session.user(request);
        if (user == null) {
            return MemberCartArea.notLoggedIn();
        }
        List<JsonObject> goods = new ArrayList<>();
        for (String id : request.param("goods_id", "").split(",")) {
            if (MemberCartArea.goods(id.trim()) != null) {
                goods.add(MemberCartArea.goods(id.trim()));
            }
        }
        JsonArray free = new JsonArray();
        JsonArray taken = new JsonArray();
        long now = System.currentTimeMillis() / 1000;
        for (JsonElement e : ShopServer.get().state.table("coupons")) {
            JsonObject c = e.getAsJsonObject();
            boolean serves = false;
            for (JsonObject g : goods) {
                serves |= covers(c, g);
            }
            if (!serves || now > Json.num(c, "end_time")) {
                continue;
            }
            JsonObject owned = null;
            for (JsonElement u : ShopServer.get().state.table("user_coupons")) {
                JsonObject uc = u.getAsJsonObject();
                if (Json.str(user, "id").equals(Json.str(uc, "user_id")) && Json.str(c, "id").equals(Json.str(uc, "coupon_id"))) {
                    owned = uc;
                }
            }
            JsonObject v = voucher(c, owned, Json.str(goods.get(0), "store_id"));
            boolean left = Json.num(c, "taken") < Json.num(c, "total");
            v.addProperty("enable", owned == null && left);
            v.addProperty("enable_str", owned != null ? "已领取" : left ? "立即领取" : "已领完");
            (owned == null ? free : taken).add(v);
        }
        return Reply.generationB(Json.obj("voucher", free, "voucher_use", taken));
    }

    /** Takes a coupon by its code: it must exist, be in date, have copies left and not be the user's yet. */
    private Reply exchange(Request request) {
        JsonObject user = Session.user(request);
        if (user == null) {
            return MemberCartArea.notLoggedIn();
        }
        String code = request.param("exchange_code", "").trim();
        JsonObject c = null;
        for (JsonElement e : ShopServer.get().state.table("coupons")) {
            c = code.equalsIgnoreCase(Json.str(e.getAsJsonObject(), "code")) ? e.getAsJsonObject() : c;
        }
        if (c == null) {
            return Reply.error("兑换码不存在");
        }
        if (System.currentTimeMillis() / 1000 > Json.num(c, "end_time")) {
            return Reply.error("优惠券已过期");
        }
        for (JsonElement e : ShopServer.get().state.table("user_coupons")) {
            JsonObject uc = e.getAsJsonObject();
            if (Json.str(user, "id").equals(Json.str(uc, "user_id")) && Json.str(c, "id").equals(Json.str(uc, "coupon_id"))) {
                return Reply.error("您已领取过该优惠券");
            }
        }
        if (Json.num(c, "taken") >= Json.num(c, "total")) {
            return Reply.error("优惠券已领完");
        }
        c.addProperty("taken", String.valueOf((int) Json.num(c, "taken") + 1));
        JsonObject owned = Json.obj("id", ShopServer.get().state.nextId(), "user_id", Json.str(user, "id"), "coupon_id", Json.str(c, "id"),
                "status", "0", "time", String.valueOf(System.currentTimeMillis() / 1000));
        ShopServer.get().state.table("user_coupons").add(owned);
        return Reply.generationB(voucher(c, owned, ""));
    }
}
