/*
 * Inflates one layout for every row and lets a subclass fill it in convert with the row's item.
 * Click and long-click handlers are attached once per created holder and look up the item at the
 * time of the click, so recycled holders and a listener set later both work.
 */
package com.bridevex.app.baseblock.adapter.recyclerview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 单一布局的 RecyclerView 适配器，子类在 convert 里填条目
 */
public abstract class CommonAdapter<T> extends RecyclerView.Adapter<RecyclerViewHolder> {

    protected Context context;
    protected int layoutId;
    protected List<T> data;
    private OnItemClickListener<T> onItemClickListener;

    public CommonAdapter(Context context, int layoutId, List<T> data) {
        this.context = context;
        this.layoutId = layoutId;
        // The given list is kept, not copied, so changes to it show after a notify; null becomes
        // an empty list.
        this.data = data == null ? new ArrayList<T>() : data;
    }

    public abstract void convert(RecyclerViewHolder holder, T item);

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        this.onItemClickListener = listener;
    }

    public void setData(List<T> data) {
        this.data = data == null ? new ArrayList<T>() : data;
        notifyDataSetChanged();
    }

    public int getDataSize() {
        return data.size();
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(layoutId, parent, false);
        final RecyclerViewHolder holder = new RecyclerViewHolder(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time; NO_POSITION means the row is being removed
                // or not yet laid out, and the tap is dropped.
                int position = holder.getAdapterPosition();
                if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
                    onItemClickListener.onItemClick(parent, v, data.get(position), position);
                }
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int position = holder.getAdapterPosition();
                // Without a listener or a valid position the long press is not consumed, so the
                // platform treats it as unhandled.
                return onItemClickListener != null && position != RecyclerView.NO_POSITION
                        && onItemClickListener.onItemLongClick(parent, v, data.get(position), position);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        convert(holder, data.get(position));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
