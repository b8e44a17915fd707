/*
 * Shows a full-screen popup explaining upgrade rights as an image. The layout comes from
 * onCreateContentView, but nothing is wired until init is called.
 */
package com.zalvora.store.ui.mine.upgrade;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.zalvora.store.R;
import com.zalvora.store.common.ShopHelper;
import com.base.baiyang.widget.BaseFullScreenFloat;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 我的-升级中心-升级权益说明弹窗
 */

public class UpgradeRightFloat extends BaseFullScreenFloat {

    public UpgradeRightFloat(Context context) {
        super(context);
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.view_upgrade_right_float);
    }

    /**
     * This must be called after construction. Until it runs, the close icon does nothing and no
     * image is set.
     */
    public void init(String imgUrl){
        View contentView = getContentView();
        ImageView imageView = contentView.findViewById(R.id.close);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        SimpleDraweeView image = contentView.findViewById(R.id.image);
        // An empty URL, as ShopHelper.isEmpty judges it, leaves whatever the layout shows by
        // default.
        if (!ShopHelper.isEmpty(imgUrl)){
            image.setImageURI(imgUrl);
        }
    }
}
