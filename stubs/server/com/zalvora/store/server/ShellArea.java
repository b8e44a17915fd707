// Part of the shop server stand-in: generation B's main screen and documents: the hot list shown as its second tab,
// the latest app version (app_settings), and the agreements by code (table "documents").
package com.zalvora.store.server;

import com.google.gson.JsonObject;

final class ShellArea implements ShopServer.Area {

    @Override
    public void register(ShopServer server) {
        server.act("hotlist", "index", r -> Reply.generationB(Json.obj("hotlist_id", Json.str(settings(), "hotlist_special_id"))));
        server.act("index", "apk_version", r -> Reply.generationB(settings().get("apk_version")));
        server.act("document", "getAgreementCurrency", this::document);
    }

    static JsonObject settings() {
        return ShopServer.get().state.object("app_settings");
    }

    private Reply document(Request request) {
        JsonObject doc = Json.find(ShopServer.get().state.table("documents"), "code", request.param("doc_code", ""));
        return doc == null ? Reply.error("文档不存在")
                : Reply.generationB(Json.obj("doc_title", Json.str(doc, "title"), "doc_content", Json.str(doc, "content")));
    }
}
