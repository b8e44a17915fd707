/*
 * Shows a full-screen popup with WeChat chat and WeChat Moments buttons that share a titled link
 * card through the Umeng ShareAction API. init captures the title, description, link and image,
 * and wires both buttons. The share callback is read from umShareListener when a button is
 * clicked, so setUmShareListener works whether it is called before or after init.
 */
package com.zalvora.store.ui.mine;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import com.zalvora.store.R;
import com.base.baiyang.widget.BaseFullScreenFloat;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class WeexShareFloat extends BaseFullScreenFloat {
    private UMShareListener umShareListener;

    public WeexShareFloat(Context context) {
        super(context);
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.view_weex_share_float);
    }

    /**
     * May be null; in that case ShareAction is given a null callback.
     */
    public void setUmShareListener(UMShareListener umShareListener) {
        this.umShareListener = umShareListener;
    }

    /**
     * The arguments are captured by the click listeners. Calling init again replaces both
     * listeners with new values.
     */
    public void init(final String title, final String desc, final String url, final String image) {
        View contentView = getContentView();

        TextView weixin = (TextView) contentView.findViewById(R.id.weixin);
        TextView pengyouquan = (TextView) contentView.findViewById(R.id.pengyouquan);

        weixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The UMImage is rebuilt from the image argument on every click, and the card
                // carries it next to the title and description.
                UMImage umImage = new UMImage(getContext(), image);
                // The card opens url. The Moments button below builds the same card, with
                // WEIXIN_CIRCLE as the only change.
                new ShareAction(getContext()).setPlatform(SHARE_MEDIA.WEIXIN)
                        .setCallback(umShareListener).withText(desc).withTargetUrl(url)
                        .withTitle(title).withMedia(umImage).share();
            }
        });

        pengyouquan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UMImage umImage = new UMImage(getContext(), image);
                new ShareAction(getContext()).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                        .setCallback(umShareListener).withText(desc).withTargetUrl(url)
                        .withTitle(title).withMedia(umImage).share();
            }
        });
    }

    /**
     * Copies the drawing cache into its own Bitmap before the cache is destroyed, so the returned
     * image stays usable.
     */
    private Bitmap loadBitmapFromView(View v) {
        v.setDrawingCacheEnabled(true);
        v.buildDrawingCache();
        Bitmap b = Bitmap.createBitmap(v.getDrawingCache());
        v.destroyDrawingCache();
        return b;
    }
}
