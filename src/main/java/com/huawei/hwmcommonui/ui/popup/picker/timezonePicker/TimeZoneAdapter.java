/*
 * Feeds a list view with one row per time zone name, reusing recycled row views and showing the
 * check mark only on the row at mCheckedPos.
 */
package com.huawei.hwmcommonui.ui.popup.picker.timezonePicker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mapp.hccommonui.R;

import java.util.List;

/**
 * Rows of the time zone list, with a check mark on the chosen one.
 */
public class TimeZoneAdapter extends BaseAdapter {
    private final Context mContext;
    private final List<String> mNames;
    /**
     * Row index that shows the check mark; a value outside the list marks no row.
     */
    private int mCheckedPos;

    public TimeZoneAdapter(Context context, List<String> names, int checkedPos) {
        this.mContext = context;
        this.mNames = names;
        this.mCheckedPos = checkedPos;
    }

    public void setCheckedAtPosition(int position) {
        // Only the field changes: visible rows show the new mark once the list redraws them, for
        // example after notifyDataSetChanged.
        this.mCheckedPos = position;
    }

    @Override
    public int getCount() {
        // A null list gives no rows, so getItem and getView are then not asked for any position.
        return mNames == null ? 0 : mNames.size();
    }

    @Override
    public Object getItem(int position) {
        return mNames.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.comui_item_timezone, parent, false);
        }
        TextView name = view.findViewById(R.id.timezone_item_name);
        ImageView check = view.findViewById(R.id.timezone_item_check);
        name.setText(mNames.get(position));
        // Recycled rows may carry the old mark, so the visibility is set on every bind; INVISIBLE
        // keeps the icon's space so the text does not shift.
        check.setVisibility(position == mCheckedPos ? View.VISIBLE : View.INVISIBLE);
        return view;
    }
}
