/*
 * Shows a row of member avatars for a group-buy detail screen. The adapter keeps a list of
 * PintuanDetailBean, inflates one item layout for each entry, and passes each bean and its
 * position to the holder. The holder loads the avatar with Glide and shows the iv_tuan badge only
 * on the first item. replaceAll and addlist change the list without notifying the RecyclerView, so
 * callers must call a notify method afterwards for the change to appear.
 */
package com.zalvora.store.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zalvora.store.R;
import com.zalvora.store.bean.PintuanDetailBean;
import com.zalvora.store.widght.CircleImageViewNew;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import java.util.ArrayList;

public class FightGroppsdetailsImageRecyclerAdapter extends RecyclerView.Adapter<FightGroppsdetailsImageRecyclerAdapter.BaseViewHolder> {
    private ArrayList<PintuanDetailBean> dataList = new ArrayList<PintuanDetailBean>();
    //上下文
    private Context context;

    public FightGroppsdetailsImageRecyclerAdapter(Context context, ArrayList<PintuanDetailBean> width) {
        // The list passed in is kept as is, so the caller and the adapter share one list that
        // replaceAll later clears in place.
        dataList=width;
        this.context = context;
    }

    /**
     * replace all data
     *
     * @param items
     */
    public void replaceAll(ArrayList<PintuanDetailBean> items) {
        // Copying first matters when items is the same list as dataList, because clearing dataList
        // would otherwise empty items before it is added back.
        ArrayList<PintuanDetailBean> dataListrep = new ArrayList<PintuanDetailBean>();
        dataListrep.addAll(items);
        dataList.clear();
        if (dataListrep != null && dataListrep.size() > 0) {
            dataList.addAll(dataListrep);
        }
    }

    /**
     * add more data
     *
     * @param items
     */
    public void addlist(ArrayList<PintuanDetailBean> items) {
        if (items != null && items.size() > 0) {
            dataList.addAll(items);
        }
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // There is only one view type, so viewType is ignored and every row is a
            // OneViewHolder.
            return new OneViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.fight_group_details_recyleritem, parent, false));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {

        holder.setData(dataList.get(position),position);

    }

    @Override
    public int getItemCount() {
        return dataList != null ? dataList.size() : 0;
    }


    private class OneViewHolder extends BaseViewHolder {

        private CircleImageViewNew cv_image;
        private ImageView iv_tuan;

        public OneViewHolder(View view) {
            super(view);
            cv_image = (CircleImageViewNew) view.findViewById(R.id.cv_image);
            iv_tuan = (ImageView) view.findViewById(R.id.iv_tuan);
        }

        @Override
        void setData(Object data,int postion) {
            if (data != null) {
                PintuanDetailBean findListBean = (PintuanDetailBean) data;
                Glide.with(itemView.getContext())
                        .load(findListBean.getAvatar()).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.ic_launcher).transition(DrawableTransitionOptions.withCrossFade()).
                        into(cv_image);

                     // Holders are recycled, so the badge is set both ways. A holder bound at
                     // position 0 and later rebound at position 5 must hide it again.
                     if(postion==0){

                         iv_tuan.setVisibility(View.VISIBLE);
                     }else{
                         iv_tuan.setVisibility(View.GONE);
                     }
            }
        }


    }

    /**
     * onBindViewHolder calls setData through this type, so subclasses override the empty default.
     */
    public class BaseViewHolder extends RecyclerView.ViewHolder {
        public BaseViewHolder(View itemView) {
            super(itemView);

        }

        void setData(Object data,int position) {

        }
    }

}
