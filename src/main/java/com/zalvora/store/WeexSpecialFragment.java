package com.zalvora.store;

import com.zalvora.store.ui.home.WeexHomePageFragment;

/**
 * 热卖: the special page of the argument special_id, a Weex page rendered into this tab.
 */
public class WeexSpecialFragment extends WeexHomePageFragment {

    @Override
    protected String pageUrl() {
        String specialId = getArguments() == null ? "" : getArguments().getString("special_id", "");
        return "https://m.shop.example/weex/special.js?special_id=" + specialId;
    }
}
