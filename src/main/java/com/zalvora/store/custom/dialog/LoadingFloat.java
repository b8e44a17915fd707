/*
 * Full-screen float whose content is an image view that Glide fills with R.drawable.loading;
 * construction passes false to setOutSideDismiss.
 */
package com.zalvora.store.custom.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.zalvora.store.R;
import com.base.baiyang.widget.BaseFullScreenFloat;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class LoadingFloat extends BaseFullScreenFloat{
    public LoadingFloat(Context context) {
        super(context);
        setOutSideDismiss(false);
    }

    @Override
    public View onCreateContentView() {
        View createPopupById = View.inflate(getContext(),R.layout.view_loading_float, null);
        ImageView imageView = (ImageView) createPopupById.findViewById(R.id.image);
        // RESOURCE disk caching stores the decoded result rather than the source data, so later
        // inflations can reuse it.
        Glide.with(getContext()).load(R.drawable.loading).diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(imageView);
        return createPopupById;
    }
}
