/*
 * Reuses HomePage.HomePageAd for its entries, so top ads share the home page's ad type.
 */
package com.zalvora.store.model;

import com.bridevex.app.baseblock.model.Base;

import java.util.List;

/**
 * 首页顶部广告
 */
public class HomeTopAds extends Base {

    private List<HomePage.HomePageAd> ad;

    public List<HomePage.HomePageAd> getAd() {
        return ad;
    }

}
