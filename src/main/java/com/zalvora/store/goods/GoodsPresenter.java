/*
 * Loads a goods detail page over HTTP and pushes each part of the response into the detail view,
 * and also refreshes store vouchers, loads area-based info and claims a voucher. Requests run
 * through RemoteDataHandler with callbacks. Most callbacks dismiss the loading dialog first, then
 * split on a 200 code: success payloads are parsed and handed to view methods, and any other code
 * sends the raw body to showApiError. The view passed to the constructor is the only shared state.
 * It is read inside every callback after the request finishes.
 */
package com.zalvora.store.goods;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.zalvora.store.bean.ContractDetail;
import com.zalvora.store.bean.goods.GoodsDatasBean;
import com.zalvora.store.bean.goods.hairinfo.GoodsHairInfoBean;
import com.zalvora.store.bean.goods.info.GoodsInfoBean;
import com.zalvora.store.bean.goods.store.StoreInfoBean;
import com.zalvora.store.common.ShopHelper;
import com.zalvora.store.http.RemoteDataHandler;
import com.zalvora.store.http.ResponseData;
import com.zalvora.store.ui.goodsdetail.GoodsDetailContract;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GoodsPresenter implements Presenter {
    /**
     * Held for the presenter's lifetime. Every callback below calls into it once its response
     * arrives, so it may run after the screen has changed.
     */
    GoodsDetailContract.View pView;
    public GoodsPresenter(GoodsDetailContract.View pView){
        this.pView=pView;
    }
    @Override
    public void loadingGoodsDetailsData(String url) {
        // The dialog is dismissed at the top of the callback, before the code check, so it closes
        // on both success and error responses.
        pView.showDialog("");
        Logger.d(url);
        System.currentTimeMillis();
        RemoteDataHandler.asyncDataStringGet(url, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                if(pView!=null)
                    pView.dissMissDialog();
                String json = data.getJson();
                if(data.getCode()==200){
                    Log.i("transform",json);
                    // The body is parsed twice: fastjson maps it to a typed bean for the main
                    // sections, and org.json re-reads it further down for fields the bean does not
                    // carry.
                    GoodsDatasBean jsonObject = JSON.parseObject(json,GoodsDatasBean.class);
                    GoodsInfoBean goodsInfoBean = jsonObject.getGoods_info();
                    if(pView==null)
                        return;
                    pView.showGoodsInfo(goodsInfoBean,jsonObject.getGoods_image());
                    // goods_image is a comma-separated string, so "a.jpg,b.jpg" becomes a
                    // two-element list alongside the video path and image list.
                    pView.imageLoad(Arrays.asList(jsonObject.getGoods_image().split(",")),
                            jsonObject.getVideo_path(),
                            jsonObject.getImage_list());

                    pView.showPromotion(jsonObject.getPromo_panel());
                    pView.showHairInfo(jsonObject.getGoods_hair_info());

                    // The service list comes from the contract list nested inside goods_info, not
                    // from a top-level field.
                    ArrayList<ContractDetail> contractDetails = ContractDetail.newInstanceList(jsonObject.getGoods_info().getContractlist());
                    pView.showServiceInfo(contractDetails);

                    StoreInfoBean store_info = jsonObject.getStore_info();
                    pView.showStoreInfo(store_info);
                    pView.showGoodsEvaluateInfo(jsonObject.getGoods_evaluate_info(),jsonObject.getGoods_eval_list());
                    pView.setSpec(goodsInfoBean,jsonObject.getSpec_list());
                    // If the org.json parse throws, none of the later sections are shown, but the
                    // typed sections above were already pushed to the view.
                    try {
                        JSONObject jsonObject1 = new JSONObject(json);
                        // optInt yields 0 when the key is absent, so the share button shows only
                        // when the field is exactly 1.
                        pView.showShare(jsonObject1.optInt("is_show_share_button")==1);
                        if(jsonObject1.has("brand")){
                            JSONObject brand = jsonObject1.optJSONObject("brand");
                            pView.showBrand(brand);
                        }
                        pView.isFavorate(jsonObject1.optBoolean("is_favorate"));
                        // The commend list is shown only when both hot and goods_commend_list are
                        // present. If either is missing, neither is passed on.
                        if(jsonObject1.has("hot")&&jsonObject1.has("goods_commend_list")){
                            pView.showCommendList(jsonObject1.optJSONArray("goods_commend_list"),jsonObject1.optJSONArray("hot"));
                        }
                        // For goods whose prescription flag is "1" the bargain section is not
                        // touched at all. Otherwise a missing bargain_info still calls
                        // showBargain(null), so the view is told there is no bargain.
                        if(!"1".equals(goodsInfoBean.getIs_prescription_drug())){
                            if(jsonObject1.has("bargain_info")){
                                JSONObject bargain_info = jsonObject1.optJSONObject("bargain_info");
                                pView.showBargain(bargain_info);
                            }else{
                                pView.showBargain(null);
                            }
                        }
                        // The detail body is built by concatenating top_template, mobile_body and
                        // bottom_template in that order. For example, 1 top, 3 body and 2 bottom
                        // entries give a 6-entry array. It is only built when mobile_body exists.
                        if(jsonObject1.has("mobile_body")){
                            JSONArray mobile_body = jsonObject1.optJSONArray("mobile_body");
                            JSONArray jsonArray = new JSONArray();
                            if(jsonObject1.has("top_template")){
                                JSONArray tops = jsonObject1.optJSONArray("top_template");
                                if(tops!=null)
                                    for(int i = 0,j=tops.length();i<j;i++){
                                        jsonArray.put(tops.optJSONObject(i));
                                    }
                            }
                            if(mobile_body!=null)
                                for(int i = 0,j=mobile_body.length();i<j;i++){
                                    jsonArray.put(mobile_body.optJSONObject(i));
                                }

                            if(jsonObject1.has("bottom_template")){
                                JSONArray bottom = jsonObject1.optJSONArray("bottom_template");
                                if(bottom!=null)
                                    for(int i = 0,j=bottom.length();i<j;i++){
                                        jsonArray.put(bottom.optJSONObject(i));
                                    }
                            }
                            pView.showImageAndText(jsonArray);
                        }//mobile_body
                        if(jsonObject1.has("adv_list")){
                            JSONObject adv_list = jsonObject1.optJSONObject("adv_list");
                            pView.showAdv(adv_list);
                        }
                        if(jsonObject1.has("goods_info")){
                            JSONObject goodsinfo = jsonObject1.optJSONObject("goods_info");
                            // This is a separate showGoodsInfo overload that takes the raw
                            // goods_info object, in addition to the typed bean passed earlier.
                            pView.showGoodsInfo(goodsinfo);
                        }

                    } catch (JSONException e) {
                        // A malformed body is only printed. The view gets no error call here and
                        // the dialog has already been dismissed.
                        e.printStackTrace();
                    }
                }else {
                    if(pView==null)
                        return;
                    pView.showApiError(json);

                }
            }
        });
    }

    @Override
    public void refreshCoupons(String goodsId,String key,String areaId) {
        // The detail URL is reused to refresh vouchers. area_id is appended only when areaId is
        // non-empty, so an empty id requests the page without an area.
        String url = "https://www.store.example/app/v1.6/index.php?act=goods&op=goods_detail&goods_id="
                + goodsId + "&key=" + key;
        if(!ShopHelper.isEmpty(areaId)){
            url+="&area_id="+areaId;
        }
        pView.showDialog("");
        RemoteDataHandler.asyncDataStringGet(url, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                pView.dissMissDialog();
                String json = data.getJson();
                if(data.getCode()==200){
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        JSONArray voucher = jsonObject.optJSONArray("voucher");
                        JSONArray voucher_use = jsonObject.optJSONArray("voucher_use");
                        // Only the voucher and voucher_use arrays are read from the detail
                        // response. Everything else in it is ignored.
                        pView.initStoreVoucher(ShopHelper.jsonArray2List(voucher),ShopHelper.jsonArray2List(voucher_use));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else{
                    pView.showApiError(json);
                }

            }
        });


    }

    @Override
    public void loadingGoodsDetailsCouponsData(String url) {
        // No dialog is shown and the response code is not checked. A failed request's body goes
        // straight to the JSON parse, and any exception is caught and printed.
        RemoteDataHandler.asyncDataStringGet(url, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                try {
                    JSONObject jsonObject = new JSONObject(data.getJson());
                    JSONArray voucher = jsonObject.optJSONArray("voucher");
                    JSONArray voucher_use = jsonObject.optJSONArray("voucher_use");
                    pView.initStoreVoucher(ShopHelper.jsonArray2List(voucher),ShopHelper.jsonArray2List(voucher_use));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void setAreaName(String address,final String areaid,final String key) {
        pView.showDialog("");
        RemoteDataHandler.asyncDataStringGet(address, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                pView.dissMissDialog();
                String jsonarray = data.getJson();
                if(data.getCode()==200){
                    // Gson maps the response to the area info bean. areaid and key are passed
                    // through to the view unchanged, so the view can match the result to its
                    // request.
                    GoodsHairInfoBean goodsHairInfoBean = new Gson().fromJson(jsonarray, GoodsHairInfoBean.class);
                    pView.showAreaName(goodsHairInfoBean,areaid,key);
                }else{
                    pView.showApiError(jsonarray);
                }
            }
        });
    }

    @Override
    public void receiveCoupons(String key, String tid) {
        // The claim is a form POST with the member key and the voucher template id.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("key", key);
        map.put("tid", tid);
        RemoteDataHandler.asyncPostDataString("https://www.store.example/app/v1.6/index.php?act=member_voucher&op=voucher_freeex", map, new RemoteDataHandler.Callback() {

            @Override
            public void dataLoaded(ResponseData data) {
                String json = data.getJson();
                if(data.getCode()==200){
                    // On a 200 code the view gets a fixed success message and the response body is
                    // ignored.
                    pView.receiveCouponsSuccess("领取成功");
                }else{
                    pView.showApiError(json);
                }
            }
        });
    }


}
