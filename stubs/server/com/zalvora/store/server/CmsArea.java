// Part of the shop server stand-in: generation B's Find section, the articles (tables "article_classes",
// "articles") with their thumbs-up, and their comments and replies (table "article_comments").
package com.zalvora.store.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

final class CmsArea implements ShopServer.Area {

    @Override
    public void register(ShopServer server) {
        server.act("cms_article", "class", this::classes);
        server.act("cms_article", "list", this::articles);
        server.act("cms_article", "article_detail", this::article);
        server.act("cms_article", "article_up", this::articleUp);
        server.act("cms_comment", "comment_list", this::comments);
        server.act("cms_comment", "comment_sublist", this::replies);
        server.act("cms_comment", "comment_save", this::save);
        server.act("cms_comment", "comment_drop", this::drop);
        server.act("cms_comment", "comment_up", this::commentUp);
    }

    private static State state() {
        return ShopServer.get().state;
    }

    private Reply classes(Request request) {
        return Reply.generationB(Json.copy(state().table("article_classes")));
    }

    /** The first "page" articles of the recommended feed (type=commend) or of a class; page counts articles. */
    private Reply articles(Request request) {
        JsonObject user = Session.user(request);
        String classId = request.param("class_id", "");
        boolean commend = "commend".equals(request.param("type"));
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : state().table("articles")) {
            JsonObject a = e.getAsJsonObject();
            if (commend ? "1".equals(Json.str(a, "commend")) : classId.equals(Json.str(a, "class_id"))) {
                found.add(a);
            }
        }
        int count = request.intParam("page", 10);
        JsonArray list = new JsonArray();
        for (int i = 0; i < found.size() && i < count; i++) {
            list.add(summary(found.get(i), user));
        }
        return Reply.generationB(Json.obj("list", list), found.size() > count);
    }

    private JsonObject summary(JsonObject a, JsonObject user) {
        JsonObject author = author(Json.str(a, "user_id"));
        return Json.obj("article_id", Json.str(a, "id"), "article_title", Json.str(a, "title"),
                "article_title_short", Json.str(a, "title_short"), "article_image", Json.str(a, "image"),
                "member_avatar", Json.str(author, "avatar"), "member_name", Json.str(author, "nickname"),
                "article_up", String.valueOf(a.getAsJsonArray("up_users").size()), "ifup", liked(a, user) ? 1 : 0);
    }

    /** One article with its goods and its number of comments. */
    private Reply article(Request request) {
        JsonObject a = Json.find(state().table("articles"), "id", request.param("article_id"));
        if (a == null) {
            return Reply.error("文章不存在");
        }
        JsonObject detail = summary(a, Session.user(request));
        detail.addProperty("article_content", Json.str(a, "content"));
        detail.addProperty("article_time", Json.str(a, "time"));
        int count = 0;
        for (JsonElement e : state().table("article_comments")) {
            count += Json.str(e.getAsJsonObject(), "article_id").equals(Json.str(a, "id")) ? 1 : 0;
        }
        detail.addProperty("article_comment_count", String.valueOf(count));
        JsonArray goods = new JsonArray();
        for (JsonElement id : a.getAsJsonArray("goods")) {
            JsonObject g = Json.find(state().table("goods"), "id", id.getAsString());
            if (g != null) {
                String price = Json.str(g, "special_price").isEmpty() ? Json.str(g, "price") : Json.str(g, "special_price");
                goods.add(Json.obj("goods_id", Json.str(g, "id"), "title", Json.str(g, "name"), "image", Json.str(g, "image"), "price", price));
            }
        }
        detail.add("goods_list", goods);
        return Reply.generationB(detail);
    }

    /** A member likes an article once; the answer carries its own code, 200 when the like counted. */
    private Reply articleUp(Request request) {
        JsonObject user = Session.user(request);
        if (user == null) {
            return Reply.error("请登录");
        }
        JsonObject a = Json.find(state().table("articles"), "id", request.param("article_id"));
        if (a == null) {
            return Reply.error("文章不存在");
        }
        return up(a, user);
    }

    private Reply up(JsonObject thing, JsonObject user) {
        if (liked(thing, user)) {
            return Reply.generationB(Json.obj("code", 400, "error", "赞过了"));
        }
        thing.getAsJsonArray("up_users").add(Json.str(user, "id"));
        return Reply.generationB(Json.obj("code", 200, "up", thing.getAsJsonArray("up_users").size()));
    }

    /** The first "page" comments of an article, and under "sublist" every reply of each, by comment id. */
    private Reply comments(Request request) {
        JsonObject user = Session.user(request);
        String articleId = request.param("comment_object_id", "");
        List<JsonObject> top = new ArrayList<>();
        for (JsonElement e : state().table("article_comments")) {
            JsonObject c = e.getAsJsonObject();
            if (articleId.equals(Json.str(c, "article_id")) && "0".equals(Json.str(c, "parent_id"))) {
                top.add(c);
            }
        }
        int count = request.intParam("page", 10);
        JsonArray list = new JsonArray();
        JsonObject sublist = new JsonObject();
        for (int i = 0; i < top.size() && i < count; i++) {
            list.add(comment(top.get(i), user));
            List<JsonObject> replies = replies(Json.str(top.get(i), "id"));
            if (!replies.isEmpty()) {
                JsonArray subs = new JsonArray();
                for (JsonObject r : replies) {
                    subs.add(comment(r, user));
                }
                sublist.add(Json.str(top.get(i), "id"), subs);
            }
        }
        JsonElement subs = sublist.size() == 0 ? new JsonArray() : sublist;
        return Reply.generationB(Json.obj("list", list, "sublist", subs), top.size() > count);
    }

    /**
     * More replies of a comment: those after the two its row shows already, the first "page" of them
     * (page counts replies).
     */
    private Reply replies(Request request) {
        JsonObject user = Session.user(request);
        List<JsonObject> replies = replies(request.param("comment_id", ""));
        List<JsonObject> rest = replies.subList(Math.min(2, replies.size()), replies.size());
        int count = request.intParam("page", 10);
        JsonArray list = new JsonArray();
        for (int i = 0; i < rest.size() && i < count; i++) {
            list.add(comment(rest.get(i), user));
        }
        return Reply.generationB(Json.obj("list", list), rest.size() > count);
    }

    private static List<JsonObject> replies(String commentId) {
        List<JsonObject> replies = new ArrayList<>();
        for (JsonElement e : state().table("article_comments")) {
            if (commentId.equals(Json.str(e.getAsJsonObject(), "parent_id"))) {
                replies.add(e.getAsJsonObject());
            }
        }
        return replies;
    }

    /**
     * A comment as the viewer sees it: ishf 0 for the viewer's own (it may be deleted), 1 for another's
     * (it may be answered). A reply quotes its comment ("parent"), or its comment and the reply it
     * answers ("parent,reply") with that reply's author as quote_name.
     */
    private JsonObject comment(JsonObject c, JsonObject user) {
        JsonObject author = author(Json.str(c, "user_id"));
        boolean own = user != null && Json.str(user, "id").equals(Json.str(c, "user_id"));
        JsonObject o = Json.obj("comment_id", Json.str(c, "id"), "member_avatar", Json.str(author, "avatar"),
                "member_name", Json.str(author, "nickname"), "comment_message", Json.str(c, "message"),
                "comment_time", Json.str(c, "time"), "comment_up", String.valueOf(c.getAsJsonArray("up_users").size()),
                "ifup", liked(c, user) ? 1 : 0, "ishf", own ? 0 : 1);
        if (!"0".equals(Json.str(c, "parent_id"))) {
            JsonObject quoted = Json.find(state().table("article_comments"), "id", Json.str(c, "quote_id"));
            boolean toReply = quoted != null && !"0".equals(Json.str(quoted, "parent_id"));
            o.addProperty("comment_quote", Json.str(c, "parent_id") + (toReply ? "," + Json.str(quoted, "id") : ""));
            o.addProperty("quote_name", toReply ? Json.str(author(Json.str(quoted, "user_id")), "nickname") : "");
        }
        return o;
    }

    /** A new comment of the member, or a reply when comment_id names the comment or reply answered. */
    private Reply save(Request request) {
        JsonObject user = Session.user(request);
        if (user == null) {
            return Reply.error("请登录");
        }
        String message = request.param("comment_message", "").trim();
        if (message.isEmpty()) {
            return Reply.error("评论不能为空");
        }
        JsonObject a = Json.find(state().table("articles"), "id", request.param("comment_object_id"));
        if (a == null) {
            return Reply.error("文章不存在");
        }
        String parent = "0";
        String quote = "";
        String target = request.param("comment_id", "");
        if (!target.isEmpty()) {
            JsonObject answered = Json.find(state().table("article_comments"), "id", target);
            if (answered == null) {
                return Reply.error("评论不存在");
            }
            parent = "0".equals(Json.str(answered, "parent_id")) ? target : Json.str(answered, "parent_id");
            quote = target;
        }
        String id = state().nextId();
        state().table("article_comments").add(Json.obj("id", id, "article_id", Json.str(a, "id"), "user_id", Json.str(user, "id"),
                "parent_id", parent, "quote_id", quote, "message", message,
                "time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()), "up_users", new JsonArray()));
        return Reply.generationB(Json.obj("comment_id", id));
    }

    /** The author deletes a comment, with its replies. */
    private Reply drop(Request request) {
        JsonObject user = Session.user(request);
        if (user == null) {
            return Reply.error("请登录");
        }
        JsonArray table = state().table("article_comments");
        JsonObject c = Json.find(table, "id", request.param("comment_id"));
        if (c == null) {
            return Reply.error("评论不存在");
        }
        if (!Json.str(c, "user_id").equals(Json.str(user, "id"))) {
            return Reply.error("只能删除自己的评论");
        }
        for (int i = table.size() - 1; i >= 0; i--) {
            JsonObject o = table.get(i).getAsJsonObject();
            if (o == c || Json.str(c, "id").equals(Json.str(o, "parent_id"))) {
                table.remove(i);
            }
        }
        return Reply.generationB("删除成功");
    }

    private Reply commentUp(Request request) {
        JsonObject user = Session.user(request);
        if (user == null) {
            return Reply.error("请登录");
        }
        JsonObject c = Json.find(state().table("article_comments"), "id", request.param("comment_id"));
        if (c == null) {
            return Reply.error("评论不存在");
        }
        return up(c, user);
    }

    private static boolean liked(JsonObject thing, JsonObject user) {
        return user != null && thing.getAsJsonArray("up_users").contains(user.get("id"));
    }

    private static JsonObject author(String userId) {
        JsonObject u = Json.find(state().table("users"), "id", userId);
        return u == null ? new JsonObject() : u;
    }
}
