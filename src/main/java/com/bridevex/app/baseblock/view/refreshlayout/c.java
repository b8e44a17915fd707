package com.bridevex.app.baseblock.view.refreshlayout;

import android.content.Context;

/**
 * BGANormalRefreshViewHolder 的另一个名字
 */
public class c extends BGANormalRefreshViewHolder {

    public c(Context context, boolean loadingMoreEnabled) {
        super(context, loadingMoreEnabled);
    }
}
