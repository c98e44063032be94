/*
 * Builds the page in code: a back text over a single-choice list, filled once at construction with
 * each entry TimeZoneUtil gives by position. A tap on an entry splits its text at the first space
 * and hands both halves and the position to the listener. The owner marks the current choice with
 * updateCheckedTimeZonePos.
 */
package com.huawei.hwmconf.presentation.view.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.hwmconf.presentation.util.TimeZoneUtil;
import com.huawei.hwmmobileconfui.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The time zone page of booking: a back button over the list of time zones, the chosen one
 * checked. Tapping a zone tells the listener its offset, its name and its position.
 */
public class ConfTimeZone extends LinearLayout {
    /**
     * Told of the back button and of the chosen time zone.
     */
    public interface Listener {
        void onClickTimeZoneBack();

        void onSelectedTimeZone(String timeZoneText, String timeZoneTextDetails, int position);
    }

    private Listener mListener;
    private final ListView mListView;

    public ConfTimeZone(Context context) {
        this(context, null);
    }

    public ConfTimeZone(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        TextView back = new TextView(context);
        back.setText(R.string.conf_close_fixed);
        back.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onClickTimeZoneBack();
            }
        });
        List<String> zones = new ArrayList<>();
        // The entries are read only here, so list positions match TimeZoneUtil positions, and a
        // later change there shows only in a newly built page.
        for (int i = 0; i < TimeZoneUtil.getInstance().getTimeZoneCount(); i++) {
            zones.add(TimeZoneUtil.getInstance().getTimeZoneByPos(i));
        }
        mListView = new ListView(context);
        // Single choice lets the list keep at most one row checked.
        mListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        mListView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_single_choice, zones));
        mListView.setOnItemClickListener((parent, view, position, id) -> {
            if (mListener != null) {
                String zone = zones.get(position);
                int split = zone.indexOf(' ');
                // The text splits at its first space only: an entry "X Y Z" gives "X" and "Y Z";
                // the position is passed unchanged.
                mListener.onSelectedTimeZone(zone.substring(0, split), zone.substring(split + 1), position);
            }
        });
        addView(back);
        addView(mListView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    public void updateCheckedTimeZonePos(int position) {
        // Checking a row unchecks the one checked before under single choice; it does not call the
        // item click listener, so the owner is not told again.
        mListView.setItemChecked(position, true);
    }
}
