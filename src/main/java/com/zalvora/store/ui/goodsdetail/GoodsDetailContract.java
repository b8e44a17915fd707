/*
 * Pairs the goods detail screen's view with its presenter. The presenter fetches product data by
 * URL, requests coupons, sets the delivery area and claims vouchers, and pushes each parsed
 * section back through the View callbacks.
 */
package com.zalvora.store.ui.goodsdetail;

import com.zalvora.store.base.BasePresenter;
import com.zalvora.store.base.BaseView;
import com.zalvora.store.bean.ContractDetail;
import com.zalvora.store.bean.goods.PromoBean;
import com.zalvora.store.bean.goods.evallist.EvalListBean;
import com.zalvora.store.bean.goods.evaluateinfo.GoodsEvaluateInfoBean;
import com.zalvora.store.bean.goods.hairinfo.GoodsHairInfoBean;
import com.zalvora.store.bean.goods.imagelist.ImageBean;
import com.zalvora.store.bean.goods.info.GoodsInfoBean;
import com.zalvora.store.bean.goods.store.StoreInfoBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public interface GoodsDetailContract {
    interface View extends BaseView {
        /**
         * showGoodsInfo and showPromotion each have two overloads, one taking parsed beans and one
         * taking raw JSON or a promotion list, and an implementation must provide both.
         */
        void showGoodsInfo(GoodsInfoBean goodsInfoBean, String goods_image);

        void showGoodsEvaluateInfo(GoodsEvaluateInfoBean goodsEvaluateInfoBean, List<EvalListBean> eval_list);

        void isFavorate(boolean b);

        /**
         * The presenter passes the goods_image text split on commas as stringList, the video path
         * as videoUrl and the detailed image entries as imageBeanList.
         */
        void imageLoad(List<String> stringList, String videoUrl, List<ImageBean> imageBeanList);

        void showPromotion(GoodsInfoBean goods_info, String mansong_info, String gift_array);

        void showHairInfo(GoodsHairInfoBean goods_hair_info);

        void showServiceInfo(ArrayList<ContractDetail> contractDetailArrayList);

        void showStoreInfo(StoreInfoBean store_info);

        void showGoodsInfo(JSONObject goodsInfoJson);

        void showCommendList(JSONArray commendList, JSONArray names);

        void initSpec(GoodsInfoBean goodsInfoBean, String spec_list);

        void setSpec(GoodsInfoBean goodsInfoBean, String spec_list);

        void showAdv(JSONObject adv);

        void showImageAndText(JSONArray image_array);

        /**
         * Receives the delivery info for the chosen area, together with the area id and name that
         * the caller gave setAreaName, passed back unchanged.
         */
        void showAreaName(GoodsHairInfoBean goodsHairInfoBean, String areaId, String areaName);

        void setBanViews(ArrayList<String> view);

        void initStoreVoucher(List<JSONObject> vouchers, List<JSONObject> freeVouchers);

        /**
         * The presenter calls this with a fixed success message once the voucher claim returns
         * code 200.
         */
        void receiveCouponsSuccess(String s);

        void showBrand(JSONObject brand);

        void showTemplate(String name, String value);

        void showShare(boolean is_distribution_goods);

        void showBargain(JSONObject bargain);

        void showPromotion(List<PromoBean> promoBeanList);
    }

    interface Presenter extends BasePresenter<View> {
        void loadingGoodsDetailsData(String url);

        void refreshCoupons(String goodsId, String key, String areaId);

        void setAreaName(String url, String areaId, String areaName);

        void receiveCoupons(String key, String voucherID);
    }
}
