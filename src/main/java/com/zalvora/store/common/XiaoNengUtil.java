/*
 * Starts a customer-service chat through the Ntalker SDK by filling a ChatParamsBody and passing
 * it to startChat with a setting id. A single eagerly created instance is reached through
 * getInstance. The three initXiaoNeng overloads differ in the goods information they attach: blank
 * goods fields with a fixed erpParam, a goods id with the shop id, or id, name, price and image
 * read from a goods detail JSON object. Each call builds a fresh parameter object, so nothing is
 * shared between calls.
 */
package com.zalvora.store.common;

import cn.xiaoneng.coreapi.ChatParamsBody;
import cn.xiaoneng.uiapi.Ntalker;

import org.json.JSONObject;

/**
 * 小能客服工具类
 */
public class XiaoNengUtil {

    /**
     * Created when the class loads; the private constructor keeps this the only instance.
     */
    private static XiaoNengUtil xiaoNengUtil = new XiaoNengUtil();

    public static XiaoNengUtil getInstance() {
        return xiaoNengUtil;
    }

    private XiaoNengUtil() {
    }

    /**
     * 初始化小能
     *
     * @param settingid 启动小能标识，由app传入
     */
    public void initXiaoNeng(String startPageTitle, String settingid) {
        ChatParamsBody chatparams = new ChatParamsBody();

        chatparams.startPageTitle = startPageTitle;
        chatparams.startPageUrl = "";
        chatparams.matchstr = "";
        chatparams.erpParam = "90";
        // 客户页面地址不上传
        chatparams.clickurltoshow_type = 1;

        //设置商品信息
        //投放样式, 0: 卡片, 1: 链接文字
        chatparams.itemparams.appgoodsinfo_type = 0;
        // 是否显示详情面超链接, 0: 显示, 1: 不显示
        chatparams.itemparams.clicktoshow_type = 1;
        // 是否显示商品信息: 0: 不显示, 1: 显示
        chatparams.itemparams.clientgoodsinfo_type = 1;
        chatparams.itemparams.itemparam = "1";

        // Every goods field is blank, since this overload has no goods to describe.
        chatparams.itemparams.goods_id = "";
        chatparams.itemparams.goods_name = "";
        chatparams.itemparams.goods_price = "";
        chatparams.itemparams.goods_image = "";
        chatparams.itemparams.goods_url = "";
        chatparams.itemparams.goods_showurl = "";

        // All overloads start the chat with the application context from MainApplication and
        // pass null as the third argument.
        Ntalker.getBaseInstance().startChat(MainApplication._context,
                settingid, null, chatparams);
    }

    /**
     * 初始化小能
     *
     * @param settingid 启动小能标识，由app传入
     * @param goodsId   商品id
     */
    public void initXiaoNeng(String startPageTitle, String settingid, String goodsId, String shopId) {

        ChatParamsBody chatparams = new ChatParamsBody();
        chatparams.startPageTitle = startPageTitle;
        chatparams.startPageUrl = "";
        chatparams.matchstr = "";


        // The shop id goes into erpParam, where the first overload puts a fixed value.
        chatparams.erpParam = shopId;

        //投放样式, 0: 卡片, 1: 链接文字
        chatparams.itemparams.appgoodsinfo_type = 1;
        chatparams.itemparams.clientgoodsinfo_type = 1;
        // Only the goods id is supplied here; name, price and image are left unset, as are
        // clickurltoshow_type and clicktoshow_type.
        chatparams.itemparams.goods_id = goodsId;
        chatparams.itemparams.itemparam = "1";
        Ntalker.getBaseInstance().startChat(MainApplication._context,
                settingid, null, chatparams);
    }

    /**
     * 初始化小能
     *
     * @param settingid 启动小能标识，由app传入
     * @param shopId    店铺id
     * @param detail    商品详情JSONObject
     */
    public void initXiaoNeng(String startPageTitle, String settingid, String shopId, JSONObject detail) {

        ChatParamsBody chatparams = new ChatParamsBody();

        chatparams.startPageTitle = startPageTitle;
        chatparams.startPageUrl = "";
        chatparams.matchstr = "";

        chatparams.erpParam = shopId;
        // 客户页面地址不上传
        chatparams.clickurltoshow_type = 1;

        //设置商品信息
        //投放样式, 0: 卡片, 1: 链接文字
        chatparams.itemparams.appgoodsinfo_type = 3;
        // 是否显示商品信息: 0: 不显示, 1: 显示
        chatparams.itemparams.clientgoodsinfo_type = 1;
        // 是否显示详情面超链接, 0: 显示, 1: 不显示
        chatparams.itemparams.clicktoshow_type = 1;
        chatparams.itemparams.itemparam = "1";

        // optString yields an empty string for missing keys, so a detail lacking "id" or "name"
        // still starts the chat with blank fields; detail itself must not be null.
        chatparams.itemparams.goods_id = detail.optString("id");
        chatparams.itemparams.goods_name = detail.optString("name");
        // The price gets a "¥:" prefix: a sku_price of 12.50 is sent as "¥:12.50", and a missing
        // price gives just "¥:".
        chatparams.itemparams.goods_price = "¥:" + detail.optString("sku_price");
        String path = detail.optString("goods_image");
        chatparams.itemparams.goods_image = path;
        Ntalker.getBaseInstance().startChat(MainApplication._context,
                settingid, null, chatparams);

    }

}
