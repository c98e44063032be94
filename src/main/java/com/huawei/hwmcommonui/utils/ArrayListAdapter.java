package com.huawei.hwmcommonui.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter over an array list of items; subclasses draw the rows.
 */
public abstract class ArrayListAdapter<T> extends BaseAdapter {
    private final LayoutInflater mLayoutInflater;
    private final List<T> mList = new ArrayList<>();

    public ArrayListAdapter(Context context) {
        mLayoutInflater = LayoutInflater.from(context);
    }

    protected LayoutInflater getLayoutInflater() {
        return mLayoutInflater;
    }

    /**
     * Replaces the items with a copy of the list; null empties it.
     */
    public void setList(List<T> list) {
        List<T> copy = list == null ? new ArrayList<>() : new ArrayList<>(list);
        mList.clear();
        mList.addAll(copy);
        notifyDataSetChanged();
    }

    public List<T> getData() {
        return mList;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public T getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
