/*
 * Feeds an expandable list with vouchers grouped under string headings. onRefresh copies a
 * heading-to-voucher-list map and mirrors its keys into mKeys, so a group position resolves to a
 * key and then to that key's list. The type methods return 1 when a group has vouchers and 2 when
 * it has none. getGroupView and getChildView switch on that type to build either a text header or
 * voucher row, or an empty placeholder layout.
 */
package com.zalvora.store.ui.goodsdetail;

import android.content.Context;
import androidx.core.content.ContextCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvora.store.R;
import com.zalvora.store.bean.goods.voucherinfo.VoucherInfoBean;
import com.zalvora.store.utils.DPUtils;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class ShowCouponListAdapter extends BaseExpandableListAdapter {
    private Context mContext;
    /**
     * LinkedHashMap keeps the caller's insertion order, so the key order copied into mKeys matches
     * the order groups appear in.
     */
    private Map<String, List<VoucherInfoBean>> mStringListMap;
    /**
     * Maps a group position to its key in mStringListMap; it is rebuilt together with the map on
     * every refresh.
     */
    private List<String> mKeys;
    private ItemOnClickListener mItemOnClickListener;

    public void setItemOnClickListener(ItemOnClickListener pItemOnClickListener) {
        mItemOnClickListener = pItemOnClickListener;
    }

    /**
     * 选项点击回调
     */
    public interface ItemOnClickListener {
        void onItemClick(int groupPosition, int childPosition, String templateId, boolean b);
    }

    public ShowCouponListAdapter(Context pContext) {
        mContext = pContext;
        mStringListMap = new LinkedHashMap<>();
        mKeys = new LinkedList<>();
    }

    /**
     * Replaces all groups. putAll copies the entries but not the lists, so the voucher lists stay
     * shared with the caller. A null map throws NullPointerException from putAll.
     */
    public void onRefresh(Map<String, List<VoucherInfoBean>> pStringListMap) {
        mStringListMap.clear();
        mKeys.clear();
        mStringListMap.putAll(pStringListMap);
        // Keys are read after putAll so mKeys follows the map's iteration order, e.g. map {A, B}
        // gives position 0 = A and 1 = B.
        mKeys.addAll(mStringListMap.keySet());
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return mStringListMap.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // groupPosition must be below getGroupCount(). A key mapped to a null list throws
        // NullPointerException here.
        return mStringListMap.get(mKeys.get(groupPosition)).size();
    }

    @Override
    public String getGroup(int groupPosition) {
        return mKeys.get(groupPosition);
    }

    @Override
    public VoucherInfoBean getChild(int groupPosition, int childPosition) {
        return mStringListMap.get(mKeys.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions and hasStableIds() is false, so the list view does not rely on
        // them across refreshes.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Only the child position is used, so the first child of every group gets id 0.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // The type depends only on the group's child count, so this matches getGroupType. A group
        // with 0 vouchers gives 2 and the empty layout; a group with 3 vouchers gives 1 and a
        // heading.
        switch (getChildType(groupPosition, 0)) {
            case 1:
                ShowCouponGroupViewHolder lViewHolder;
                // A recycled header carries its holder as a tag, so the TextView is reused and
                // only its text is reset.
                if (convertView == null) {
                    lViewHolder = new ShowCouponGroupViewHolder();
                    lViewHolder.mTextView = createView(mContext);
                    convertView = lViewHolder.mTextView;
                    convertView.setTag(lViewHolder);
                } else {
                    lViewHolder = (ShowCouponGroupViewHolder) convertView.getTag();
                }
                lViewHolder.mTextView.setText(mKeys.get(groupPosition));
                break;
            case 2:
                // The placeholder is inflated fresh on every call and convertView is ignored. With
                // a null parent, the layout_* attributes on the XML root are not applied.
                convertView = LayoutInflater.from(mContext).inflate(R.layout.fragment_goods_detail_coupon_item_empty, null);
                break;
            default:
        }
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ShowCouponChildViewHolder lViewHolder;
        switch ((int) getChildType(groupPosition, childPosition)) {
            default:
                break;
            case 1:
                if (convertView == null) {
                    // A new voucher row is inflated only when there is no recycled view; the
                    // holder caches its subviews in the tag.
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.fragment_goods_detail_coupon_item, null);
                    lViewHolder = new ShowCouponChildViewHolder(convertView);
                    convertView.setTag(lViewHolder);
                } else {
                    lViewHolder = (ShowCouponChildViewHolder) convertView.getTag();
                }
                final VoucherInfoBean item = getChild(groupPosition, childPosition);
                break;
            case 2:
                convertView = LayoutInflater.from(mContext).inflate(R.layout.fragment_goods_detail_coupon_item_empty, null);
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Child rows are not selectable, so the expandable list does not deliver child-click
        // events for them.
        return false;
    }

    /**
     * Same lookup as getChild, with the same bounds and null rules.
     */
    public VoucherInfoBean getItem(int groupPosition, int childPosition) {
        return mStringListMap.get(mKeys.get(groupPosition)).get(childPosition);
    }

    @Override
    public int getChildType(int groupPosition, int childPosition) {
        // childPosition is not used; every child of a group gets the group's type.
        return getChildrenCount(groupPosition) == 0 ? 2 : 1;
    }

    @Override
    public int getChildTypeCount() {
        // The count must exceed the largest returned type (2), so 3 is the minimum that lets the
        // recycler keep separate pools for types 1 and 2.
        return 3;
    }

    @Override
    public int getGroupType(int groupPosition) {
        return getChildrenCount(groupPosition) == 0 ? 2 : 1;
    }

    @Override
    public int getGroupTypeCount() {
        return 3;
    }

    /**
     * Caches the voucher row's subviews, looked up once by id when the row is inflated.
     */
    class ShowCouponChildViewHolder {
        TextView mTvCouponQuota;
        TextView mTvCouponRule;
        TextView mTvCouponInstructions;
        TextView mTvCouponValidityPeriod;
        TextView mTvCouponOperating;
        ImageView mIvImageBg;
        View mVLine;
        ImageView mIvCouponStatus;

        ShowCouponChildViewHolder(View view) {
            mTvCouponQuota = (TextView) view.findViewById(R.id.tv_coupon_quota);
            mTvCouponRule = (TextView) view.findViewById(R.id.tv_coupon_rule);
            mTvCouponInstructions = (TextView) view.findViewById(R.id.tv_coupon_instructions);
            mTvCouponValidityPeriod = (TextView) view.findViewById(R.id.tv_coupon_validity_period);
            mTvCouponOperating = (TextView) view.findViewById(R.id.tv_coupon_operating);
            mIvImageBg = (ImageView) view.findViewById(R.id.iv_image_bg);
            mVLine = view.findViewById(R.id.v_line);
            mIvCouponStatus = (ImageView) view.findViewById(R.id.iv_coupon_status);
        }
    }

    class ShowCouponGroupViewHolder {
        TextView mTextView;
    }

    /**
     * Builds the group header in code: 13sp text, vertically centred, full width, with 12dp left
     * and 15dp top and bottom padding converted to pixels by DPUtils.dip2px.
     */
    TextView createView(Context pContext) {
        TextView lTextView = new TextView(pContext);
        lTextView.setTextColor(ContextCompat.getColor(pContext, R.color.cl_333333));
        lTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        lTextView.setGravity(Gravity.CENTER_VERTICAL);
        ViewGroup.LayoutParams lLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lTextView.setLayoutParams(lLayoutParams);
        lTextView.setPadding(DPUtils.dip2px(pContext, 12), DPUtils.dip2px(pContext, 15), 0, DPUtils.dip2px(pContext, 15));
        return lTextView;
    }
}
