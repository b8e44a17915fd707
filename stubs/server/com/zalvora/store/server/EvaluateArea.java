// Part of the shop server stand-in: generation B's evaluations (table "comments", shared with generation A):
// the goods of a member's received orders to evaluate (table "orders"), writing an evaluation and adding to
// it, a goods' evaluation summary, and reports on evaluations (tables "report_types", "evaluation_reports").
package com.zalvora.store.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

final class EvaluateArea implements ShopServer.Area {

    @Override
    public void register(ShopServer server) {
        server.act("member_order", "get_eval_info", this::evalInfo);
        server.act("member_order", "get_order_eval", this::orderEval);
        server.act("member_evaluate", "evaluate_info", this::info);
        server.act("member_evaluate", "save", this::save);
        server.act("member_evaluate", "save_again", this::saveAgain);
        server.act("member_evaluate", "get_report_type", r -> Reply.generationB(Json.copy(ShopServer.get().state.table("report_types"))));
        server.act("member_evaluate", "report_evaluation", this::report);
        server.act("member_eval_adv", "eval_adv_list", this::ads);
    }

    /** The banners of the evaluation centre (table "ads", position "evaluate"); a tap opens the special target_id. */
    private Reply ads(Request request) {
        JsonArray list = new JsonArray();
        for (JsonElement e : ShopServer.get().state.table("ads")) {
            JsonObject ad = e.getAsJsonObject();
            if ("evaluate".equals(Json.str(ad, "position"))) {
                list.add(Json.obj("adv_title", Json.str(ad, "title"), "adv_content", Json.str(ad, "image"),
                        "adv_target_id", Json.str(ad, "target_id"), "eval_state", 1));
            }
        }
        return Reply.generationB(Json.obj("eval_adv_list", list));
    }

    private static String date(JsonObject o, String key) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date((long) Json.num(o, key) * 1000));
    }

    private static JsonArray strings(JsonObject o, String key) {
        return o.has(key) && o.get(key).isJsonArray() ? Json.copy(o.getAsJsonArray(key)) : new JsonArray();
    }

    /** The evaluations of a goods (newest first). */
    private static List<JsonObject> ofGoods(String goodsId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : ShopServer.get().state.table("comments")) {
            if (goodsId.equals(Json.str(e.getAsJsonObject(), "goods_id"))) {
                list.add(0, e.getAsJsonObject());
            }
        }
        return list;
    }

    /** One evaluation as the goods screen shows it. */
    static JsonObject view(JsonObject c) {
        JsonObject user = Json.find(ShopServer.get().state.table("users"), "id", Json.str(c, "user_id"));
        String name = user == null ? "" : Json.str(user, "nickname");
        if ("1".equals(Json.str(c, "anonymous")) || name.isEmpty()) {
            name = "匿名用户";
        }
        return Json.obj("evaluation_id", Json.str(c, "id"), "memberAvatar", user == null ? "" : Json.str(user, "avatar"),
                "member_nickname", name, "gevalAddtimeDate", date(c, "time"), "gevalScores", Json.str(c, "degree"),
                "gevalContent", Json.str(c, "message"), "gevalContentAgain", Json.str(c, "message_again"),
                "gevalExplain", Json.str(c, "reply"), "gevalExplainAgain", Json.str(c, "reply_again"),
                "gevalImage240", strings(c, "pictures"), "gevalImage1024", strings(c, "pictures"),
                "gevalImageAgain240", strings(c, "pictures_again"), "gevalImageAgain1024", strings(c, "pictures_again"));
    }

    /** Adds goods_evaluate_info (counts, shares, stars) and goods_eval_list to a goods detail. */
    static void summary(String goodsId, JsonObject reply) {
        List<JsonObject> list = ofGoods(goodsId);
        int good = 0;
        int normal = 0;
        int images = 0;
        double stars = 0;
        JsonArray views = new JsonArray();
        for (JsonObject c : list) {
            double degree = Json.num(c, "degree");
            good += degree >= 4 ? 1 : 0;
            normal += degree == 3 ? 1 : 0;
            images += strings(c, "pictures").size() > 0 ? 1 : 0;
            stars += degree;
            views.add(view(c));
        }
        int all = list.size();
        int bad = all - good - normal;
        reply.add("goods_evaluate_info", Json.obj("all", String.valueOf(all), "good", String.valueOf(good), "normal", String.valueOf(normal),
                "bad", String.valueOf(bad), "img", String.valueOf(images),
                "good_percent", String.valueOf(all == 0 ? 100 : Math.round(good * 100.0 / all)),
                "normal_percent", String.valueOf(all == 0 ? 0 : Math.round(normal * 100.0 / all)),
                "bad_percent", String.valueOf(all == 0 ? 0 : Math.round(bad * 100.0 / all)),
                "good_star", String.valueOf(all == 0 ? 5 : Math.round(stars / all)),
                "star_average", all == 0 ? "5.0" : String.format(java.util.Locale.ROOT, "%.1f", stars / all)));
        reply.add("goods_eval_list", views);
    }

    private static JsonObject comment(String orderId, String goodsId) {
        for (JsonElement e : ShopServer.get().state.table("comments")) {
            JsonObject c = e.getAsJsonObject();
            if (orderId.equals(Json.str(c, "order_id")) && goodsId.equals(Json.str(c, "goods_id"))) {
                return c;
            }
        }
        return null;
    }

    /** The member's received orders (waiting for evaluation or finished), newest first. */
    private static List<JsonObject> received(JsonObject user, String orderId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : ShopServer.get().state.table("orders")) {
            JsonObject o = e.getAsJsonObject();
            String status = Json.str(o, "status");
            if (Json.str(o, "user_id").equals(Json.str(user, "id")) && ("evaluating".equals(status) || "finished".equals(status))
                    && !"1".equals(Json.str(o, "deleted")) && (orderId == null || orderId.equals(Json.str(o, "id")))) {
                list.add(0, o);
            }
        }
        return list;
    }

    /** One goods of an order with its evaluation state (eval_status 1 once evaluated). */
    private static JsonObject item(JsonObject order, JsonObject line) {
        String goodsId = Json.str(line, "goods_id");
        JsonObject c = comment(Json.str(order, "id"), goodsId);
        return Json.obj("order_id", Json.str(order, "id"), "goods_id", goodsId, "goods_name", Json.str(line, "name"),
                "goods_image_url", Json.str(line, "image"), "eval_status", c == null ? 0 : 1, "geval_id", c == null ? "" : Json.str(c, "id"),
                "geval_scores", c == null ? "" : Json.str(c, "degree"), "geval_content", c == null ? "" : Json.str(c, "message"),
                "geval_content_again", c == null ? "" : Json.str(c, "message_again"));
    }

    private static List<JsonObject> items(JsonObject user, String orderId, String searchType) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject o : received(user, orderId)) {
            for (JsonElement e : o.getAsJsonArray("goods")) {
                JsonObject item = item(o, e.getAsJsonObject());
                boolean done = item.get("eval_status").getAsInt() == 1;
                if ("no_eval".equals(searchType) && done
                        || "again_eval".equals(searchType) && (!done || !Json.str(item, "geval_content_again").isEmpty())) {
                    continue;
                }
                list.add(item);
            }
        }
        return list;
    }

    /** search_type all_eval, no_eval (not evaluated) or again_eval (evaluated, nothing added yet); paged. */
    private Reply evalInfo(Request request) {
        JsonObject user = Session.user(request);
        if (user == null) {
            return Reply.error("请登录");
        }
        List<JsonObject> all = items(user, null, request.param("search_type", "all_eval"));
        JsonArray page = new JsonArray();
        for (JsonObject item : GoodsArea.page(all, request)) {
            page.add(item);
        }
        return Reply.generationB(page, GoodsArea.hasMore(all, request));
    }

    private Reply orderEval(Request request) {
        JsonObject user = Session.user(request);
        if (user == null) {
            return Reply.error("请登录");
        }
        JsonArray list = new JsonArray();
        for (JsonObject item : items(user, request.param("order_id", ""), "all_eval")) {
            list.add(item);
        }
        return Reply.generationB(list);
    }

    /** The order goods of the member, or null. */
    private static JsonObject[] orderGoods(JsonObject user, String orderId, String goodsId) {
        for (JsonObject o : received(user, orderId)) {
            for (JsonElement e : o.getAsJsonArray("goods")) {
                if (Json.str(e.getAsJsonObject(), "goods_id").equals(goodsId)) {
                    return new JsonObject[] {o, e.getAsJsonObject()};
                }
            }
        }
        return null;
    }

    private Reply info(Request request) {
        JsonObject user = Session.user(request);
        if (user == null) {
            return Reply.error("请登录");
        }
        JsonObject[] found = orderGoods(user, request.param("order_id", ""), request.param("goods_id", ""));
        if (found == null) {
            return Reply.error("订单商品不存在");
        }
        JsonObject item = item(found[0], found[1]);
        JsonObject c = comment(Json.str(found[0], "id"), Json.str(found[1], "goods_id"));
        if (c != null) {
            item.addProperty("geval_addtime", date(c, "time"));
            item.add("geval_image", strings(c, "pictures"));
            item.add("geval_image_again", strings(c, "pictures_again"));
        }
        return Reply.generationB(item);
    }

    private static JsonArray images(Request request) {
        JsonArray images = new JsonArray();
        for (String i : request.param("images", "").split(",")) {
            if (!i.trim().isEmpty()) {
                images.add(i.trim());
            }
        }
        return images;
    }

    /** A first evaluation: score 1-5 and a text are needed; the order finishes once all its goods have one. */
    private Reply save(Request request) {
        JsonObject user = Session.user(request);
        if (user == null) {
            return Reply.error("请登录");
        }
        JsonObject[] found = orderGoods(user, request.param("order_id", ""), request.param("goods_id", ""));
        if (found == null) {
            return Reply.error("该商品不可评价");
        }
        String goodsId = Json.str(found[1], "goods_id");
        if (comment(Json.str(found[0], "id"), goodsId) != null) {
            return Reply.error("您已评价过该商品");
        }
        int score = request.intParam("score", 0);
        if (score < 1 || score > 5) {
            return Reply.error("请为商品评分");
        }
        String content = request.param("content", "").trim();
        if (content.isEmpty()) {
            return Reply.error("请填写评价内容");
        }
        State state = ShopServer.get().state;
        state.table("comments").add(Json.obj("id", state.nextId(), "goods_id", goodsId, "user_id", Json.str(user, "id"),
                "order_id", Json.str(found[0], "id"), "degree", String.valueOf(score), "message", content,
                "time", String.valueOf(System.currentTimeMillis() / 1000), "pictures", images(request),
                "anonymous", "1".equals(request.param("anonymous")) ? "1" : "0",
                "goods_score", request.param("goods_score", ""), "service_score", request.param("service_score", ""),
                "logistics_score", request.param("logistics_score", "")));
        boolean all = true;
        for (JsonElement e : found[0].getAsJsonArray("goods")) {
            all &= comment(Json.str(found[0], "id"), Json.str(e.getAsJsonObject(), "goods_id")) != null;
        }
        if (all) {
            found[0].addProperty("status", "finished");
        }
        return Reply.generationB("1");
    }

    /** Adds to the member's evaluation (geval_id), once. */
    private Reply saveAgain(Request request) {
        JsonObject user = Session.user(request);
        if (user == null) {
            return Reply.error("请登录");
        }
        JsonObject c = Json.find(ShopServer.get().state.table("comments"), "id", request.param("geval_id", ""));
        if (c == null || !Json.str(c, "user_id").equals(Json.str(user, "id"))) {
            return Reply.error("评价不存在");
        }
        if (!Json.str(c, "message_again").isEmpty()) {
            return Reply.error("您已追加过评价");
        }
        String content = request.param("content", "").trim();
        if (content.isEmpty()) {
            return Reply.error("请填写评价内容");
        }
        c.addProperty("message_again", content);
        c.add("pictures_again", images(request));
        c.addProperty("time_again", String.valueOf(System.currentTimeMillis() / 1000));
        return Reply.generationB("1");
    }

    private Reply report(Request request) {
        JsonObject user = Session.user(request);
        if (user == null) {
            return Reply.error("请登录");
        }
        State state = ShopServer.get().state;
        if (Json.find(state.table("comments"), "id", request.param("evaluation_id", "")) == null
                || Json.find(state.table("report_types"), "id", request.param("report_type_id", "")) == null) {
            return Reply.error("举报内容不存在");
        }
        state.table("evaluation_reports").add(Json.obj("id", state.nextId(), "user_id", Json.str(user, "id"),
                "evaluation_id", request.param("evaluation_id"), "report_type_id", request.param("report_type_id"),
                "time", String.valueOf(System.currentTimeMillis() / 1000)));
        return Reply.generationB("1");
    }
}
