// Part of the shop server stand-in: generation B's buyer details used at check-out: the member's invoice titles
// (member_invoice, table "invoices") and the person who takes prescription goods (member_sick, table "sick_users").
package com.zalvora.store.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Iterator;

final class BuyerInfoArea implements ShopServer.Area {

    @Override
    public void register(ShopServer server) {
        server.act("member_invoice", "invoice_list", this::list);
        server.act("member_invoice", "invoice_add", this::add);
        server.act("member_invoice", "invoice_del", this::delete);
        server.act("member_sick", "sick_save", this::saveSick);
    }

    private Reply list(Request request) {
        JsonObject user = Session.user(request);
        if (user == null) {
            return MemberCartArea.notLoggedIn();
        }
        JsonArray list = new JsonArray();
        for (JsonElement e : ShopServer.get().state.table("invoices")) {
            JsonObject i = e.getAsJsonObject();
            if (Json.str(user, "id").equals(Json.str(i, "user_id"))) {
                list.add(Json.obj("inv_id", Json.str(i, "id"), "inv_title", Json.str(i, "title"), "inv_content", Json.str(i, "content")));
            }
        }
        return Reply.generationB(Json.obj("invoice_list", list));
    }

    /** A new invoice title: a person's name, or a company's with its taxpayer number. */
    private Reply add(Request request) {
        JsonObject user = Session.user(request);
        if (user == null) {
            return MemberCartArea.notLoggedIn();
        }
        String title = request.param("inv_title", "").trim();
        if (title.isEmpty()) {
            return Reply.error("发票抬头不能为空");
        }
        String code = request.param("company_code", "").trim();
        if (request.params.containsKey("company_code") && !code.matches("[0-9A-Z]{15}|[0-9A-Z]{18}|[0-9A-Z]{20}")) {
            return Reply.error("纳税人识别号不正确");
        }
        String id = ShopServer.get().state.nextId();
        ShopServer.get().state.table("invoices").add(Json.obj("id", id, "user_id", Json.str(user, "id"), "title", title,
                "content", request.param("inv_content", "明细"), "company_code", code));
        return Reply.generationB(Json.obj("inv_id", id));
    }

    private Reply delete(Request request) {
        JsonObject user = Session.user(request);
        if (user == null) {
            return MemberCartArea.notLoggedIn();
        }
        for (Iterator<JsonElement> it = ShopServer.get().state.table("invoices").iterator(); it.hasNext(); ) {
            JsonObject i = it.next().getAsJsonObject();
            if (Json.str(user, "id").equals(Json.str(i, "user_id")) && Json.str(i, "id").equals(request.param("inv_id"))) {
                it.remove();
                return Reply.generationB("1");
            }
        }
        return Reply.error("发票不存在");
    }

    /** Keeps the person who takes the prescription goods: name, 11-digit mobile and identity card number are needed. */
    private Reply saveSick(Request request) {
        JsonObject user = Session.user(request);
        if (user == null) {
            return MemberCartArea.notLoggedIn();
        }
        String name = request.param("name", "").trim();
        String mobile = request.param("mobile", "").trim();
        String card = request.param("id_card", "").trim().toUpperCase();
        if (name.isEmpty()) {
            return Reply.error("请填写用药人姓名");
        }
        if (!card.matches("\\d{17}[0-9X]")) {
            return Reply.error("请填写正确的身份证号码");
        }
        if (!mobile.matches("1\\d{10}")) {
            return Reply.error("请填写正确的手机号码");
        }
        JsonObject sick = Json.obj("id", ShopServer.get().state.nextId(), "user_id", Json.str(user, "id"), "name", name,
                "id_card", card, "mobile", mobile);
        for (String field : new String[] {"gender", "birthday", "disease", "is_recipe", "allergy", "history"}) {
            sick.addProperty(field, request.param(field, ""));
        }
        ShopServer.get().state.table("sick_users").add(sick);
        return Reply.generationB(Json.obj("sick_id", Json.str(sick, "id")));
    }
}
