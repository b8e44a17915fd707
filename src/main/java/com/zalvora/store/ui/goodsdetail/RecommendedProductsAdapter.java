/*
 * Feeds a list or grid of recommended products, with each row showing an image, a name and a
 * promotion price. onRefresh copies the given items into the adapter's own list and notifies
 * observers. getView inflates a row only when no recycled view is offered, and it keeps the row's
 * three child views in a ViewHolder stored as the view's tag.
 */
package com.zalvora.store.ui.goodsdetail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvora.store.R;
import com.zalvora.store.bean.goods.commendlist.CommendBean;
import com.zalvora.store.common.ShopHelper;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class RecommendedProductsAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * The adapter owns this list; onRefresh copies items into it rather than keeping the caller's
     * list.
     */
    List<CommendBean> mCommendBeans;

    public RecommendedProductsAdapter(Context context) {
        mContext = context;
        mCommendBeans = new ArrayList<>();
    }

    public void onRefresh(List<CommendBean> commendBeans) {
        // A null argument leaves the current items and the display unchanged.
        if (commendBeans == null) return;
        mCommendBeans.clear();
        mCommendBeans.addAll(commendBeans);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mCommendBeans.size();
    }

    @Override
    public CommendBean getItem(int position) {
        return mCommendBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across refreshes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RecommendedProductsAdapter.ViewHolder viewHolder;
        if (convertView == null) {
            // The row is inflated with a null parent, so layout parameters from the row's root
            // element are not applied against the list.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.fragment_goods_detail_recommended_item, null);
            viewHolder = new RecommendedProductsAdapter.ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (RecommendedProductsAdapter.ViewHolder) convertView.getTag();
        }
        CommendBean commendBean = getItem(position);
        //图片
        Glide.with(mContext).load(commendBean.getGoods_image_url()).into(viewHolder.mIvRecommendedImg);
        //商品名字
        viewHolder.mTvRecommendedName.setText(commendBean.getGoods_name());
        //价格
        viewHolder.mTvRecommendedPrice.setText(ShopHelper.getSymbol() + commendBean.getGoods_promotion_price());
        return convertView;
    }

    /**
     * Caches the image, name and price views of one row so that recycled rows skip findViewById.
     */
    static class ViewHolder {
        ImageView mIvRecommendedImg;
        TextView mTvRecommendedName;
        TextView mTvRecommendedPrice;

        ViewHolder(View view) {
            mIvRecommendedImg = view.findViewById(R.id.iv_recommended_img);
            mTvRecommendedName = view.findViewById(R.id.tv_recommended_name);
            mTvRecommendedPrice = view.findViewById(R.id.tv_recommended_price);
        }
    }
}
