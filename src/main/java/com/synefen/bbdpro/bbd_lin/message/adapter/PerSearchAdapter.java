package com.synefen.bbdpro.bbd_lin.message.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.synefen.bbdpro.modle.bean.perserItem;

import java.util.List;

/** Rows of a person search: the name and the mobile number. */
public class PerSearchAdapter extends BaseAdapter {
    private final Context mContext;
    private final List<perserItem> list;

    public PerSearchAdapter(Context mContext, List<perserItem> list) {
        this.mContext = mContext;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(mContext);
        int pad = (int) (12 * mContext.getResources().getDisplayMetrics().density);
        tv.setPadding(pad, pad, pad, pad);
        tv.setTextColor(Color.BLACK);
        perserItem item = list.get(position);
        tv.setText(item.getName() + "  " + (item.getMobilePhone() == null ? "" : item.getMobilePhone()));
        return tv;
    }
}
