/*
 * Builds and shows a dialog with a date picker above a 24-hour time picker, both opened at
 * initTime. On the positive button it sends the chosen minute to the callback as text in the same
 * pattern used to read initTime. That pattern differs from CustomDatePicker's, so a value produced
 * there does not parse here, and the dialog then opens at the current time instead.
 */
package com.synefen.bbdpro.bbd_lin.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TimePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/** A date and time dialog that starts at initTime and hands back "yyyy年MM月dd日 HH:mm". */
public class DateTimePickDialogUtil {

    public interface SelectDateTimeCallBack {
        void isConfirm(String time);
    }

    private final SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日 HH:mm", Locale.CHINA);
    private final Activity activity;
    private final String initTime;

    public DateTimePickDialogUtil(Activity activity, String initTime) {
        this.activity = activity;
        this.initTime = initTime;
    }

    public AlertDialog onCreateDialog(final SelectDateTimeCallBack callBack) {
        Calendar cal = Calendar.getInstance();
        // A null initTime skips parsing, and a text that does not match the pattern is caught, so
        // both leave the calendar at the current moment.
        if (initTime != null) {
            try {
                cal.setTime(format.parse(initTime));
            } catch (ParseException ignored) {
                // keeps now
            }
        }
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        final DatePicker datePicker = new DatePicker(activity);
        datePicker.updateDate(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
        root.addView(datePicker);
        final TimePicker timePicker = new TimePicker(activity);
        timePicker.setIs24HourView(true);
        timePicker.setCurrentHour(cal.get(Calendar.HOUR_OF_DAY));
        timePicker.setCurrentMinute(cal.get(Calendar.MINUTE));
        root.addView(timePicker);
        // the calendar and the clock together are taller than a phone: they scroll above the dialog's buttons
        ScrollView scroll = new ScrollView(activity);
        scroll.addView(root);
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setView(scroll)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        Calendar picked = Calendar.getInstance();
                        // Seconds are forced to 0, and the pattern stops at minutes anyway, so the
                        // result names a whole minute.
                        picked.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
                                timePicker.getCurrentHour(), timePicker.getCurrentMinute(), 0);
                        callBack.isConfirm(format.format(picked.getTime()));
                    }
                })
                .create();
        dialog.show();
        // The dialog has already been shown above, so callers only receive the reference and need
        // not call show themselves.
        return dialog;
    }
}
