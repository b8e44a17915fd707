/*
 * Binds home goods items to a fixed item layout through BaseQuickAdapter, showing a title, a price
 * and an image. On an image tap it opens the goods page and may report a tracking event. Images
 * load through the shared Universal Image Loader instance, using the app's display options and a
 * listener that animates the first display. setTrackCallback and setIfContain are read when the
 * tap happens, so changing them also affects rows already shown.
 */
package com.zalvora.store.adapter;

import android.view.View;
import android.widget.ImageView;

import com.zalvora.store.R;
import com.zalvora.store.bean.HomeGoodsList;
import com.zalvora.store.common.AnimateFirstDisplayListener;
import com.zalvora.store.common.ShopHelper;
import com.zalvora.store.common.SystemHelper;
import com.zalvora.store.track.Statistics;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

public class GoodsAdapter extends BaseQuickAdapter<HomeGoodsList, BaseViewHolder> {

    protected ImageLoader imageLoader = ImageLoader.getInstance();
    private Statistics.TrackCallback trackCallback;
    //显示图片的配置
    private DisplayImageOptions options = SystemHelper.getDisplayImageOptions();
    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
    /**
     * When true, a tap sends the full set of product parameters; when false, only the promotion id
     * and name.
     */
    private boolean ifContain = false;

    public GoodsAdapter(List<HomeGoodsList> data) {
        super(R.layout.view_good_list_item, data);
    }

    public void setTrackCallback(Statistics.TrackCallback trackCallback) {
        this.trackCallback = trackCallback;
    }

    public void setIfContain(boolean ifContain) {
        this.ifContain = ifContain;
    }

    @Override
    protected void convert(BaseViewHolder viewHolder, final HomeGoodsList item) {
        // The ad text replaces the goods name as the title whenever it is non-empty.
        viewHolder.setText(R.id.TextViewTitle, ShopHelper.isEmpty(item.getGoods_ad()) ? item.getGoods_name() : item.getGoods_ad());
        viewHolder.setText(R.id.TextViewPrice, ShopHelper.getSymbol() + item.getGoods_promotion_price());
        // The second title line is always hidden in this layout.
        viewHolder.getView(R.id.TextViewTitle2).setVisibility(View.GONE);
        imageLoader.displayImage(item.getGoods_image(), (ImageView) viewHolder.getView(R.id.ImageViewImagePic01), options, animateFirstListener);

        viewHolder.setOnClickListener(R.id.ImageViewImagePic01, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Navigation happens before tracking, and it runs even when no callback is set.
                ShopHelper.globalClick(mContext, "goods", item.getGoods_id());
                if (trackCallback != null) {
                    if (ifContain) {
                        // The goods id fills the promotion, product and SKU fields alike; category
                        // and store are sent as empty strings.
                        trackCallback.track(Statistics.Instance
                                .params()
                                .add("promoID_var", item.getGoods_id())
                                .add("promoName_var", item.getGoods_name())
                                .add("prodID_var", item.getGoods_id())
                                .add("prodName_var", item.getGoods_name())
                                .add("prodCategory_var", "")
                                .add("prodSKU_var", item.getGoods_id())
                                .add("storeID_var", "")
                                .get());
                    } else {
                        trackCallback.track(Statistics.Instance.params().add("promoID_var", item.getGoods_id()).add("promoName_var", item.getGoods_name()).get());
                    }
                }
            }
        });
    }

}
