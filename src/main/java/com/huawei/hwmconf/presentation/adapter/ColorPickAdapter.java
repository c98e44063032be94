/*
 * Fills a list-style widget with color swatches. Each Integer in the copied color list is a code
 * that getImage maps to a drawable resource. Item views are reused through a ViewHolder kept in
 * each view's tag, so findViewById runs only when a view is first inflated.
 */
package com.huawei.hwmconf.presentation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.huawei.hwmmobileconfui.R;

import java.util.ArrayList;

public class ColorPickAdapter extends BaseAdapter{
    private LayoutInflater mInflater;
    private ArrayList<Integer> colorList = new ArrayList<>();

    /**
     * Copies the given list, so later changes made by the caller do not show up in this adapter.
     */
    public ColorPickAdapter(ArrayList<Integer> colorList, Context ctx){
        this.colorList.clear();
        this.colorList.addAll(colorList);
        this.mInflater = LayoutInflater.from(ctx);
    }

    @Override
    public int getCount(){
        return colorList.size();
    }

    @Override
    public Object getItem(int position){
        // Returns the position itself rather than the color code stored at that position.
        return position;
    }

    @Override
    public long getItemId(int position){
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent){
        ViewHolder holder;
        if(convertView==null){
            // Inflated with a null parent, so the layout params declared on the item's root in XML
            // are not applied.
            convertView = mInflater.inflate(R.layout.conf_float_color_pick_item, null);
            holder = new ViewHolder();
            holder.colorImg = convertView.findViewById(R.id.icon);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.colorImg.setImageResource(getImage(colorList.get(position)));
        return convertView;
    }

    static class ViewHolder{
        ImageView colorImg;
    }

    /**
     * Codes 0 to 3 map to the black, red, green and blue swatches. Any other code yields 0, which
     * setImageResource treats as no image, so that swatch appears empty.
     */
    private int getImage(int type){
        int drawableRes;
        switch (type) {
            case 0:
                drawableRes = R.drawable.conf_float_color_black;
                break;
            case 1:
                drawableRes = R.drawable.conf_float_color_red;
                break;
            case 2:
                drawableRes = R.drawable.conf_float_color_green;
                break;
            case 3:
                drawableRes = R.drawable.conf_float_color_blue;
                break;
            default:
                drawableRes = 0;
        }
        return drawableRes;
    }
}
