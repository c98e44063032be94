/*
 * Binds a list of system messages to list rows: each row shows the send time, the title and the
 * content, and hides the unread icon when the message's read flag is "1". getCount reads the list
 * size, while getItem and getItemId return null and 0 for every position.
 */
package com.synefen.bbdpro.bbd_lin.message.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.synefen.bbdpro.R;
import com.synefen.bbdpro.bbd_lin.message.bean.messagelist;

import java.util.List;

//系统消息集合
public class MesListAdapter extends BaseAdapter {
    public MesListAdapter(Activity mContext, List<messagelist> list) {
        this.mContext = mContext;
        this.list = list;
    }

    private Activity mContext;
    private List<messagelist> list;

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        messagelist message = list.get(i);//根据位置得到集合中每一个对象
        // A new row is inflated on every call and the recycled view is ignored, so the unread icon
        // always starts from the layout's own visibility and only the read case needs changing.
        view = mContext.getLayoutInflater().inflate(R.layout.lv_sysmes_item, null);

        TextView tv_createTime = (TextView) view.findViewById(R.id.tv_createTime);
        tv_createTime.setText(message.getSendTime());

        TextView tv_noticeTitle = (TextView) view.findViewById(R.id.tv_noticeTitle);
        tv_noticeTitle.setText(message.getTitle());

        TextView tv_noticeContent = (TextView) view.findViewById(R.id.tv_noticeContent);
        // Each two-character sequence of backslash and n in the content becomes a real line break;
        // content and the read flag must be non-null here.
        tv_noticeContent.setText(message.getContent().replace("\\n", "\n"));

        ImageView iv_isread = (ImageView) view.findViewById(R.id.iv_isread);//是否已读

        //如果已读(值为1),隐藏  未读消息图标

        if (message.getIsRead().equals("1")) {
            iv_isread.setVisibility(View.GONE);
        }
        return view;
    }

}
