/*
 * Builds its whole UI in code: a header with paging arrows, a title and an icon, a row of weekday
 * names starting on Monday, and a block of week rows that populateLayout rebuilds from a
 * CalendarManager. Nothing shows until init supplies the manager. The arrows, day taps and init
 * each repaint, while setArrayData and showChinaDay only store their values until the next
 * repaint. A day tap goes to the manager first and reaches the listener only if the manager
 * accepts it.
 */
package com.synefen.bbdpro.bbd_lin.MyView.calendar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synefen.bbdpro.bbd_lin.MyView.calendar.manager.CalendarManager;

import org.joda.time.LocalDate;
import org.json.JSONObject;

/**
 * A calendar that shows a month or a week (see CalendarManager), with a title, paging arrows, the
 * toggle icon and one cell a day. Each day shows the mark ("type": 班, 缺, 假, 异) that setArrayData
 * gives under its date (yyyy-MM-dd).
 */
public class CollapseCalendarView extends LinearLayout {

    public interface OnDateSelect {
        void onDateSelected(LocalDate date);
    }

    private static final String[] WEEK_DAYS = {"一", "二", "三", "四", "五", "六", "日"};

    private CalendarManager manager;
    private OnDateSelect dateSelectListener;
    /**
     * Never null: setArrayData swaps null for an empty object, so getMark can always query it.
     */
    private JSONObject arrayData = new JSONObject();
    private boolean showChinaDay;
    private final TextView title;
    private final ImageView iv;
    private final LinearLayout weeks;

    public CollapseCalendarView(Context context) {
        this(context, null);
    }

    public CollapseCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout header = new LinearLayout(context);
        header.setGravity(Gravity.CENTER_VERTICAL);
        TextView prev = cell("<");
        title = cell("");
        TextView next = cell(">");
        iv = new ImageView(context);
        iv.setImageDrawable(new ColorDrawable(Color.rgb(0x2F, 0x80, 0xED)));
        // The icon is 24dp square converted to pixels; at a density of 2 that is 48 px.
        int size = (int) (24 * getResources().getDisplayMetrics().density);
        // Weights 1:3:1 split the width left over after the fixed-size icon between the arrows and
        // the title.
        header.addView(prev, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        header.addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 3));
        header.addView(next, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        header.addView(iv, new LayoutParams(size, size));
        addView(header);
        LinearLayout names = new LinearLayout(context);
        for (String name : WEEK_DAYS) {
            names.addView(cell(name), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        addView(names);
        weeks = new LinearLayout(context);
        weeks.setOrientation(VERTICAL);
        addView(weeks);
        prev.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Repaints only when the manager actually moved; at minDate or maxDate, prev and
                // next return false and the view stays as it is.
                if (manager != null && manager.prev()) {
                    populateLayout();
                }
            }
        });
        next.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (manager != null && manager.next()) {
                    populateLayout();
                }
            }
        });
    }

    private TextView cell(String text) {
        TextView tv = new TextView(getContext());
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(Color.BLACK);
        tv.setText(text);
        return tv;
    }

    public ImageView getIV() {
        return iv;
    }

    public void showChinaDay(boolean show) {
        this.showChinaDay = show;
    }

    public void setArrayData(JSONObject json) {
        this.arrayData = json == null ? new JSONObject() : json;
    }

    public void setDateSelectListener(OnDateSelect listener) {
        this.dateSelectListener = listener;
    }

    public CalendarManager getManager() {
        return manager;
    }

    public void init(CalendarManager manager) {
        this.manager = manager;
        populateLayout();
    }

    public String getTitle() {
        return title.getText().toString();
    }

    /** The mark shown under a day, or "" when none. */
    public String getMark(LocalDate date) {
        // Keys are dates formatted yyyy-MM-dd; a missing key or a value that is not an object
        // gives "".
        JSONObject day = arrayData.optJSONObject(date.toString("yyyy-MM-dd"));
        return day == null ? "" : day.optString("type");
    }

    public void populateLayout() {
        if (manager == null) {
            return;
        }
        title.setText(manager.getHeaderText());
        // Every repaint discards all day cells and rebuilds them, so cells hold no state between
        // repaints.
        weeks.removeAllViews();
        LinearLayout row = null;
        int i = 0;
        for (final LocalDate date : manager.getDays()) {
            // A new row starts every 7th day, and the first day always opens one, so row is set
            // before it is used. getDays returns whole weeks, so each row gets 7 cells.
            if (i++ % 7 == 0) {
                row = new LinearLayout(getContext());
                weeks.addView(row);
            }
            String mark = getMark(date);
            // The day number goes on the first line and the mark, if any, on the line below.
            TextView day = cell(date.getDayOfMonth() + (mark.isEmpty() ? "" : "\n" + mark));
            day.setTag(date);
            // Days of the adjoining months are grayed; in week state the manager counts every day
            // as inside the month.
            if (!manager.isInActiveMonth(date)) {
                day.setTextColor(Color.GRAY);
            }
            // This is applied after the gray color, so a selected day outside the month still
            // shows white on blue.
            if (date.equals(manager.getSelectedDay())) {
                day.setBackgroundColor(Color.rgb(0x2F, 0x80, 0xED));
                day.setTextColor(Color.WHITE);
            }
            day.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Out-of-range days are rejected, with no repaint and no callback. The repaint
                    // runs before the callback, so the listener sees the new selection already
                    // drawn.
                    if (manager.selectDay(date)) {
                        populateLayout();
                        if (dateSelectListener != null) {
                            dateSelectListener.onDateSelected(date);
                        }
                    }
                }
            });
            row.addView(day, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }
}
