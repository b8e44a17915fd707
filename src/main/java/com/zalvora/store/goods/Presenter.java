/*
 * Defines the calls the goods detail screen makes for details, vouchers, area info and voucher
 * claims.
 */
package com.zalvora.store.goods;

interface Presenter {
    void loadingGoodsDetailsData(String url);
    void loadingGoodsDetailsCouponsData(String url);
    void setAreaName(String areaName,String areaid,String key);
    void receiveCoupons(String key,String tid);
    void refreshCoupons(String goodsId,String key,String areaId);
}
