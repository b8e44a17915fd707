/*
 * Shows a list of goods images, each with a title and a price, and opens the goods page when an
 * image is tapped. The adapter holds the caller's list by reference, and binding and getItemCount
 * read it directly. onCreateViewHolder inflates one row layout, whose views ButterKnife binds into
 * ViewHolder, and onBindViewHolder fills them for a given position.
 */
package com.zalvora.store.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalvora.store.R;
import com.zalvora.store.bean.FindDetailsGoodsImageBean;
import com.zalvora.store.common.ShopHelper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;

public class FindGoodsListAdapter extends RecyclerView.Adapter<FindGoodsListAdapter.ViewHolder> {
    /**
     * The caller owns this list; RecyclerView shows changes to it only after the caller notifies
     * the adapter.
     */
    private ArrayList<FindDetailsGoodsImageBean> bean;
    private Context context;
    private OnItemClickListener listener;

    public void setOnItemClickeListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public FindGoodsListAdapter(Context context, ArrayList<FindDetailsGoodsImageBean> bean) {
        this.context = context;
        this.bean = bean;
    }

    @Override
    public FindGoodsListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.find_goodslist_recyout_item, parent, false);
        FindGoodsListAdapter.ViewHolder holder = new FindGoodsListAdapter.ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(FindGoodsListAdapter.ViewHolder holder, int position) {
        // Declared final so the click listener below can capture this row's bean.
        final FindDetailsGoodsImageBean listBean = bean.get(position);
        // Loads the image asynchronously; the placeholder shows while it loads, and the default
        // goods drawable replaces it if loading fails.
        Glide.with(context)
                .load(listBean.getImage())
                //缓存所有尺寸的图片
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .error(R.drawable.gc_goods_default)
                .placeholder(R.drawable.default_ptr_rotate)
                .into(holder.ImageViewImagePic01);
        holder.tv_goods_name.setText(listBean.getTitle());
        // The currency symbol is put directly before the raw price string, e.g. symbol "$" and
        // price "12.50" give "$12.50".
        holder.tv_goods_promotion_price.setText(ShopHelper.getSymbol() + listBean.getPrice());
        holder.ImageViewImagePic01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A row without a goods id does nothing when tapped.
                if (!ShopHelper.isEmpty(listBean.getGoods_id())) {
                    ShopHelper.showGoods(context, listBean.getGoods_id());
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return bean.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_goods_name)
        TextView tv_goods_name;
        @BindView(R.id.tv_goods_promotion_price)
        TextView tv_goods_promotion_price;
        @BindView(R.id.ImageViewImagePic01)
        ImageView ImageViewImagePic01;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    public interface OnItemClickListener {
        void onClick(int type, int categoryPostion, int Postion);
    }
}
