/*
 * Renders application records as list rows. Each row shows the title, the content, the submission
 * time and the approval status. getView reads the mineapplyItem at the requested position from the
 * list passed to the constructor. It inflates the row layout and fills four text views, turning
 * the status code into a label, a text colour and a rounded background.
 */
package com.synefen.bbdpro.bbd_lin.company.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.synefen.bbdpro.R;
import com.synefen.bbdpro.modle.bean.mineapplyItem;

import java.util.List;

/**
 * 申请记录
 */
public class MineapplyAdapter extends BaseAdapter {

    private Activity mContext;
    /**
     * Held by reference, not copied, so getCount and getView see later changes to the caller's
     * list once the adapter is told its data changed.
     */
    private List<mineapplyItem> list;

    public MineapplyAdapter(Activity mContext, List<mineapplyItem> list){
        this.mContext=mContext;
        this.list=list;
    }
    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        mineapplyItem mitem=list.get(position);

        // A null parent means the inflated row's layout parameters come from the ListView when it
        // attaches the row, not from the layout's root.
        View view=mContext.getLayoutInflater().inflate(R.layout.lv_applyitem,null);

        //标题
        TextView tv_title=(TextView)view.findViewById(R.id.tv_title);
        tv_title.setText(mitem.getApprovalName());
        //内容
        TextView tv_content =(TextView)view.findViewById(R.id.tv_content);
        // Turns each two-character sequence of backslash and 'n' in the content into a real line
        // break, so the text "line1\nline2" arriving literally shows as two lines.
        tv_content.setText(mitem.getApprovalContent().replace("\\n","\n"));
        //提交时间
        TextView tv_createTime=(TextView)view.findViewById(R.id.tv_createTime);
        tv_createTime.setText(mitem.getCreateTime());
        //审批状态
        TextView tv_state =(TextView)view.findViewById(R.id.tv_state);

        // Status codes map to labels: "0" is under review, "1" approved, "2" rejected and "3"
        // withdrawn. Any other code leaves the label text, colour and background as the layout
        // defines them.
        switch (mitem.getApproveStatus()){
            case "0":
                tv_state.setText("审批中");
                tv_state.setTextColor(Color.parseColor("#FF39B7FF"));
                tv_state.setBackgroundResource(R.drawable.bg_corners_blue);
                break;
            case "1":
                tv_state.setText("审批通过");
                tv_state.setTextColor(Color.parseColor("#4FC53B"));
                tv_state.setBackgroundResource(R.drawable.bg_corners_green);
                break;
            case "2":
                tv_state.setText("审批不通过");
                tv_state.setTextColor(Color.parseColor("#F87C8D"));
                tv_state.setBackgroundResource(R.drawable.bg_corners_red);
                break;
            case "3":
                tv_state.setText("已撤回");
                tv_state.setTextColor(Color.parseColor("#A3B2BE"));
                tv_state.setBackgroundResource(R.drawable.bg_corners_gray);
                break;
            default:
                break;
        }

        return view;
    }
}
