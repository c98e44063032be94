/*
 * Binds a list of Datum rows into a RecyclerView, each row showing its section name and whether it
 * is completed, and forwards taps and long presses to one optional listener. The list is held by
 * reference, so callers change it and then notify the adapter. The listener may be set or replaced
 * at any time, because each click reads the field when it fires.
 */
package com.synefen.bbdpro.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.synefen.bbdpro.R;
import com.synefen.bbdpro.modle.videolist.Datum;

import java.util.List;

public class VideoListAdapter extends RecyclerView.Adapter<VideoListAdapter.ViewHolder> {
    private final Context context;
    private final List<Datum> datas;
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

    public VideoListAdapter(Context context, List<Datum> datas) {
        this.context = context;
        this.datas = datas;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false, so the row takes the parent's layout params while RecyclerView
        // adds the row itself.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_video_list, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        Datum item = datas.get(position);
        holder.tv_name.setText(item.getSectionName());
        // Only a getCompleted value of exactly 1 counts as done; 0 or any other value shows 未完成 in
        // gray.
        holder.tv_state.setText(item.getCompleted() == 1 ? "已完成" : "未完成");
        holder.tv_state.setTextColor(context.getResources().getColor(item.getCompleted() == 1 ? R.color.cl_task_item_green : R.color.cl_task_item_gray));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // The position is read at click time rather than captured at bind time, so a
                    // row moved since binding reports where it is now. During a pending removal
                    // RecyclerView gives NO_POSITION (-1).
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
        TextView tv_state;

        ViewHolder(View itemView) {
            super(itemView);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_state = (TextView) itemView.findViewById(R.id.tv_state);
        }
    }
}
