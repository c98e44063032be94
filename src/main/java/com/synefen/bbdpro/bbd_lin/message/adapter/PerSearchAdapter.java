/*
 * Binds a list of perserItem objects to reusable rows that show a name, a mobile number and a
 * check box, and remembers which items are ticked while rows scroll and are recycled. The ticked
 * state belongs to the adapter rather than to the items or the views: getView reads it to restore
 * each row's box and updates it from that box's listener.
 */
package com.synefen.bbdpro.bbd_lin.message.adapter;

import android.content.Context;
import android.view.View;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.synefen.bbdpro.R;
import com.synefen.bbdpro.modle.bean.perserItem;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

/** Rows of a person search: the name and the mobile number. */
public class PerSearchAdapter extends BaseAdapter {
    private final Context mContext;
    private final List<perserItem> list;
    /**
     * Ticked items are kept by object identity rather than equals, so two equal items are tracked
     * separately, and a list rebuilt from new objects starts with nothing ticked.
     */
    private final Set<perserItem> checked = Collections.newSetFromMap(new IdentityHashMap<perserItem, Boolean>());

    /**
     * The list is kept by reference, so the caller's later changes show up here once the adapter
     * is notified.
     */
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
        // The row position doubles as the id, so ids follow the list order rather than the items.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // the person row of the pickers: a check box (cb_item) that the item click toggles
        View row = convertView != null ? convertView : LayoutInflater.from(mContext).inflate(R.layout.lay_item2, parent, false);
        // Final so the anonymous listener below can capture the item this row is bound to.
        final perserItem item = list.get(position);
        CheckBox cb = (CheckBox) row.findViewById(R.id.cb_item);
        // A recycled row still carries the listener of the item it showed before, so it is removed
        // first; otherwise the setChecked below would add or remove that earlier item.
        cb.setOnCheckedChangeListener(null);
        // Restores the box from the set, so a recycled row never keeps the previous item's tick.
        cb.setChecked(checked.contains(item));
        cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    checked.add(item);
                } else {
                    checked.remove(item);
                }
            }
        });
        ((TextView) row.findViewById(R.id.tv_name)).setText(item.getName());
        ((TextView) row.findViewById(R.id.tv_phone)).setText(item.getMobilePhone() == null ? "" : item.getMobilePhone());
        return row;
    }

}
