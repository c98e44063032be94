/*
 * Binds task rows (Datum) into a RecyclerView, each showing the task name, schedule and address.
 * The id given at construction decides the state label and background, the same for every row.
 * Clicks and long clicks go to an optional listener together with the row's current adapter
 * position.
 */
package com.synefen.bbdpro.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.synefen.bbdpro.R;
import com.synefen.bbdpro.modle.getpertasklist.Datum;

import java.util.List;

public class AttendanceCheckInAdapter extends RecyclerView.Adapter<AttendanceCheckInAdapter.ViewHolder> {
    private final Context context;
    /**
     * Held by reference, not copied: a caller that changes this list must notify the adapter. A
     * null list shows no rows.
     */
    private final List<Datum> datas;
    /**
     * The list kind for all rows: 0 shows "进行中" with the in-progress background, while null or any
     * other value shows "未生效".
     */
    private final Integer id;
    /**
     * Optional, and read at click time, so it can be set or replaced after the rows are bound.
     */
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

    public AttendanceCheckInAdapter(Context context, List<Datum> datas, Integer id) {
        this.context = context;
        this.datas = datas;
        this.id = id;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching it, so the row takes the parent's layout
        // params and the RecyclerView adds it itself.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_attendance_checkin, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        Datum item = datas.get(position);
        holder.tv_name.setText(item.getTaskName());
        holder.tv_time.setText(item.getSchedulInfo());
        holder.tv_address.setText(item.getTaskAddress());
        // 0 lists the tasks in effect, 1 those not yet in effect
        holder.tv_state.setText(id != null && id == 0 ? "进行中" : "未生效");
        // Checks for null before comparing, because unboxing a null Integer would throw; this is
        // the same test the label uses.
        holder.tv_state.setBackgroundResource(id != null && id == 0 ? R.drawable.rounded_corners_task_state_ing : R.drawable.rounded_corners_task_state_will);
        // Listeners are set again on each bind and capture the holder. getAdapterPosition is read
        // at click time, so a row that has moved reports its new position, or -1 while it is being
        // removed.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemLongClick(v, holder.getAdapterPosition());
                }
                // Returns true even without a listener, so a long press never also fires the
                // click.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return datas == null ? 0 : datas.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_name;
        TextView tv_time;
        TextView tv_address;
        TextView tv_state;

        /**
         * The four views are looked up once per holder and reused on every bind.
         */
        ViewHolder(View itemView) {
            super(itemView);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            tv_address = (TextView) itemView.findViewById(R.id.tv_address);
            tv_state = (TextView) itemView.findViewById(R.id.tv_state);
        }
    }
}
