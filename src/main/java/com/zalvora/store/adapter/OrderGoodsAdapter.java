/*
 * Shows one image per ordered goods in a RecyclerView. The item layout's root must itself be an
 * ImageView, because the bind step casts itemView to one. The list is kept as passed. Taps report
 * a position to the listener set through setOnItemClickeListener.
 */
package com.zalvora.store.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvora.store.R;
import com.zalvora.store.bean.OrderGoodsList;
import com.zalvora.store.common.ShopHelper;

import java.util.ArrayList;

/**
 * The goods pictures of an order, side by side; a tap reports the position.
 */
public class OrderGoodsAdapter extends RecyclerView.Adapter<OrderGoodsAdapter.Holder> {

    public interface OnItemClickListener {
        void onClick(int position);
    }

    private final Context context;
    private final ArrayList<OrderGoodsList> goods;
    private OnItemClickListener listener;

    public OrderGoodsAdapter(Context context, ArrayList<OrderGoodsList> goods) {
        this.context = context;
        this.goods = goods;
    }

    public void setOnItemClickeListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.listivew_order_goods_item2, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        ShopHelper.loadImage(context, (ImageView) holder.itemView, goods.get(position).getGoods_image_url());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Reads the position at tap time rather than at bind time, so it stays right
                    // after items move. It can be NO_POSITION (-1) while a change is pending.
                    listener.onClick(holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return goods == null ? 0 : goods.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(View view) {
            super(view);
        }
    }
}
