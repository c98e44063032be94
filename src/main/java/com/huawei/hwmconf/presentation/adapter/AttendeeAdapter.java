/*
 * Shows a vertical list of attendees, each row with a round avatar, the name, an optional number
 * and a delete button. updateAttendee replaces the adapter's own list and addAttendees extends it.
 * Every change, including a mode switch through setMode or changeMode, redraws the whole list with
 * notifyDataSetChanged. A delete click goes to the Listener with the row position that
 * onBindViewHolder stored as the button's tag, so the caller decides what to remove and then
 * pushes the new list back.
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
import com.huawei.hwmfoundation.utils.StringUtil;
import com.huawei.hwmmobileconfui.R;

import java.util.ArrayList;
import java.util.List;

public class AttendeeAdapter extends RecyclerView.Adapter<AttendeeAdapter.AttendeeViewHolder> {

    /**
     * Values for mMode, and only DELETE_MODE shows delete buttons. setMode accepts any int; any
     * value other than DELETE_MODE hides the buttons, just as normal mode does.
     */
    private static final int NORMAL_MODE = 0;
    private static final int DELETE_MODE = 1;

    private Listener mListener;
    private int mMode = NORMAL_MODE;
    private List<AttendeeModel> items = new ArrayList<>();

    static class AttendeeViewHolder extends RecyclerView.ViewHolder {
        ImageView avatarImg;
        TextView name;
        TextView number;
        ImageView attendeeDelete;

        AttendeeViewHolder(View itemView) {
            super(itemView);
            avatarImg = itemView.findViewById(R.id.conf_attendee_avatar);
            name = itemView.findViewById(R.id.conf_attendee_name);
            number = itemView.findViewById(R.id.conf_attendee_number);
            attendeeDelete = itemView.findViewById(R.id.conf_attendee_btn_delete);
        }
    }

    public AttendeeAdapter(Listener listener) {
        mListener = listener;
    }

    @NonNull
    @Override
    public AttendeeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.conf_attendee_item, parent, false);
        final AttendeeViewHolder attendeeViewHolder = new AttendeeViewHolder(itemView);
        // One click listener is attached per holder when it is created. It reads the position from
        // the tag instead of capturing it, because the holder is rebound to other rows as it is
        // recycled.
        attendeeViewHolder.attendeeDelete.setOnClickListener(view -> {
            int position = (int)attendeeViewHolder.attendeeDelete.getTag();
            if (mListener != null){
                mListener.onItemDeleteClicked(position);
            }
        });
        return attendeeViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull AttendeeViewHolder holder, int position) {
        AttendeeModel item = items.get(position);
        if (item == null) {
            return;
        }
        // The avatar drawable gets both the raw name and its pinyin form, built with an empty
        // separator between syllables.
        holder.avatarImg.setImageDrawable(new CircleHeaderDefaultDrawable(Utils.getApp(),
                Pinyin.toPinyin(item.getName(),""), item.getName()));
        holder.name.setText(item.getName());
        // The number view is set VISIBLE again in this branch because a recycled holder may still
        // carry GONE from a previous row without a number.
        if (StringUtil.isNotEmpty(item.getNumber())){
            holder.number.setText(item.getNumber());
            holder.number.setVisibility(View.VISIBLE);
        } else {
            holder.number.setVisibility(View.GONE);
        }
        // The tag is refreshed on every bind so that it matches the row this holder currently
        // shows.
        holder.attendeeDelete.setTag(position);
        // The attendee flagged as self never gets a delete button, even in delete mode.
        if (mMode == DELETE_MODE && !item.isSelf()) {
            holder.attendeeDelete.setVisibility(View.VISIBLE);
        } else {
            holder.attendeeDelete.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * Clears the list, then copies the caller's elements into it, so later changes to the caller's
     * list do not reach the adapter until the next update.
     */
    public void updateAttendee(List<AttendeeModel> attendeeModels) {
        items.clear();
        items.addAll(attendeeModels);
        notifyDataSetChanged();
    }

    public void addAttendees(List<AttendeeModel> attendeeModels) {
        if (attendeeModels != null && items != null){
            items.addAll(attendeeModels);
            notifyDataSetChanged();
        }
    }

    public void setMode(int mode) {
        mMode = mode;
        notifyDataSetChanged();
    }

    /**
     * Toggles between modes: normal becomes delete, and any other value becomes normal. For
     * example, two calls starting from normal mode end in normal mode.
     */
    public void changeMode() {
        mMode = mMode == NORMAL_MODE ? DELETE_MODE : NORMAL_MODE;
        notifyDataSetChanged();
    }

    public interface Listener {
        void onItemDeleteClicked(int position);
    }
}
