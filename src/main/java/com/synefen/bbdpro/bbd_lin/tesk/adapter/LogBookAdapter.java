/*
 * Draws each LogBookItem as one TextView holding the time and author, then the feedback text, then
 * a photo marker when an image address is present. Null fields are skipped or shown as empty text,
 * so a row always has at least the line break.
 */
package com.synefen.bbdpro.bbd_lin.tesk.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.synefen.bbdpro.bbd_lin.tesk.bean.LogBookItem;

import java.util.List;

/** The patrol feedback log: time, author, text, and a note when photos are attached. */
public class LogBookAdapter extends BaseAdapter {
    private final Context mContext;
    private final List<LogBookItem> list;

    public LogBookAdapter(Context mContext, List<LogBookItem> list) {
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
        // Only a TextView is reused, which is what this adapter returns; anything else is
        // replaced.
        TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(mContext);
        int pad = (int) (10 * mContext.getResources().getDisplayMetrics().density);
        tv.setPadding(pad, pad, pad, pad);
        tv.setTextColor(Color.BLACK);
        LogBookItem item = list.get(position);
        StringBuilder sb = new StringBuilder();
        // Two spaces separate the time from the author; with time T, author N and text F the row
        // reads "T  N", then F on the next line.
        if (item.getCreateTime() != null) sb.append(item.getCreateTime()).append("  ");
        if (item.getPerName() != null) sb.append(item.getPerName());
        sb.append('\n').append(item.getFeedbackContent() == null ? "" : item.getFeedbackContent());
        // TextUtils.isEmpty treats both null and "" as no image, so only a non-empty address adds
        // the marker.
        if (!TextUtils.isEmpty(item.getImageUrl())) {
            sb.append("\n[图片]");
        }
        tv.setText(sb.toString());
        return tv;
    }
}
