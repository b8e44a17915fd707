/*
 * Another name for BGANormalRefreshViewHolder, with the same constructor and behaviour.
 */
package com.bridevex.app.baseblock.view.refreshlayout;

import android.content.Context;

/**
 * BGANormalRefreshViewHolder 的另一个名字
 */
public class DefaultRefreshViewHolder extends BGANormalRefreshViewHolder {

    public DefaultRefreshViewHolder(Context context, boolean loadingMoreEnabled) {
        super(context, loadingMoreEnabled);
    }
}
