/*
 * Lists promotions as (type key, text) pairs. Each row shows a coloured tag label chosen from the
 * key, followed by the text. The add methods and onRefresh change the list and notify the view.
 * getView reuses rows through a ViewHolder and clears a recycled row's old tag before adding the
 * current one.
 */
package com.zalvora.store.ui.goodsdetail;

import android.content.Context;
import androidx.core.content.ContextCompat;
import android.util.Pair;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.zalvora.store.R;

import java.util.ArrayList;
import java.util.List;

public class ShowPromotionsListAdapter extends BaseAdapter {
    /**
     * first holds the promotion type key that picks the tag; second is the text shown beside it.
     */
    private List<Pair<String, String>> mPairList;
    private Context mContext;

    public ShowPromotionsListAdapter(Context pContext) {
        mContext = pContext;
        mPairList = new ArrayList<>();
    }

    /**
     * position must be between 0 and the current size inclusive, or List.add throws
     * IndexOutOfBoundsException.
     */
    public void add(Pair<String, String> pPair, int position) {
        mPairList.add(position, pPair);
        notifyDataSetChanged();
    }

    /**
     * Empties the list without calling notifyDataSetChanged, so the view updates only on the next
     * add or refresh.
     */
    public void clear() {
        mPairList.clear();
    }

    public void add(Pair<String, String> pPair) {
        mPairList.add(pPair);
        notifyDataSetChanged();
    }

    /**
     * A null list throws NullPointerException from addAll after the old items are already cleared.
     */
    public void onRefresh(List<Pair<String, String>> pPairList) {
        mPairList.clear();
        mPairList.addAll(pPairList);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mPairList.size();
    }

    @Override
    public Pair<String, String> getItem(int position) {
        return mPairList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder lViewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.fragment_goods_detail_promotion_item, null);
            lViewHolder = new ViewHolder(convertView);
            convertView.setTag(lViewHolder);
        } else {
            lViewHolder = (ViewHolder) convertView.getTag();
        }
        Pair<String, String> lItem = getItem(position);
        // A recycled row still holds the previous item's tag. Removing it first keeps exactly one
        // tag per row, instead of tags piling up as rows scroll.
        if (lViewHolder.mLlPromotions.getChildCount() > 0) {
            lViewHolder.mLlPromotions.removeAllViews();
        }
        // Calling equals on the literal tolerates a null key. A key matching none of these
        // branches adds no tag, and the row shows only its text.
        if ("mansong".equals(lItem.first)) {
            lViewHolder.mLlPromotions.addView(createActivityTags(mContext, "满即送"));
        } else if ("xianshi".equals(lItem.first)) {
            lViewHolder.mLlPromotions.addView(createActivityTags(mContext, "限时折扣"));
        } else if ("spike".equals(lItem.first)) {
            lViewHolder.mLlPromotions.addView(createActivityTags(mContext, "秒杀"));
        } else if ("flash".equals(lItem.first)) {
            lViewHolder.mLlPromotions.addView(createActivityTags(mContext, "闪购"));
        } else if ("groupbuy".equals(lItem.first)) {
            lViewHolder.mLlPromotions.addView(createActivityTags(mContext, "团购"));
        } else if ("platform_spike".equals(lItem.first)) {
            lViewHolder.mLlPromotions.addView(createActivityTags(mContext, "限时购"));
        } else if ("sole".equals(lItem.first)) {
            lViewHolder.mLlPromotions.addView(createActivityTags(mContext, "手机专享"));
        }
        lViewHolder.mTvPromotions.setText(lItem.second);
        return convertView;
    }

    /**
     * 构建活动标签
     */
    TextView createActivityTags(Context pContext, String text) {
        TextView lTextView = new TextView(pContext);
        LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Margin and padding are raw pixels, not dp. The text size uses COMPLEX_UNIT_DIP, so it
        // ignores the user's font scale.
        lParams.setMargins(8, 0, 0, 0);
        lTextView.setLayoutParams(lParams);
        lTextView.setBackgroundResource(R.drawable.shape_frame_1_ec3d78);
        lTextView.setPadding(0, 3, 5, 3);
        lTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        lTextView.setGravity(Gravity.CENTER);
        lTextView.setText(text);
        lTextView.setTextColor(ContextCompat.getColor(pContext, R.color.cl_ef3c79));
        return lTextView;
    }

    static class ViewHolder {
        @BindView(R.id.tv_promotions)
        TextView mTvPromotions;
        @BindView(R.id.ll_promotions)
        LinearLayout mLlPromotions;

        ViewHolder(View view) {


            mTvPromotions = (TextView) view.findViewById(R.id.tv_promotions);
            mLlPromotions = (LinearLayout) view.findViewById(R.id.ll_promotions);
        }
    }
}
