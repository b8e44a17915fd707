/*
 * Shows a logistics tracking timeline in a plain ListView: each Contextlist entry becomes a row
 * with its time, its status text and a dot on a vertical line. Callers hand over the entries
 * through setjsonArray; getCount reports zero until a list is set. Rows are reused through a
 * ViewHolder kept in the view tag. The first row gets a highlight colour and dot, and the last row
 * hides both line segments so the timeline ends at its dot.
 */
package com.zalvora.store.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvora.store.R;
import com.zalvora.store.bean.item.Contextlist;

import java.util.List;

/**
 * 物流跟踪ListView的适配器
 */
public class OrderDeliverListViewAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<Contextlist> jsonArray;

    public OrderDeliverListViewAdapter(Context context) {
        super();
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return jsonArray == null ? 0 : jsonArray.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself, not the entry; callers wanting the Contextlist read it from
        // the list they passed in.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Only stores the reference, so the caller must refresh the list (for example with
     * notifyDataSetChanged) for new entries to appear.
     */
    public void setjsonArray(List<Contextlist> jsonArray) {
        this.jsonArray = jsonArray;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflated with a null parent, so the item root's layout params are not resolved
            // against the ListView.
            convertView = inflater.inflate(R.layout.listview_order_delive_item, null);
            holder = new ViewHolder();
            holder.acceptTimeTv = (TextView) convertView.findViewById(R.id.accept_time_tv);
            holder.acceptStationTv = (TextView) convertView.findViewById(R.id.accept_station_tv);
            holder.dotIv = (ImageView) convertView.findViewById(R.id.dot_iv);
            holder.dividerLineView = convertView.findViewById(R.id.divider_line_view);
            holder.timeLineView = convertView.findViewById(R.id.time_line_view);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The first entry is highlighted; the else branch resets colour and dot because a recycled
        // view may still carry the highlight.
        if (position == 0) {
            holder.acceptStationTv.setTextColor(context.getResources().getColor(R.color.baiyanghong));
            holder.dotIv.setImageResource(R.drawable.dian1);
        } else {
            holder.acceptStationTv.setTextColor(context.getResources().getColor(R.color.cl_999999));
            holder.dotIv.setImageResource(R.drawable.dian2);
        }

        // A null or empty time is shown as blank text instead of leaving the recycled row's
        // previous time.
        if (jsonArray.get(position).getTime()!=null
                && !jsonArray.get(position).getTime().isEmpty()) {

            holder.acceptTimeTv.setText(jsonArray.get(position).getTime());
        } else {
            holder.acceptTimeTv.setText("");
        }

        holder.acceptStationTv.setText(jsonArray.get(position).getContext());
        // For the last entry both line halves become INVISIBLE rather than GONE, so the row keeps
        // its layout space; with 3 entries, position 2 shows no line.
        if (position == jsonArray.size() - 1) {
            holder.timeLineView.setVisibility(View.INVISIBLE);
            holder.dividerLineView.setVisibility(View.INVISIBLE);
        } else {
            holder.timeLineView.setVisibility(View.VISIBLE);
            holder.dividerLineView.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    /**
     * Cached child views of one row, stored as the row's tag so findViewById runs only when a row
     * is first inflated.
     */
    class ViewHolder {
        private TextView acceptTimeTv;
        private TextView acceptStationTv;
        private ImageView dotIv;
        private View dividerLineView;// 竖线 上半截
        private View timeLineView;// 竖线 下半截
    }
}
