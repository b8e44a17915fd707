/*
 * Binds each fightbean to a row showing the image, the name, the group price with its size, the
 * single price struck through, and the joined count. The list reference is kept as passed, so the
 * owner changes it and notifies. A tap anywhere on the row calls ShopHelper.showGoods with the
 * goods id.
 */
package com.zalvora.store.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvora.store.R;
import com.zalvora.store.bean.fightbean;
import com.zalvora.store.common.ShopHelper;

import java.util.List;

/**
 * The group-buy goods of a channel: the group price and size, the price alone, how many were
 * bought in groups; a row opens the goods, where the group is opened or joined.
 */
public class PintuanListRecyclerAdapter extends RecyclerView.Adapter<PintuanListRecyclerAdapter.ViewHolder> {
    private Context context;
    private List<fightbean> list;

    public PintuanListRecyclerAdapter(Context context, List<fightbean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.pintuan_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final fightbean bean = list.get(position);
        ShopHelper.loadImage(context, holder.iv_goods_image, bean.getGoods_image());
        holder.tv_goods_name.setText(bean.getGoods_name());
        // The pintuan_price resource takes two format arguments in this order: the group's minimum
        // size, then the price with the currency symbol in front. Its placeholders must match that
        // order.
        holder.tv_pintuan_price.setText(context.getString(R.string.pintuan_price, bean.getPintuan_min_num(), ShopHelper.getSymbol() + bean.getPintuan_price()));
        holder.tv_goods_price.setText(ShopHelper.getSymbol() + bean.getGoods_price());
        // setFlags replaces every paint flag, so anti-aliasing is set again next to
        // strike-through. Every row sets the flag, so recycled views stay consistent.
        holder.tv_goods_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        // pintuan_joined takes the joined count as its only format argument.
        holder.tv_join_num.setText(context.getString(R.string.pintuan_joined, bean.getJoin_num()));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShopHelper.showGoods(context, bean.getGoods_id());
            }
        });
    }

    @Override
    public int getItemCount() {
        // The list must not be null; it is read here without a check.
        return list.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_goods_image;
        TextView tv_goods_name, tv_pintuan_price, tv_goods_price, tv_join_num;

        ViewHolder(View view) {
            super(view);
            iv_goods_image = view.findViewById(R.id.iv_goods_image);
            tv_goods_name = view.findViewById(R.id.tv_goods_name);
            tv_pintuan_price = view.findViewById(R.id.tv_pintuan_price);
            tv_goods_price = view.findViewById(R.id.tv_goods_price);
            tv_join_num = view.findViewById(R.id.tv_join_num);
        }
    }
}
