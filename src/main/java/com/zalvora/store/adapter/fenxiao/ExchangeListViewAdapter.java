/*
 * Shows progressBean steps in a ListView in the order the list holds them. Row 0 gets the
 * baiyanghong text color and the dian1 dot, and every other row gets cl_999999 and dian2.
 */
package com.zalvora.store.adapter.fenxiao;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvora.store.R;
import com.zalvora.store.bean.progressBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The progress of a refund or return on a time line, newest first.
 */
public class ExchangeListViewAdapter extends BaseAdapter {
    private final Context context;
    private List<progressBean> steps = new ArrayList<>();

    public ExchangeListViewAdapter(Context context) {
        this.context = context;
    }

    public void setjsonArray(List<progressBean> steps) {
        // Keeps the caller's list without notifying; the caller refreshes the view.
        this.steps = steps;
    }

    @Override
    public int getCount() {
        return steps.size();
    }

    @Override
    public Object getItem(int position) {
        return steps.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.listview_order_delive_item, parent, false);
        }
        progressBean step = steps.get(position);
        TextView station = (TextView) view.findViewById(R.id.accept_station_tv);
        station.setText(step.getContent());
        // Color and dot are set on every bind, because a view recycled from row 0 would otherwise
        // keep its highlight on a later row.
        station.setTextColor(context.getResources().getColor(position == 0 ? R.color.baiyanghong : R.color.cl_999999));
        ((TextView) view.findViewById(R.id.accept_time_tv)).setText(step.getTime());
        ((ImageView) view.findViewById(R.id.dot_iv)).setImageResource(position == 0 ? R.drawable.dian1 : R.drawable.dian2);
        return view;
    }
}
