/*
 * Listens for the result of a social share and records a product-share event when a share
 * completes. onResult gets the product id from the subclass through getGoodsID. It requests that
 * product's detail JSON with the current login key and, on an HTTP 200 reply, reads goods_info and
 * store_info to build a prodShare tracking event tagged with the share channel. The cancel and
 * error callbacks do nothing, so only completed shares are tracked.
 */
package com.zalvora.store.implement;

import com.zalvora.store.common.MainApplication;
import com.zalvora.store.common.ShopHelper;
import com.zalvora.store.http.RemoteDataHandler;
import com.zalvora.store.http.ResponseData;
import com.zalvora.store.track.Statistics;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.json.JSONObject;

public abstract class SimpleUMShareListener implements UMShareListener {
    @Override
    public void onResult(final SHARE_MEDIA share_media) {

        // The id is read once here and used by the callback below; when ShopHelper.isEmpty reports
        // it empty, nothing is fetched or tracked.
        final String id = getGoodsID();

        if(ShopHelper.isEmpty(id)) {
            return;
        }
        String path = "https://www.store.example/app/v1.6/index.php?act=goods&op=goods_detail&goods_id=" + id + "&key=" + MainApplication.getInstance().getLoginKey();

        // The request is asynchronous, so onResult returns at once and the event is sent later,
        // from dataLoaded.
        RemoteDataHandler.asyncDataStringGet(path, new RemoteDataHandler.Callback(){

            @Override
            public void dataLoaded(ResponseData data) {

                String content = data.getJson();

                // 请求成功
                if (data.getCode() == 200) {
                    try {
                        JSONObject result = new JSONObject(content);

                        JSONObject item = result.optJSONObject("goods_info");
                        JSONObject store = result.optJSONObject("store_info");

                        // The event needs fields from both objects, so a reply that lacks either
                        // one sends no event.
                        if(item == null || store == null) {
                            return;
                        }

                        Statistics.Instance.track("prodShare",
                                Statistics.Instance.params()
                                        .add("prodID_var", item.optString("goods_id"))
                                        .add("prodName_var", item.optString("goods_name"))
                                        .add("prodCategory_var", ShopHelper.optGCID(item))
                                        .add("prodSKU_var", item.optString("goods_id")) // 货号，这里传递的是跟prodID一样的值。
                                        .add("shareChannel_var", share_media.toString())
                                        .add("isRecProd_var", "")
                                        .add("storeID_var", store.optString("store_id"))

                        );

                    }catch (Exception e){
                        // Malformed JSON and any other failure while building the event are only
                        // printed, and no event is sent for that share.
                        e.printStackTrace();
                    }
                }

            }});
    }

    @Override
    public void onCancel(SHARE_MEDIA share_media) {

    }

    @Override
    public void onError(SHARE_MEDIA share_media, Throwable throwable) {

    }

    /**
     * Subclasses supply the product id; it is read once for each onResult call.
     */
    public abstract String getGoodsID();
}
