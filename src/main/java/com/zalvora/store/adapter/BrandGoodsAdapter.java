/*
 * Binds HomeGoodsList items into brand goods cells. Each cell shows a title, a promotion price and
 * an image loaded through Universal Image Loader. Tapping the image opens the goods page through
 * ShopHelper.globalClick, then reports a tracking event if a TrackCallback is set. setIfContain
 * chooses whether that event carries only promotion fields or product fields as well.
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

public class BrandGoodsAdapter extends BaseQuickAdapter<HomeGoodsList, BaseViewHolder> {


    protected ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Built once in the constructor and shared by every row, together with the first-display
     * listener.
     */
    private DisplayImageOptions options;
    private ImageLoadingListener animateFirstListener;
    private Statistics.TrackCallback trackCallback;

    public BrandGoodsAdapter(List<HomeGoodsList> data) {
        super(R.layout.brand_goods_item, data);

        options = SystemHelper.getDisplayImageOptions();
        animateFirstListener = new AnimateFirstDisplayListener();

    }
    public void setTrackCallback(Statistics.TrackCallback trackCallback) {
        this.trackCallback = trackCallback;
    }

    /**
     * Defaults to false, which sends the shorter promotion-only tracking event.
     */
    private boolean ifContain;
    public void setIfContain(boolean ifContain) {
        this.ifContain = ifContain;
    }

    @Override
    protected void convert(BaseViewHolder helper, final HomeGoodsList item) {

        // Uses goods_ad when ShopHelper.isEmpty says it has text, and falls back to goods_name
        // otherwise.
        helper.setText(R.id.title, ShopHelper.isEmpty(item.getGoods_ad()) ? item.getGoods_name() : item.getGoods_ad());
        helper.setText(R.id.price, ShopHelper.getSymbol() + item.getGoods_promotion_price());

        ImageView imageView = helper.getView(R.id.image);
        imageLoader.displayImage(item.getGoods_image(),imageView , options, animateFirstListener);

        helper.setOnClickListener(R.id.image, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShopHelper.globalClick(mContext, "goods", item.getGoods_id());
                // Navigation has already run by this point, so a missing callback only skips
                // tracking.
                if (trackCallback != null){
                    // Both events use goods_id as the promotion ID. With ifContain set, the event
                    // also repeats the ID and name as product fields, and sends the category
                    // empty.
                    if(ifContain){
                        trackCallback.track(Statistics.Instance.params()
                                .add("promoID_var",item.getGoods_id())
                                .add("promoName_var",item.getGoods_name())
                                .add("prodID_var",item.getGoods_id())
                                .add("prodName_var",item.getGoods_name())
                                .add("prodCategory_var","")
                                .add("prodSKU_var", item.getGoods_id())
                                .add("storeID_var", "") // 直接赋空值
                                .get());
                    }else {
                        trackCallback.track(Statistics.Instance.params()
                                .add("promoID_var",item.getGoods_id())
                                .add("promoName_var",item.getGoods_name())
                                .get());
                    }
                }
            }
        });
    }
}
