/*
 * Shows tracking steps as rows with a description and a time, and colours the description of the
 * first row differently from the rest.
 */
package com.zalvora.store.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalvora.store.R;
import com.zalvora.store.model.OrderLogistics;
import com.bridevex.app.baseblock.adapter.PageAdapter;

/**
 * 物流跟踪：最新的一条在最上面并高亮
 */
public class LogisticsAdapter extends PageAdapter<OrderLogistics.Logistics> {

    public LogisticsAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.logistics_item, parent, false);
        }
        OrderLogistics.Logistics step = getItem(position);
        TextView contextText = (TextView) convertView.findViewById(R.id.txt_context);
        contextText.setText(step.getContext());
        // The highlight depends only on position, so the data must already be ordered newest
        // first; the adapter does not sort. Both colours are set explicitly because a recycled row
        // may last have shown position 0.
        contextText.setTextColor(context.getResources().getColor(position == 0 ? R.color.c_ff4f86 : R.color.c_666666));
        ((TextView) convertView.findViewById(R.id.txt_time)).setText(step.getFtime());
        return convertView;
    }
}
