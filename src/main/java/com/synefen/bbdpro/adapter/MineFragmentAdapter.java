/*
 * Binds the mine page's entries (MineFragmentList.DataBean) into RecyclerView rows of an icon and
 * a name, loading each icon through Picasso. Clicks and long clicks go to an optional listener
 * together with the row's current adapter position.
 */
package com.synefen.bbdpro.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.text.TextUtils;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.synefen.bbdpro.R;
import com.synefen.bbdpro.modle.MineFragmentList;

import java.util.List;

public class MineFragmentAdapter extends RecyclerView.Adapter<MineFragmentAdapter.ViewHolder> {
    private final Context context;
    /**
     * Held by reference, not copied: a caller that changes this list must notify the adapter. A
     * null list shows no rows.
     */
    private final List<MineFragmentList.DataBean> datas;
    /**
     * Optional, and read at click time, so it can be set after the rows are bound.
     */
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

    public MineFragmentAdapter(Context context, List<MineFragmentList.DataBean> datas) {
        this.context = context;
        this.datas = datas;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching it, so the row takes the parent's layout
        // params.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_mine_list, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        MineFragmentList.DataBean item = datas.get(position);
        holder.tv_name.setText(item.getName());
        // A non-empty icon URL is loaded, and the error image is shown if loading fails.
        if (!TextUtils.isEmpty(item.getIcon())) {
            Picasso.with(context).load(item.getIcon()).error(R.mipmap.bg_loadingerror).into(holder.iv_icon);
        } else {
            // With no icon, any pending load for this recycled view is cancelled and the image
            // cleared, so an earlier row's icon can neither stay nor arrive late.
            Picasso.with(context).cancelRequest(holder.iv_icon);
            holder.iv_icon.setImageDrawable(null);
        }
        // The holder is captured and getAdapterPosition is read at click time, so a moved row
        // reports its new position, or -1 while it is being removed.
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
        ImageView iv_icon;
        TextView tv_name;

        /**
         * The views are looked up once per holder and reused on every bind.
         */
        ViewHolder(View itemView) {
            super(itemView);
            iv_icon = (ImageView) itemView.findViewById(R.id.iv_icon);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
        }
    }
}
