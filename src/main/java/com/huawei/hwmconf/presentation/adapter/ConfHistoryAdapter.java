/*
 * Lists past conferences from ConfInfoDaoModel records, showing a name and a formatted ID on each
 * row. A record that lacks either the name or the ID is drawn as a clear-history text row instead
 * of conference details. The adapter is Filterable so that it can back a filtering view, but its
 * filter ignores the typed text and republishes the full data.
 */
package com.huawei.hwmconf.presentation.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.huawei.hwmcommonui.utils.ArrayListAdapter;
import com.huawei.hwmconf.sdk.dao.model.ConfInfoDaoModel;
import com.huawei.hwmfoundation.utils.StringUtil;
import com.huawei.hwmmobileconfui.R;

public class ConfHistoryAdapter extends ArrayListAdapter<ConfInfoDaoModel> implements Filterable {

    public ConfHistoryAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ConfInfoDaoModel confHistoryModel = getItem(position);
        ViewHolder viewHolder;
        // A new view is inflated against the parent without being attached to it, and its three
        // text views are cached in a ViewHolder tag for reuse.
        if (null == convertView) {
            convertView = getLayoutInflater().inflate(R.layout.conf_list_item_layout, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.textConfName = convertView.findViewById(R.id.textview_name);
            viewHolder.textConfId = convertView.findViewById(R.id.textview_id);
            viewHolder.clearTxt = convertView.findViewById(R.id.textview_clear_history);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Either field being null or empty selects the clear-history layout. All three views get
        // their visibility set in both branches, because a recycled view may come from the other
        // kind of row.
        if (TextUtils.isEmpty(confHistoryModel.getConfName()) || TextUtils.isEmpty(confHistoryModel.getConfId())) {
            viewHolder.clearTxt.setText(parent.getContext().getString(R.string.conf_clear_conf_list));
            viewHolder.clearTxt.setVisibility(View.VISIBLE);
            viewHolder.textConfName.setVisibility(View.GONE);
            viewHolder.textConfId.setVisibility(View.GONE);
        } else {
            viewHolder.clearTxt.setVisibility(View.GONE);
            viewHolder.textConfName.setVisibility(View.VISIBLE);
            viewHolder.textConfId.setVisibility(View.VISIBLE);
            viewHolder.textConfName.setText(confHistoryModel.getConfName());
            // The conference ID is passed through StringUtil.formatConfId before display instead
            // of being shown raw.
            viewHolder.textConfId.setText(StringUtil.formatConfId(confHistoryModel.getConfId()));
        }
        return convertView;
    }

    private static class ViewHolder {
        TextView textConfName;
        TextView textConfId;
        TextView clearTxt;
    }

    @Override
    public Filter getFilter() {
        // Each call builds a new Filter. performFiltering ignores the query and returns the
        // current data and count. publishResults ignores those results too and resets the list
        // from getData, so any typed text still shows the whole history.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                FilterResults filterResults = new FilterResults();
                filterResults.values = getData();
                filterResults.count = getCount();
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                setList(getData());
                notifyDataSetChanged();
            }
        };
    }
}
