/*
 * Each show call builds a dialog with a date picker, plus a 24-hour time picker that is visible
 * only if showSpecificTime(true) was called beforehand, both opened inside the constructor's
 * range. The positive button clamps the chosen moment into that range once more and passes it to
 * the handler as text in the same pattern the bounds were read with.
 */
package com.synefen.bbdpro.bbd_lin.utils.DatePicker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * A date (and, with showSpecificTime, time) picker limited to [startDate, endDate], both and the
 * result written "yyyy-MM-dd HH:mm"; the picked value goes to the ResultHandler.
 */
public class CustomDatePicker {

    public interface ResultHandler {
        void handle(String time);
    }

    private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
    private final Activity activity;
    private final ResultHandler handler;
    private final Date start;
    private final Date end;
    private boolean specificTime;
    private AlertDialog dialog;

    public CustomDatePicker(Activity activity, ResultHandler handler, String startDate, String endDate) {
        this.activity = activity;
        this.handler = handler;
        // Bounds are parsed once. A missing or unparsable start falls back to the epoch and a
        // missing or unparsable end to Date(Long.MAX_VALUE / 2), so a missing bound does not clamp
        // present-day values.
        this.start = parse(startDate, new Date(0));
        this.end = parse(endDate, new Date(Long.MAX_VALUE / 2));
    }

    /**
     * The caught NullPointerException is what turns a null text into the fallback, the same path a
     * malformed text takes.
     */
    private Date parse(String text, Date fallback) {
        try {
            return format.parse(text);
        } catch (ParseException | NullPointerException e) {
            return fallback;
        }
    }

    public void showSpecificTime(boolean show) {
        this.specificTime = show;
    }

    public void setIsLoop(boolean loop) {
    }

    /**
     * Null until show runs; each show builds and stores a fresh dialog.
     */
    public AlertDialog getDialog() {
        return dialog;
    }

    public void show(String time) {
        Calendar cal = Calendar.getInstance();
        Date initial = parse(time, new Date());
        if (initial.before(start)) initial = start;
        if (initial.after(end)) initial = end;
        cal.setTime(initial);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        final DatePicker datePicker = new DatePicker(activity);
        datePicker.setMinDate(start.getTime());
        datePicker.setMaxDate(end.getTime());
        // Calendar.MONTH is zero-based, the same as DatePicker's month argument, so the value
        // passes through without adding one.
        datePicker.updateDate(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
        root.addView(datePicker);
        final TimePicker timePicker = new TimePicker(activity);
        timePicker.setIs24HourView(true);
        timePicker.setCurrentHour(cal.get(Calendar.HOUR_OF_DAY));
        timePicker.setCurrentMinute(cal.get(Calendar.MINUTE));
        timePicker.setVisibility(specificTime ? View.VISIBLE : View.GONE);
        root.addView(timePicker);
        dialog = new AlertDialog.Builder(activity)
                .setView(root)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        Calendar picked = Calendar.getInstance();
                        // With the time picker hidden, the hour and minute become 0, so only the
                        // day is kept and the text ends in 00:00.
                        picked.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
                                specificTime ? timePicker.getCurrentHour() : 0, specificTime ? timePicker.getCurrentMinute() : 0, 0);
                        Date date = picked.getTime();
                        // The picker bounds only the day, so the full moment is clamped again.
                        // With start at 09:30 on the chosen day and no time shown, midnight falls
                        // before start, and start itself, 09:30, is returned.
                        if (date.before(start)) date = start;
                        if (date.after(end)) date = end;
                        handler.handle(format.format(date));
                    }
                })
                .create();
        dialog.show();
    }
}
