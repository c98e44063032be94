/*
 * Shows a list of bitmaps as fixed square image cells in a RecyclerView. setDatas replaces the
 * whole list and redraws it. Each cell is an ImageView built in code rather than inflated from a
 * layout.
 */
package com.synefen.bbdpro.ThirdParty.facesdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/** The strip of captured face crops. */
public class RecyAdapter extends RecyclerView.Adapter<RecyAdapter.ViewHolder> {
    private final Context context;
    /**
     * The adapter's own list: setDatas copies the caller's elements into it, so later changes to
     * the caller's list only show after another setDatas call.
     */
    private final List<Bitmap> datas = new ArrayList<>();

    public RecyAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces everything at once; a null list makes addAll throw.
     */
    public void setDatas(List<Bitmap> list) {
        datas.clear();
        datas.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView iv = new ImageView(context);
        // 64 dp converted to pixels: on a density 2.0 screen each cell is 128 by 128 px.
        int size = (int) (64 * context.getResources().getDisplayMetrics().density);
        iv.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new ViewHolder(iv);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ((ImageView) holder.itemView).setImageBitmap(datas.get(position));
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ViewHolder(ImageView itemView) {
            super(itemView);
        }
    }
}
