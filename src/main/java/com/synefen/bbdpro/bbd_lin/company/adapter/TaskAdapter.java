/*
 * Renders task records as list rows. Each row shows the task name, two date subtitles, a detail
 * text, a type badge, a time tip and a status badge. getView reads the taskItem at the requested
 * position and inflates the row layout. It copies the text fields straight across, then maps the
 * type and status codes through two switches to badge text, backgrounds and, for status, a text
 * colour.
 */
package com.synefen.bbdpro.bbd_lin.company.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.synefen.bbdpro.R;
import com.synefen.bbdpro.modle.bean.taskItem;

import java.util.List;

public class TaskAdapter extends BaseAdapter {

    private Activity mContext;

    /**
     * Kept by reference from the constructor; getCount returns its size, so it must be non-null
     * before the list view asks for rows.
     */
    private List<taskItem> list;

    public TaskAdapter(Activity mContext,List<taskItem> list){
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

        taskItem titem=list.get(position);

        View view=mContext.getLayoutInflater().inflate(R.layout.task_alls_item_lin,null);

        //标题
        TextView tv_task_title =(TextView)view.findViewById(R.id.tv_task_title);
        tv_task_title.setText(titem.getTaskName());

        //任务时间上标题
        TextView tv_date1=(TextView)view.findViewById(R.id.tv_date_1);
        // The two date subtitles are shown as the item supplies them, with no formatting here.
        tv_date1.setText(titem.getSubTitle1());
        //任务时间下标题
        TextView tv_date2=(TextView)view.findViewById(R.id.tv_date_2);
        tv_date2.setText(titem.getSubTitle2());
        //任务内容
        TextView tv_detail=(TextView)view.findViewById(R.id.tv_detail);
        tv_detail.setText(titem.getTaskDetail());

        //任务类型
        TextView tv_task_type=(TextView)view.findViewById(R.id.tv_task_type);
        // Type codes: "1" fixed, "2" temporary, "3" urgent. Each sets its own rounded background,
        // and an unknown code keeps the layout's default text and background.
        switch (titem.getTaskType()){
            case "1":
                tv_task_type.setBackgroundResource(R.drawable.rounded_corners_task_state_cycle);
                tv_task_type.setText("固定");
                break;
            case "2":
                tv_task_type.setBackgroundResource(R.drawable.rounded_corners_task_state_temporary);
                tv_task_type.setText("临时");
                break;
            case "3":
                tv_task_type.setBackgroundResource(R.drawable.rounded_corners_task_state_emergency);
                tv_task_type.setText("紧急");
                break;
            default:
                break;
        }

        //任务时间tip
        TextView tv_task_time_tip=(TextView)view.findViewById(R.id.tv_task_time_tip);
        // The tip text is copied as supplied, with no formatting here.
        tv_task_time_tip.setText(titem.getTipText());

        //状态
        TextView tv_task_state=(TextView)view.findViewById(R.id.tv_task_state);
        // Status codes: "1" in progress, "2" completed, "3" ended, "5" about to start and "6"
        // cancelled. Codes "3" and "6" share one background and colour and differ only in label.
        // Code "4" and unknown codes change nothing, so the badge keeps its layout defaults.
        switch (titem.getCurrentTaskStatus()){
            case "1":
                tv_task_state.setBackgroundResource(R.drawable.rounded_corners_task_state_ing);
                tv_task_state.setText("执行中");
                tv_task_state.setTextColor(Color.parseColor("#FF39b7ff"));
                break;
            case "2":
                tv_task_state.setBackgroundResource(R.drawable.rounded_corners_task_state_finished);
                tv_task_state.setTextColor(Color.parseColor("#ffc85e"));
                tv_task_state.setText("已完成");
                break;
            case "3":
                tv_task_state.setBackgroundResource(R.drawable.rounded_corners_task_state_reject);
                tv_task_state.setTextColor(Color.parseColor("#a3b2be"));
                tv_task_state.setText("已结束");
                break;
            case "4":
                break;
            case "5":
                tv_task_state.setBackgroundResource(R.drawable.rounded_corners_task_state_will);
                tv_task_state.setTextColor(Color.parseColor("#3fbf29"));
                tv_task_state.setText("即将执行");
                break;
            case "6":
                tv_task_state.setBackgroundResource(R.drawable.rounded_corners_task_state_reject);
                tv_task_state.setTextColor(Color.parseColor("#a3b2be"));
                tv_task_state.setText("已取消");
                break;
            default:
                break;
        }

        return view;
    }
}
