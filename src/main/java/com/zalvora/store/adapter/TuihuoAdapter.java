/*
 * Lists ReasonBean entries as CheckedTextViews and keeps the chosen ones in a separate list, so a
 * recycled row shows the state of the reason it now holds. Each tap toggles that reason and posts
 * message what 1 whose obj is a fresh copy of the chosen list. The receiver can keep that copy
 * while later taps change the original.
 */
package com.zalvora.store.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvora.store.R;
import com.zalvora.store.bean.ReasonBean;

import java.util.ArrayList;

/**
 * Reasons for a return or refund, each checked or unchecked with a tap; after every tap the handler
 * gets what 1 with the reasons checked.
 */
public class TuihuoAdapter extends RecyclerView.Adapter<TuihuoAdapter.ViewHolder> {
    private final Context context;
    private final Handler handler;
    private ArrayList<ReasonBean> reasons = new ArrayList<>();
    /**
     * Membership goes through contains and remove, so it follows ReasonBean.equals.
     */
    private final ArrayList<ReasonBean> checked = new ArrayList<>();
    private RecyclerView parent;

    public TuihuoAdapter(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    public void setParent(RecyclerView parent) {
        this.parent = parent;
    }

    public void setVoucherLists(ArrayList<ReasonBean> reasons) {
        this.reasons = reasons == null ? new ArrayList<ReasonBean>() : reasons;
        // Clearing drops choices made on an earlier list; the caller notifies the view.
        checked.clear();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.tuihuo_reason_item, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final ReasonBean reason = reasons.get(position);
        holder.reason.setText(reason.getReason_info());
        holder.reason.setChecked(checked.contains(reason));
        holder.reason.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // remove returns false when the reason was absent, so one call both unchecks a
                // chosen reason and tells whether to add it.
                if (!checked.remove(reason)) {
                    checked.add(reason);
                }
                holder.reason.setChecked(checked.contains(reason));
                // Message.obtain takes a pooled message, and sendToTarget queues it on the
                // handler's thread.
                Message message = Message.obtain(handler, 1, new ArrayList<>(checked));
                message.sendToTarget();
            }
        });
    }

    @Override
    public int getItemCount() {
        return reasons.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        CheckedTextView reason;

        ViewHolder(View view) {
            super(view);
            reason = view.findViewById(R.id.reason);
        }
    }
}
