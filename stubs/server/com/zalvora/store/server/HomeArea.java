// Part of the shop server stand-in: generation B's browsing pages from the shared tables: the category screen
// (categories, goods), recommended brands, special pages (table "specials"; id "cross" is the cross-border
// channel of the global goods), the CMS special page, and the search hints (table "hot_words").
package com.zalvora.store.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class HomeArea implements ShopServer.Area {

    @Override
    public void register(ShopServer server) {
        server.act("goodsclass", "list", this::categories);
        server.act("brand", "recommend_list", this::brands);
        server.act("index", "special", this::special);
        server.act("cmsspecial", "special_detail", this::cmsSpecial);
        server.act("index", "search_hot_info", r -> {
            List<JsonObject> words = words();
            return Reply.generationB(Json.obj("hot_info", words.isEmpty() ? "[]" : Json.obj("name", Json.str(words.get(0), "word"), "value", Json.str(words.get(0), "word"))));
        });
        server.act("index", "search_key_list", r -> {
            JsonArray list = new JsonArray();
            for (JsonObject w : words()) {
                list.add(Json.str(w, "word"));
            }
            return Reply.generationB(Json.obj("list", list));
        });
    }

    private static List<JsonObject> sorted(String table, String parentId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : ShopServer.get().state.table(table)) {
            if (parentId == null || parentId.equals(Json.str(e.getAsJsonObject(), "parent_id"))) {
                list.add(e.getAsJsonObject());
            }
        }
        list.sort(Comparator.comparingDouble((JsonObject o) -> Json.num(o, "sort")));
        return list;
    }

    private static JsonArray one(JsonObject item) {
        JsonArray array = new JsonArray();
        array.add(item);
        return array;
    }

    private static List<JsonObject> words() {
        return sorted("hot_words", null);
    }

    private static JsonArray goodsItems(Iterable<JsonObject> goods) {
        JsonArray items = new JsonArray();
        for (JsonObject g : goods) {
            items.add(GoodsArea.listItem(g));
        }
        return items;
    }

    private static JsonObject brandItem(JsonObject brand) {
        return Json.obj("brand_id", Json.str(brand, "id"), "brand_name", Json.str(brand, "name"), "brand_pic", Json.str(brand, "logo"),
                "brand_intro", Json.str(brand, "summary"));
    }

    /** Without class_code_id the top categories; with one, the sections of that category (banner, sub-categories, goods). */
    private Reply categories(Request request) {
        String id = request.param("class_code_id", "");
        if (id.isEmpty()) {
            JsonArray classes = new JsonArray();
            for (JsonObject c : sorted("categories", "0")) {
                classes.add(Json.obj("class_code_id", Json.str(c, "id"), "class_code_title", Json.str(c, "name"), "class_code_entitle", ""));
            }
            return Reply.generationB(Json.obj("class", classes));
        }
        JsonObject category = Json.find(ShopServer.get().state.table("categories"), "id", id);
        if (category == null) {
            return Reply.error("分类不存在");
        }
        JsonArray subs = new JsonArray();
        for (JsonObject c : sorted("categories", id)) {
            subs.add(Json.obj("image", Json.str(c, "image"), "image_title", Json.str(c, "name"), "type", "goods_class", "data", Json.str(c, "id")));
        }
        JsonArray list = new JsonArray();
        list.add(Json.obj("adv_list", Json.obj("item", one(Json.obj("image", Json.str(category, "image"), "type", "goods_class", "data", id)))));
        list.add(Json.obj("home3", Json.obj("title", Json.str(category, "name"), "item", subs)));
        list.add(Json.obj("goods", Json.obj("title", "热销商品", "item", goodsItems(GoodsArea.find(null, id, null)))));
        return Reply.generationB(Json.obj("list", list));
    }

    private Reply brands(Request request) {
        JsonArray list = new JsonArray();
        for (JsonObject b : sorted("brands", null)) {
            if ("1".equals(Json.str(b, "hot"))) {
                list.add(brandItem(b));
            }
        }
        return Reply.generationB(Json.obj("brand_list", list));
    }

    /** A special's sections; "goods" and "brand" sections name ids that are filled from the catalogue. */
    private Reply special(Request request) {
        String id = request.param("special_id", "");
        JsonObject special = "cross".equals(id) ? crossChannel() : Json.find(ShopServer.get().state.table("specials"), "id", id);
        if (special == null) {
            return Reply.error("专题不存在");
        }
        JsonArray list = new JsonArray();
        for (JsonElement e : special.getAsJsonArray("sections")) {
            JsonObject section = Json.copy(e.getAsJsonObject());
            for (String tag : section.keySet()) {
                JsonObject content = section.getAsJsonObject(tag);
                if (content.has("goods")) {
                    List<JsonObject> goods = new ArrayList<>();
                    for (JsonElement g : content.remove("goods").getAsJsonArray()) {
                        JsonObject found = Json.find(ShopServer.get().state.table("goods"), "id", g.getAsString());
                        if (found != null && "1".equals(Json.str(found, "state"))) {
                            goods.add(found);
                        }
                    }
                    content.add("item", goodsItems(goods));
                }
                if (content.has("brands")) {
                    JsonArray brands = new JsonArray();
                    for (JsonElement b : content.remove("brands").getAsJsonArray()) {
                        JsonObject found = Json.find(ShopServer.get().state.table("brands"), "id", b.getAsString());
                        if (found != null) {
                            brands.add(brandItem(found));
                        }
                    }
                    content.add("item", brands);
                }
            }
            list.add(section);
        }
        return Reply.generationB(Json.obj("info", Json.obj("special_id", Json.str(special, "id"), "special_title", Json.str(special, "title"),
                "special_color", Json.str(special, "color"), "special_desc", Json.str(special, "desc"),
                "special_url", "https://m.shop.example/special.html?special_id=" + Json.str(special, "id"),
                "special_image", Json.str(special, "image")), "list", list));
    }

    /** The cross-border channel: the global goods on sale, by category. */
    private static JsonObject crossChannel() {
        JsonArray sections = new JsonArray();
        for (JsonObject c : sorted("categories", "0")) {
            JsonArray ids = new JsonArray();
            for (JsonObject g : GoodsArea.find(null, Json.str(c, "id"), null)) {
                if ("1".equals(Json.str(g, "is_global"))) {
                    ids.add(Json.str(g, "id"));
                }
            }
            if (ids.size() > 0) {
                sections.add(Json.obj("goods", Json.obj("title", "海外" + Json.str(c, "name"), "goods", ids)));
            }
        }
        return Json.obj("id", "cross", "title", "跨境频道", "color", "F5F5F5", "desc", "海外直邮，正品保证",
                "image", "https://img.shop.example/special/cross.png", "sections", sections);
    }

    /** A special as one HTML page: its title, description and goods. */
    private Reply cmsSpecial(Request request) {
        JsonObject special = Json.find(ShopServer.get().state.table("specials"), "id", request.param("id", ""));
        if (special == null) {
            return Reply.error("专题不存在");
        }
        StringBuilder html = new StringBuilder("<h3>").append(Json.str(special, "title")).append("</h3><p>").append(Json.str(special, "desc")).append("</p>");
        for (JsonElement e : special.getAsJsonArray("sections")) {
            JsonObject goods = e.getAsJsonObject().getAsJsonObject("goods");
            for (JsonElement g : goods == null ? new JsonArray() : goods.getAsJsonArray("goods")) {
                JsonObject found = Json.find(ShopServer.get().state.table("goods"), "id", g.getAsString());
                if (found != null) {
                    html.append("<p><img src=\"").append(Json.str(found, "image")).append("\"/>").append(Json.str(found, "name")).append("</p>");
                }
            }
        }
        return Reply.generationB(Json.obj("special_content_app", html.toString()));
    }
}
