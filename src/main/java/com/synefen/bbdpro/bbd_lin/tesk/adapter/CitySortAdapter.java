/*
 * Lists TaskMemberModel entries by region name and puts a letter header above the first entry of
 * each sort-letter group. getSectionForPosition turns a position into the first character of its
 * sort letter, getPositionForSection finds the first position with that character, and getView
 * adds the header only where the two agree. Groups come out right only when entries with the same
 * letter sit next to each other.
 */
package com.synefen.bbdpro.bbd_lin.tesk.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synefen.bbdpro.bbd_lin.tesk.bean.TaskMemberModel;

import java.util.List;

/** Cities grouped by sort letter: the first city of a letter shows the letter above its name. */
public class CitySortAdapter extends BaseAdapter {
    private final Context mContext;
    private List<TaskMemberModel> list;

    public CitySortAdapter(Context mContext, List<TaskMemberModel> list) {
        this.mContext = mContext;
        this.list = list;
    }

    /**
     * Replaces the list reference and redraws; nothing is copied or sorted here.
     */
    public void updateListView(List<TaskMemberModel> list) {
        this.list = list;
        notifyDataSetChanged();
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

    /** The first position whose sort letter starts with the given character, or -1. */
    public int getPositionForSection(int section) {
        // Linear scan from the top, so the first match wins: with letters A, A, B, section 'B'
        // returns 2.
        for (int i = 0; i < list.size(); i++) {
            String letter = list.get(i).getSortLetters();
            if (letter != null && !letter.isEmpty() && letter.toUpperCase().charAt(0) == section) {
                return i;
            }
        }
        return -1;
    }

    public int getSectionForPosition(int position) {
        String letter = list.get(position).getSortLetters();
        // An entry with no letter gives -1, which no position matches, so it never gets a header.
        return letter == null || letter.isEmpty() ? -1 : letter.charAt(0);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is built on every call and convertView is ignored, so no header state carries
        // over between rows.
        LinearLayout row = new LinearLayout(mContext);
        row.setOrientation(LinearLayout.VERTICAL);
        // Ten density-independent pixels in pixels: at density 2.0 this is 20, and the header gets
        // 20 at the sides and 10 above and below.
        int pad = (int) (10 * mContext.getResources().getDisplayMetrics().density);
        TaskMemberModel model = list.get(position);
        // With letters A, A, B, position 1 maps to 'A', whose first position is 0, so it gets no
        // header, while position 2 maps to 'B' at 2 and does.
        if (position == getPositionForSection(getSectionForPosition(position))) {
            TextView letter = new TextView(mContext);
            letter.setBackgroundColor(Color.rgb(0xEE, 0xEE, 0xEE));
            letter.setTextColor(Color.DKGRAY);
            letter.setPadding(pad, pad / 2, pad, pad / 2);
            letter.setText(model.getSortLetters());
            row.addView(letter);
        }
        TextView name = new TextView(mContext);
        name.setTextColor(Color.BLACK);
        name.setPadding(pad, pad, pad, pad);
        name.setText(model.getRegionName());
        row.addView(name);
        return row;
    }
}
