/*
 * Connects the three views of a FindGoodsListAdapter.ViewHolder to an inflated item layout, and
 * later releases them. The constructor looks up each view by id in the source view and stores it
 * in the holder's field. unbind clears those fields and can succeed only once per binding.
 */
package com.zalvora.store.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvora.store.R;

public class FindGoodsListAdapter$ViewHolder_ViewBinding implements Unbinder {
    /**
     * Holder whose fields this binding fills; unbind sets it to null, which is how a second unbind
     * is detected and rejected.
     */
    private FindGoodsListAdapter.ViewHolder target;

    public FindGoodsListAdapter$ViewHolder_ViewBinding(FindGoodsListAdapter.ViewHolder target, View source) {
        this.target = target;

        target.ImageViewImagePic01 = Utils.findRequiredViewAsType(source, R.id.ImageViewImagePic01, "field 'ImageViewImagePic01'", ImageView.class);
        target.tv_goods_name = Utils.findRequiredViewAsType(source, R.id.tv_goods_name, "field 'tv_goods_name'", TextView.class);
        target.tv_goods_promotion_price = Utils.findRequiredViewAsType(source, R.id.tv_goods_promotion_price, "field 'tv_goods_promotion_price'", TextView.class);
    }

    @Override
    public void unbind() {
        FindGoodsListAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ImageViewImagePic01 = null;
        target.tv_goods_name = null;
        target.tv_goods_promotion_price = null;
    }
}
