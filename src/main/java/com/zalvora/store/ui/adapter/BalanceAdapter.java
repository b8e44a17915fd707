/*
 * Feeds an expandable list with balance history from one BalanceInfo. Each group is an entry with
 * a title, and its children are that entry's records. The counts guard against missing lists,
 * while getGroup and getChild index straight into the lists, so they depend on the list view
 * asking only for positions below those counts. Ids are plain positions and not stable.
 */
package com.zalvora.store.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.zalvora.store.R;
import com.zalvora.store.model.BalanceInfo;
import com.bridevex.app.baseblock.common.DateUtils;

/**
 * 余额明细：每组一个月份，组内为收入（+）和支出（-）记录
 */
public class BalanceAdapter extends BaseExpandableListAdapter {

    private final LayoutInflater inflater;
    private final BalanceInfo balanceInfo;

    public BalanceAdapter(Context context, BalanceInfo balanceInfo) {
        this.inflater = LayoutInflater.from(context);
        this.balanceInfo = balanceInfo;
    }

    @Override
    public int getGroupCount() {
        // A null top-level list gives zero groups, so getGroup is never asked for a position and
        // never touches the null list.
        return balanceInfo.getList() == null ? 0 : balanceInfo.getList().size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        BalanceInfo.ListBean group = getGroup(groupPosition);
        // A group without records shows as a header with no children.
        return group.getList() == null ? 0 : group.getList().size();
    }

    @Override
    public BalanceInfo.ListBean getGroup(int groupPosition) {
        return balanceInfo.getList().get(groupPosition);
    }

    @Override
    public BalanceInfo.Record getChild(int groupPosition, int childPosition) {
        return getGroup(groupPosition).getList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.balance_group_item, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.txt_title)).setText(getGroup(groupPosition).getTitle());
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.balance_child_item, parent, false);
        }
        BalanceInfo.Record record = getChild(groupPosition, childPosition);
        ((TextView) convertView.findViewById(R.id.txt_title)).setText(record.getTitle());
        ((TextView) convertView.findViewById(R.id.txt_time)).setText(DateUtils.formatDate(record.getTime(), "yyyy-MM-dd HH:mm"));
        TextView amount = (TextView) convertView.findViewById(R.id.txt_amount);
        // balance_type "0" marks an expense; any other value, null included, counts as income. For
        // example, amount "12.50" shows "-12.50" with type "0" and "+12.50" with type "1".
        boolean expense = "0".equals(record.getBalance_type());
        amount.setText((expense ? "-" : "+") + record.getAmount());
        // Only expense amounts are disabled, so the layout can style the two kinds differently
        // through the enabled state.
        amount.setEnabled(!expense);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Records are display only and cannot be selected.
        return false;
    }
}
