/*
 * Full-screen float that shows one drawable resource with a close button. Callers pass the
 * resource to the two-argument constructor and must call init once the content view exists,
 * because init is what loads the image and wires the close button.
 */
package com.zalvora.store.custom.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.zalvora.store.R;
import com.base.baiyang.widget.BaseFullScreenFloat;

/**
 * 大图
 */
public class BigImageFloat extends BaseFullScreenFloat {
    /**
     * Drawable resource id used by init; stays 0 when the one-argument constructor is used.
     */
    int res;

    public BigImageFloat(Context context) {
        super(context);
        setOutSideDismiss(false);
    }

    public BigImageFloat(Context context, int res){
        super(context);
        this.res = res;
        setOutSideDismiss(false);
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.view_big_image_float);
    }

    public void init(){
        View contentView = getContentView();
        ((ImageView)contentView.findViewById(R.id.image)).setImageResource(res);
        ((ImageView)contentView.findViewById(R.id.close)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }
}
