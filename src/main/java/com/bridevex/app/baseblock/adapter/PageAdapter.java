/*
 * Holds the rows of a ListView-style adapter in one list that subclasses read when building views.
 * Replacing copies the given list, appending adds to it, and every change ends in
 * notifyDataSetChanged so the view redraws.
 */
package com.bridevex.app.baseblock.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器的基类：持有数据列表，替换（setItems/setData/setList/resetList）或追加（addData/appendList/addList）后刷新。
 */
public abstract class PageAdapter<T> extends BaseAdapter {

    protected Context context;
    protected LayoutInflater inflater;
    protected List<T> list = new ArrayList<T>();

    public PageAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public void setItems(List<T> items) {
        // A copy, so later changes to the caller's list do not reach the adapter; null gives an
        // empty list.
        list = items == null ? new ArrayList<T>() : new ArrayList<T>(items);
        notifyDataSetChanged();
    }

    public void setData(List<T> items) {
        setItems(items);
    }

    public void setList(List<T> items) {
        setItems(items);
    }

    public void resetList(List<T> items) {
        setItems(items);
    }

    public void addData(List<T> items) {
        if (items != null) {
            list.addAll(items);
        }
        notifyDataSetChanged();
    }

    public void appendList(List<T> items) {
        addData(items);
    }

    public void addList(List<T> items) {
        addData(items);
    }

    public void clear() {
        list.clear();
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, so edits made through it show only after the caller notifies.
     */
    public List<T> getData() {
        return list;
    }

    public List<T> getList() {
        return list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row index serves as the id, so ids shift when rows are inserted or removed.
        return position;
    }
}
