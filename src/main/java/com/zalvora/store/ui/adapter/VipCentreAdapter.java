/*
 * Shows member-centre advertisement images, one per row, in a layout chosen by the caller that
 * must contain an image view with id image.
 */
package com.zalvora.store.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.zalvora.store.R;
import com.zalvora.store.model.VipCentreAdvertisementInfo;
import com.bridevex.app.baseblock.adapter.PageAdapter;
import com.bridevex.app.baseblock.image.ImageLoader;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 会员中心的广告图片
 */
public class VipCentreAdapter extends PageAdapter<VipCentreAdvertisementInfo.AdvertisementListEntity> {

    private final int layoutId;

    public VipCentreAdapter(Context context, int layoutId) {
        super(context);
        this.layoutId = layoutId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(layoutId, parent, false);
        }
        // Only the image is bound, and the loader is fetched from the context on each bind instead
        // of from AppContext.
        ImageLoader.getInstance(context).display(getItem(position).getImage_url(), (SimpleDraweeView) convertView.findViewById(R.id.image));
        return convertView;
    }
}
