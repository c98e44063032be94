/*
 * Shows attendees in a horizontal strip, where each item is only a round avatar and a name, with
 * no click handling. updateAttendee replaces the adapter's own list and addAttendee appends to it.
 * Both skip null input and redraw everything with notifyDataSetChanged.
 */
package com.huawei.hwmconf.presentation.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.promeg.pinyinhelper.Pinyin;
import com.huawei.hwmcommonui.ui.drawable.CircleHeaderDefaultDrawable;
import com.huawei.hwmconf.presentation.model.AttendeeModel;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmmobileconfui.R;

import java.util.ArrayList;
import java.util.List;

public class AttendeeHorizontalAdapter
        extends RecyclerView.Adapter<AttendeeHorizontalAdapter.AttendeeHorizontalViewHolder> {
    private static final String TAG = "AttendeeHorizontalAdapter";

    private List<AttendeeModel> items = new ArrayList<>();

    static class AttendeeHorizontalViewHolder extends RecyclerView.ViewHolder {
        ImageView avatarImg;
        TextView name;

        AttendeeHorizontalViewHolder(View itemView) {
            super(itemView);
            avatarImg = itemView.findViewById(R.id.conf_attendee_horizontal_avatar);
            name = itemView.findViewById(R.id.conf_attendee__horizontal_name);
        }
    }

    @NonNull
    @Override
    public AttendeeHorizontalViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.conf_attendee_horizontal_item, parent, false);
        return new AttendeeHorizontalViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull AttendeeHorizontalViewHolder holder, int position) {
        AttendeeModel item = items.get(position);
        if (item == null) {
            return;
        }
        // Each bind writes one info log line with the position and the model's toString output.
        HCLog.i(TAG,"position: " + position + " participant: " + item.toString());
        // The avatar is built the same way as in the vertical list: the name plus its pinyin form
        // with an empty separator.
        holder.avatarImg.setImageDrawable(new CircleHeaderDefaultDrawable(Utils.getApp(),
                Pinyin.toPinyin(item.getName(),""), item.getName()));
        holder.name.setText(item.getName());
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * A null list leaves the current items untouched, while an empty list clears them.
     */
    public void updateAttendee(List<AttendeeModel> attendeeModels) {
        if (attendeeModels != null) {
            items.clear();
            items.addAll(attendeeModels);
            notifyDataSetChanged();
        }
    }

    /**
     * Appends without checking for duplicates, so an attendee passed twice appears twice.
     */
    public void addAttendee(List<AttendeeModel> attendeeModels) {
        if (attendeeModels != null) {
            items.addAll(attendeeModels);
            notifyDataSetChanged();
        }
    }
}
