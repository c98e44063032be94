/*
 * Builds the messages tab as a fixed list of three categories. Tapping a row starts
 * MessageListActivity with that row's category code and display name. CATEGORY_CODES and
 * CATEGORY_NAMES are parallel arrays, so the row index selects one entry from each. Nothing is
 * fetched here.
 */
package com.synefen.bbdpro.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.synefen.bbdpro.R;
import com.synefen.bbdpro.activity.MessageListActivity;
import com.synefen.bbdpro.common.basedata.BaseFragment;

/**
 * The messages tab: one row per message category, each opening its MessageListActivity.
 */
public class MessageFragment extends BaseFragment {
    /**
     * Index i of this array and of CATEGORY_NAMES describe the same category. Both arrays must
     * keep the same length and order; otherwise a tap sends a mismatched pair or throws
     * ArrayIndexOutOfBoundsException.
     */
    private static final String[] CATEGORY_CODES = {"1", "2", "3"};
    private static final String[] CATEGORY_NAMES = {"系统消息", "审批消息", "任务消息"};

    @Override
    public int getLayoutId() {
        return R.layout.fragment_message;
    }

    @Override
    public void initView(View view) {
        // Both header buttons are hidden, so the header shows only the title.
        view.findViewById(R.id.left_back).setVisibility(View.GONE);
        view.findViewById(R.id.right_next).setVisibility(View.GONE);
        ((TextView) view.findViewById(R.id.tv_title)).setText("消息");
        ListView lv_category = (ListView) view.findViewById(R.id.lv_category);
        // The adapter is built directly from CATEGORY_NAMES, so list position equals array index,
        // and the click handler relies on that.
        lv_category.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, CATEGORY_NAMES));
        lv_category.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                Intent intent = new Intent(getActivity(), MessageListActivity.class);
                // For example, tapping the second row (position 1) sends messageCategory "2"
                // together with CATEGORY_NAMES[1].
                intent.putExtra("messageCategory", CATEGORY_CODES[position]);
                intent.putExtra("name", CATEGORY_NAMES[position]);
                startActivity(intent);
            }
        });
    }

    /**
     * Nothing is loaded because the list comes entirely from the constants above.
     */
    @Override
    protected void loadData() {
    }
}
