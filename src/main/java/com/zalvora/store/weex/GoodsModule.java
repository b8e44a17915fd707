/*
 * Weex module that adds goods to the cart. For a guest (empty login key), addCart updates only
 * in-memory state in Global: the count, a text list of "goodsId,num|" records, and a tree of
 * CartListBean store entries holding GoodsBeanList groups of GoodsBean items. For a logged-in user
 * it posts cart_add to the server and, on code 200, asks the server for the cart again so
 * setCartNumShow can recompute Global.cartnum. Both paths show a toast, broadcast an intent with
 * action "22" and call ShopHelper.addCartTrack, the server path only on success. addMatchCart
 * always takes the server path and adds a promo_flag parameter.
 */
package com.zalvora.store.weex;

import android.content.Intent;
import android.widget.Toast;

import com.zalvora.store.bean.CartListBean;
import com.zalvora.store.common.Global;
import com.zalvora.store.common.MainApplication;
import com.zalvora.store.common.ShopHelper;
import com.zalvora.store.http.RemoteDataHandler;
import com.zalvora.store.http.ResponseData;
import com.growingio.android.sdk.agent.VdsAgent;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.WXModule;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GoodsModule extends WXModule {

    @JSMethod(uiThread = true)
    public void addCart(Map<String,String> goodsInfo) {
        MainApplication context = MainApplication.getInstance();
        String key = null;
        if (context != null) {
            key = context.getLoginKey();
        }

        // All values arrive as strings; num must parse as an integer for the Integer.valueOf calls
        // on the guest path.
        String num = goodsInfo.get("num");
        String goodsId = goodsInfo.get("goods_id");
        String goodsImage = goodsInfo.get("goods_image");
        String goodsPrice = goodsInfo.get("goods_promotion_price");
        String goodsName = goodsInfo.get("goods_name");
        String storeName = goodsInfo.get("store_name");
        String storeId = goodsInfo.get("store_id");

        if (ShopHelper.isEmpty(key)) {
            Toast toast = Toast.makeText(context, "添加购物车成功", Toast.LENGTH_SHORT);
            if (!(toast instanceof Toast)) {
                toast.show();
            } else {
                VdsAgent.showToast((Toast) toast);
            }
            // The count grows by num before the merge below, whether or not the goods were already
            // in the cart.
            Global.cartnum = Global.cartnum + Integer.valueOf(num);
            Intent intent2 = new Intent("22");
            context.sendBroadcast(intent2);
            // Appends one "goodsId,num|" record per call, e.g. "5,1|" plus goods 7 with quantity 2
            // gives "5,1|7,2|"; adding the same goods again adds another record. substring(0,
            // length) copies the whole buffer.
            StringBuffer cart = new StringBuffer(Global.cartlist);

            cart.append(goodsId+","+num);
            cart.append("|");
            Global.cartlist = cart.substring(0, cart
                    .length());

            CartListBean.GoodsBean mGoodsBean = new CartListBean.GoodsBean();
            mGoodsBean.setGoods_image_url(goodsImage);
            mGoodsBean.setGoods_id(goodsId);
            mGoodsBean.setGoods_price(goodsPrice);
            mGoodsBean.setGoods_num(num);
            mGoodsBean.setGoods_name(goodsName);
            mGoodsBean.setStore_name(storeName);

            mGoodsBean.setStore_id(storeId);
            // The guest cart id is the goods id with "1" appended, e.g. goods 42 gets cart id 421;
            // goods_total is set to the single-unit price.
            mGoodsBean.setCart_id(goodsId + "1");
            mGoodsBean.setGoods_total(goodsPrice);
            mGoodsBean.setGoods_spec("");
            boolean isGoodsAlready = false;
            // Scans every store and group for the same goods id; the break leaves only the
            // innermost loop, so the first match in each group gets the new quantity and scanning
            // goes on through the other groups and stores.
            for (int i = 0; i < Global.cartListBeanArrayList.size(); i++) {
                CartListBean cartListBean = Global.cartListBeanArrayList.get(i);

                for (int j = 0; j < cartListBean.getGoods().size(); j++) {
                    CartListBean.GoodsBeanList mGoodsBeanList = cartListBean.getGoods().get(j);

                    for (int k = 0, len = mGoodsBeanList.getList().size(); k < len; k++) {
                        CartListBean.GoodsBean goodsBean = mGoodsBeanList.getList().get(k);
                        if (goodsId.equals(goodsBean.getGoods_id())) {
                            // Quantities are added as integers and stored back as text, e.g. "2"
                            // plus "3" becomes "5".
                            goodsBean.setGoods_num(Integer.valueOf(goodsBean.getGoods_num()) + Integer.valueOf(mGoodsBean.getGoods_num()) + "");
                            isGoodsAlready = true;
                            break;
                        }
                    }
                }
            }

            // Goods not found go into a new single-item group under the store with a matching
            // store_id, or into a new store entry when no store matches.
            if (!isGoodsAlready) {
                ArrayList<CartListBean.GoodsBean> listGoodsBean = new ArrayList<>();
                listGoodsBean.add(mGoodsBean);
                boolean isStoreAlready = false;//是否已经在一个店铺下面
                for (int i = 0; i < Global.cartListBeanArrayList.size(); i++) {
                    if (Global.cartListBeanArrayList.get(i).getStore_id().equals(storeId)) {
                        isStoreAlready = true;

                        CartListBean.GoodsBeanList mGoodsBeanList2 = new CartListBean.GoodsBeanList();
                        mGoodsBeanList2.setList(listGoodsBean);

                        List<CartListBean.GoodsBeanList> goods = new ArrayList<>();
                        goods.add(mGoodsBeanList2);

                        Global.cartListBeanArrayList.get(i).getGoods().addAll(goods);
                        break;
                    }
                }
                if (!isStoreAlready) {
                    CartListBean cartListBean = new CartListBean();
                    cartListBean.setStore_id(storeId);
                    cartListBean.setStore_name(storeName);

                    CartListBean.GoodsBeanList mGoodsBeanList2 = new CartListBean.GoodsBeanList();
                    mGoodsBeanList2.setList(listGoodsBean);

                    List<CartListBean.GoodsBeanList> goods = new ArrayList<>();
                    goods.add(mGoodsBeanList2);

                    cartListBean.setGoods(goods);
                    Global.cartListBeanArrayList.add(cartListBean);
                }
            }
            ShopHelper.addCartTrack(goodsId, num);
        } else {
            String url = "https://api.example/app/v1.6/index.php?act=member_cart&op=cart_add";
            HashMap<String, String> params = new HashMap<>();
            params.put("goods_id", goodsId);
            params.put("key", key);
            params.put("quantity", num);
            // Copied into a final local so the anonymous callback can use it.
            final String loginKey = key;
            RemoteDataHandler.asyncLoginPostDataString(url, params, context, new RemoteDataHandler.Callback() {

                @Override
                public void dataLoaded(ResponseData data) {
                    String json = data.getJson();
                    // Only code 200 counts as success; any other code passes the response JSON to
                    // ShopHelper.showApiError.
                    if (data.getCode() == 200) {
                        Toast toast = Toast.makeText(context, "添加购物车成功", Toast.LENGTH_SHORT);
                        if (!(toast instanceof Toast)) {
                            toast.show();
                        } else {
                            VdsAgent.showToast((Toast) toast);
                        }
                        setCartNumShow(context, loginKey);
                        Intent intent2 = new Intent("22");
                        context.sendBroadcast(intent2);
                        ShopHelper.addCartTrack(goodsId,num);
                    }
                    else {
                        ShopHelper.showApiError(context, json);
                    }
                }
            });
        }

    }

    /**
     * 获取购物车的产品数量
     *
     */
    public void setCartNumShow(MainApplication context, String key) {
        // Posts cart_list and sums goods_num over each store's goods groups and their list
        // entries, e.g. two stores holding quantities 1+2 and 3 give 6.
        String url = "https://api.example/app/v1.6/index.php?act=member_cart&op=cart_list";

        HashMap<String, String> params = new HashMap<>();
        params.put("key", key);
        params.put("client", "app");

        RemoteDataHandler.asyncLoginPostDataString(url, params, context, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                String json = data.getJson();
                if (data.getCode() == 200) {
                    try {
                        JSONObject object = new JSONObject(json);
                        String cart_list = object.getString("cart_list");
                        int l = 0;
                        // A null, empty or "[]" cart_list skips the loop and sets the count to 0.
                        if (cart_list != null && !cart_list.equals("") && !cart_list.equals("[]")) {
                            JSONArray arr = new JSONArray(cart_list);
                            for (int i = 0; i < arr.length(); i++) {
                                JSONObject jsonObjectQualify = (JSONObject) arr.opt(i);
                                String goodslist = jsonObjectQualify.optString("goods");
                                JSONArray jsonArray = new JSONArray(goodslist);

                                for (int h = 0; h < jsonArray.length(); h++) {
                                    JSONObject jsonObject = (JSONObject) jsonArray.opt(h);
                                    JSONArray jsonArr = jsonObject.optJSONArray("list");
                                    int len = jsonArr.length();
                                    for (int j = 0; j < len; j++) {
                                        // Each goods_num is parsed with Integer.valueOf; a
                                        // non-numeric value throws NumberFormatException, which is
                                        // not a JSONException.
                                        l += Integer.valueOf(jsonArr.optJSONObject(j).optString("goods_num"));
                                    }
                                }
                            }
                        }
                        // Global.cartnum is replaced only after the whole parse succeeds; on a
                        // JSONException it keeps its old value and a failure toast is shown.
                        Global.cartnum = l;
                    }
                    catch (JSONException e) {
                        Toast toast = Toast.makeText(context, "获取购物车数量失败", Toast.LENGTH_SHORT);
                        if (!(toast instanceof Toast)) {
                            toast.show();
                        } else {
                            VdsAgent.showToast((Toast) toast);
                        }
                    }
                }
            }
        });
    }

    /**
     * The same server add as addCart's logged-in branch plus promo_flag, with no guest fallback:
     * the key may be null here and is put into params as it is.
     */
    public void addMatchCart(Map<String,String> goodsInfo) {
        MainApplication context = MainApplication.getInstance();
        String key = null;
        if (context != null) {
            key = context.getLoginKey();
        }

        String num = goodsInfo.get("num");
        String goodsId = goodsInfo.get("goods_id");
        String promo_flag = goodsInfo.get("promo_flag");

        String url = "https://api.example/app/v1.6/index.php?act=member_cart&op=cart_add";
        HashMap<String, String> params = new HashMap<>();
        params.put("goods_id", goodsId);
        params.put("key", key);
        params.put("quantity", num);
        params.put("promo_flag", promo_flag);
        final String loginKey = key;
        RemoteDataHandler.asyncLoginPostDataString(url, params, context, new RemoteDataHandler.Callback() {

            @Override
            public void dataLoaded(ResponseData data) {
                String json = data.getJson();
                if (data.getCode() == 200) {
                    Toast toast = Toast.makeText(context, "加入购物车成功", Toast.LENGTH_SHORT);
                    if (!(toast instanceof Toast)) {
                        toast.show();
                    } else {
                        VdsAgent.showToast((Toast) toast);
                    }
                    setCartNumShow(context, loginKey);
                    Intent intent2 = new Intent("22");
                    context.sendBroadcast(intent2);
                    ShopHelper.addCartTrack(goodsId,num);
                }
                else {
                    ShopHelper.showApiError(context, json);
                }
            }
        });
    }
}
