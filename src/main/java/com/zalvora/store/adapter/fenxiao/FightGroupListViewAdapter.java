/*
 * Binds fightbean rows in a ListView, each holding a horizontal RecyclerView of members fed by
 * FightGroppsdetailsImageRecyclerAdapter. Rows are reused through a ViewHolder kept in the view
 * tag. The layout manager is set once when a row is inflated, and a new member adapter is set on
 * every bind because a recycled row may show another group. setVoucherLists fills the rows from a
 * copy of its argument.
 */
package com.zalvora.store.adapter.fenxiao;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvora.store.R;
import com.zalvora.store.adapter.FightGroppsdetailsImageRecyclerAdapter;
import com.zalvora.store.bean.PintuanDetailBean;
import com.zalvora.store.bean.fightbean;
import com.zalvora.store.common.ShopHelper;

import java.util.ArrayList;

/**
 * The member's groups: the goods at its group price, how the group stands, and who is in it (the
 * opener first).
 */
public class FightGroupListViewAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private ArrayList<fightbean> fightbeanLists = new ArrayList<fightbean>();

    public FightGroupListViewAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /** Replaces the rows; the caller notifies the list. */
    public void setVoucherLists(ArrayList<fightbean> voucherLists) {
        // Copying first keeps the call correct even when it is given this adapter's own list,
        // which the clear below would otherwise empty before the addAll. A null argument throws
        // from the ArrayList constructor.
        ArrayList<fightbean> copy = new ArrayList<fightbean>(voucherLists);
        fightbeanLists.clear();
        fightbeanLists.addAll(copy);
    }

    @Override
    public int getCount() {
        return fightbeanLists.size();
    }

    @Override
    public Object getItem(int position) {
        return fightbeanLists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.listview_fightgroup_list_item, parent, false);
            holder = new ViewHolder();
            holder.iv_goods_image = convertView.findViewById(R.id.iv_goods_image);
            holder.tv_goods_name = convertView.findViewById(R.id.tv_goods_name);
            holder.tv_pintuan_price = convertView.findViewById(R.id.tv_pintuan_price);
            holder.tv_state = convertView.findViewById(R.id.tv_state);
            holder.rv_members = convertView.findViewById(R.id.rv_members);
            // Set only at inflation; recycled rows keep this horizontal layout manager.
            holder.rv_members.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        fightbean bean = fightbeanLists.get(position);
        ShopHelper.loadImage(context, holder.iv_goods_image, bean.getGoods_image());
        holder.tv_goods_name.setText(bean.getGoods_name());
        // Formatted like the group price on the channel list: the minimum size first, then the
        // price with the currency symbol.
        holder.tv_pintuan_price.setText(context.getString(R.string.pintuan_price, bean.getPintuan_min_num(), ShopHelper.getSymbol() + bean.getPintuan_price()));
        holder.tv_state.setText(bean.getState_text());
        // Null members become an empty list, so the inner adapter always gets a list to count.
        holder.rv_members.setAdapter(new FightGroppsdetailsImageRecyclerAdapter(context,
                bean.getMembers() == null ? new ArrayList<PintuanDetailBean>() : bean.getMembers()));
        return convertView;
    }

    class ViewHolder {
        ImageView iv_goods_image;
        TextView tv_goods_name;
        TextView tv_pintuan_price;
        TextView tv_state;
        RecyclerView rv_members;
    }
}
