/*
 * Fetches goods detail data and pushes it to the attached view section by section.
 * loadingGoodsDetailsData parses the whole reply into GoodsDatasBean with fastjson. It then calls
 * the view in a fixed order: product info, favourite state, images, promotions, delivery, service,
 * store, reviews and spec. refreshCoupons, setAreaName and receiveCoupons each send one request
 * and call showApiError with the reply text on any code other than 200. Every method except
 * receiveCoupons shows a loading dialog first and dismisses it in the reply.
 */
package com.zalvora.store.ui.goodsdetail;

import com.alibaba.fastjson.JSON;
import com.zalvora.store.base.BaseFragmentPresenter;
import com.zalvora.store.bean.ContractDetail;
import com.zalvora.store.bean.goods.GoodsDatasBean;
import com.zalvora.store.bean.goods.hairinfo.GoodsHairInfoBean;
import com.zalvora.store.bean.goods.info.GoodsInfoBean;
import com.zalvora.store.bean.goods.store.StoreInfoBean;
import com.zalvora.store.common.ShopHelper;
import com.zalvora.store.http.RemoteDataHandler;
import com.zalvora.store.http.ResponseData;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class GoodsDetailPresenter extends BaseFragmentPresenter<GoodsDetailContract.View> implements GoodsDetailContract.Presenter {
    @Override
    public void loadingGoodsDetailsData(String url) {
        pView.showDialog("");
        Logger.d(url);
        long s = System.currentTimeMillis();
        RemoteDataHandler.asyncDataStringGet(url, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                // pView can become null before the reply arrives, so the dialog is dismissed and
                // the sections are shown only while a view is still attached.
                if (pView != null) pView.dissMissDialog();
                String json = data.getJson();
                if (data.getCode() == 200) {
                    // The whole reply is parsed before the null check below, so a detached view
                    // still costs the full parse.
                    GoodsDatasBean goodsDatasBean = JSON.parseObject(json, GoodsDatasBean.class);
                    GoodsInfoBean goodsInfoBean = goodsDatasBean.getGoods_info();
                    //商品详情信息
                    if (pView == null) return;
                    pView.showGoodsInfo(goodsInfoBean, goodsDatasBean.getGoods_image());
                    //是否收藏
                    pView.isFavorate("true".equals(goodsDatasBean.getIs_favorate()));
                    //视频图片
                    pView.imageLoad(Arrays.asList(goodsDatasBean.getGoods_image().split(",")), goodsDatasBean.getVideo_path(), goodsDatasBean.getImage_list());
                    // 促销信息
                    pView.showPromotion(goodsInfoBean, goodsDatasBean.getMansong_info(), goodsDatasBean.getGift_array());
                    //发货信息
                    pView.showHairInfo(goodsDatasBean.getGoods_hair_info());
                    //服务信息
                    ArrayList<ContractDetail> contractDetailArrayList = ContractDetail.newInstanceList(goodsDatasBean.getGoods_info().getContractlist());
                    // Service entries come from the contract list inside goods_info, not from a
                    // top-level field of the reply.
                    pView.showServiceInfo(contractDetailArrayList);
                    //商城信息
                    StoreInfoBean goodsDatasBean1 = goodsDatasBean.getStore_info();
                    pView.showStoreInfo(goodsDatasBean1);
                    //商品评价信息
                    pView.showGoodsEvaluateInfo(goodsDatasBean.getGoods_evaluate_info(), goodsDatasBean.getGoods_eval_list());
                    //推荐商品
                    goodsDatasBean.getGoods_commend_list();
                    //规格
                    pView.initSpec(goodsInfoBean, goodsDatasBean.getSpec_list());

                } else if (pView == null) return;
                else pView.showApiError(json);
            }
        });
    }

    @Override
    public void refreshCoupons(String goodsId, String key, String areaId) {
        // An example result is goods_id=5&key=k, with &area_id=12 added only when
        // ShopHelper.isEmpty reports areaId as non-empty.
        String couponsUrl = "https://shop.example/app/v1.6/index.php?act=goods&op=goods_detail&goods_id=" + goodsId + "&key=" + key;
        if (!ShopHelper.isEmpty(areaId)) {
            couponsUrl += "&area_id=" + areaId;
        }
        // Unlike loadingGoodsDetailsData, this method uses pView without a null check, so the view
        // must stay attached until the reply arrives.
        pView.showDialog("");
        RemoteDataHandler.asyncDataStringGet(couponsUrl, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                pView.dissMissDialog();
                String json = data.getJson();
                // On success the reply is only parsed, and no view callback follows.
                if (data.getCode() == 200)
                    JSON.parseObject(json, GoodsDatasBean.class);
                else
                    pView.showApiError(json);
            }
        });
    }

    @Override
    public void setAreaName(String url, final String areaId, final String areaName) {
        pView.showDialog("");
        RemoteDataHandler.asyncDataStringGet(url, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                pView.dissMissDialog();
                String json = data.getJson();
                if (data.getCode() == 200) {
                    // This reply is parsed with pGson rather than fastjson; areaId and areaName
                    // come from the caller, not from the reply.
                    pView.showAreaName(pGson.fromJson(json, GoodsHairInfoBean.class), areaId, areaName);
                } else
                    pView.showApiError(json);
            }
        });
    }

    @Override
    public void receiveCoupons(String key, String voucherID) {
        HashMap<String, String> params = new HashMap<>();
        params.put("key", key);
        params.put("tid", voucherID);
        // Posts key and the voucher id under the name tid, and shows no loading dialog.
        RemoteDataHandler.asyncPostDataString("https://shop.example/app/v1.6/index.php?act=member_voucher&op=voucher_freeex", params, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                String json = data.getJson();
                if (data.getCode() == 200)
                    pView.receiveCouponsSuccess("领取成功");
                else
                    pView.showApiError(json);
            }
        });
    }
}
