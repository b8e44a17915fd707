/*
 * Renders home goods cards, each with an image, name, ad text and price, and turns an image tap
 * into navigation. onBindViewHolder fills the views and passes the bean to OnImageViewClick. That
 * method installs a listener that picks a destination from a type string. This adapter always
 * passes "goods", which opens the goods details screen and may report a tracking event. The
 * caller's list is used directly, and the track callback and the ifContain flag are read at the
 * moment of the tap.
 */
package com.zalvora.store.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvora.store.R;
import com.zalvora.store.bean.HomeGoodsList;
import com.zalvora.store.common.ShopHelper;
import com.zalvora.store.track.Statistics;
import com.zalvora.store.ui.home.CrossChannelActivity;
import com.zalvora.store.ui.home.CrossSpecialActivity;
import com.zalvora.store.ui.home.BridgeWebViewActivity;
import com.zalvora.store.ui.home.SpecialActivityOld;
import com.zalvora.store.ui.type.GoodsDetailsActivity;
import com.zalvora.store.ui.type.GoodsListFragmentManager;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class Home1ItemListAdapter extends RecyclerView.Adapter<Home1ItemListAdapter.ViewHolder> {
    /**
     * The caller owns this list; binding and getItemCount read it directly, without copying it.
     */
    private ArrayList<HomeGoodsList> bean;
    private Context context;
    private OnItemClickListener listener;
    /**
     * Selects the tracking payload: full product fields when true, only the promotion id and name
     * when false.
     */
    private boolean ifContain = false;
    private Statistics.TrackCallback trackCallback;

    public void setOnItemClickeListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setTrackCallback(Statistics.TrackCallback trackCallback) {
        this.trackCallback = trackCallback;
    }

    public void setIfContain(boolean ifContain) {
        this.ifContain = ifContain;
    }

    public Home1ItemListAdapter(Context context, ArrayList<HomeGoodsList> bean) {
        this.context = context;
        this.bean = bean;
    }

    @Override
    public Home1ItemListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.tab_home_item_home1_item_recyout_item, parent, false);
        Home1ItemListAdapter.ViewHolder holder = new Home1ItemListAdapter.ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(Home1ItemListAdapter.ViewHolder holder, int position) {
        final HomeGoodsList list = bean.get(position);
        Glide.with(context).load(list.getGoods_image()).into(holder.ImageViewImagePic01);
        holder.tv_goods_name.setText(list.getGoods_name());
        holder.tv_goods_ad.setText(list.getGoods_ad());
        holder.tv_goods_promotion_price.setText(ShopHelper.getSymbol() + list.getGoods_promotion_price());
        // The row type is fixed to "goods", and the goods id is passed as the destination data.
        OnImageViewClick(holder.ImageViewImagePic01, "goods", list.getGoods_id(), list.getGoods_name(), list);
    }


    /**
     * 监听图片点击事件
     */
    public void OnImageViewClick(View v, final String type, final String data, final String goods_name, final HomeGoodsList goodsList) {
        // The type checks run in order and the first match wins; an unknown type makes the tap do
        // nothing. The earlier checks call equals on type, so type must not be null, while the
        // last two compare with the constant first.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type.equals("keyword")) {
                    // 关键字跳转
                    Intent intent = new Intent(context, GoodsListFragmentManager.class);
                    intent.putExtra("keyword", data);
                    intent.putExtra("gc_name", data);
                    context.startActivity(intent);
                } else if (type.equals("special")) {
                    // 专题页面跳转
                    Intent intent = new Intent(context, SpecialActivityOld.class);
                    intent.putExtra("special_id", data);
                    context.startActivity(intent);
                } else if (type.equals("goods")) {
                    // 商品页面跳转
                    Intent intent = new Intent(context, GoodsDetailsActivity.class);
                    intent.putExtra("goods_id", data);
                    context.startActivity(intent);
                    // Tracking fires only after the details screen has been started, and only when
                    // a callback is set.
                    if (trackCallback != null) {
                        if (ifContain) {
                            // The promotion fields come from the passed id and name, and the
                            // product fields come from the bean. When called from
                            // onBindViewHolder, both come from the same bean, so they match.
                            trackCallback.track(Statistics.Instance
                                    .params()
                                    .add("promoID_var", data)
                                    .add("promoName_var", goods_name)
                                    .add("prodID_var", goodsList.getGoods_id())
                                    .add("prodName_var", goodsList.getGoods_name())
                                    .add("prodCategory_var", "")
                                    .add("prodSKU_var", goodsList.getGoods_id())
                                    .add("storeID_var", "")
                                    .get());
                        } else {
                            trackCallback.track(Statistics.Instance.params().add("promoID_var", data).add("promoName_var", goods_name).get());
                        }
                    }
                } else if (type.equals("url")) {
                    // 网页跳转
                    ShopHelper.showUrl(context, data);
                } else if (type.equals("lottery")) {
                    Intent intent = new Intent(context, BridgeWebViewActivity.class);
                    intent.putExtra("data", data);
                    context.startActivity(intent);
                } else if (type.equals("cross_channel")) {
                    // This branch ignores data and starts the screen without any extras.
                    context.startActivity(new Intent(context, CrossSpecialActivity.class));
                } else if ("goods_class".equals(type)) {
                    // Sends data under the key b_id, whereas the keyword branch sends it as
                    // keyword and gc_name.
                    Intent intent = new Intent(context, GoodsListFragmentManager.class);
                    intent.putExtra("b_id", data);
                    context.startActivity(intent);
                } else if ("cmsspecial".equals(type)) {
                    context.startActivity(new Intent(context, CrossChannelActivity.class).putExtra("id", data));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return bean.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ImageViewImagePic01;
        TextView tv_goods_name;
        TextView tv_goods_ad;//广告词
        TextView tv_goods_promotion_price;

        ViewHolder(View view) {
            super(view);
            // Views are looked up by id once per holder, so binding needs no lookups.
            ImageViewImagePic01 = (ImageView) view.findViewById(R.id.ImageViewImagePic01);
            tv_goods_name = (TextView) view.findViewById(R.id.tv_goods_name);
            tv_goods_ad = (TextView) view.findViewById(R.id.tv_goods_ad);
            tv_goods_promotion_price = (TextView) view.findViewById(R.id.tv_goods_promotion_price);
        }
    }

    public interface OnItemClickListener {
        void onClick(int type, int categoryPostion, int Postion);
    }
}
