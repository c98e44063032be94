/*
 * Static helpers for toasts, finishing a screen and dates kept as text in fixed patterns. Where a
 * date string can't be parsed, the helpers return a fallback value (0, "0" or the epoch) instead
 * of throwing.
 */
package com.synefen.bbdpro.common;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class Utils {

    public static void showLongToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }

    public static void showShortToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void finish(Activity activity) {
        // Null or already-finishing screens are skipped, so repeated calls do no harm.
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }

    /** The current year, e.g. "2024". */
    public static String getYear() {
        return String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
    }

    /** Today as "yyyy-MM-dd". */
    public static String getNetTimeYMD() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
    }

    /** Days from today to a "yyyy-MM-dd" day: negative for a day in the past. */
    public static long getDayNumberfromNow(String day) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
            long target = sdf.parse(day).getTime();
            // Today is formatted and parsed back so that both values are day starts in the same
            // pattern.
            long today = sdf.parse(sdf.format(new Date())).getTime();
            // Rounding absorbs a 23- or 25-hour day, e.g. 0.958 days becomes 1; an unparseable day
            // returns 0, the same as today.
            return Math.round((target - today) / 86400000.0);
        } catch (ParseException e) {
            return 0;
        }
    }

    /** The moment that many days from now. */
    public static Date getDayafter(int days) {
        Calendar calendar = Calendar.getInstance();
        // A negative count goes back in time.
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return calendar.getTime();
    }

    /** Hours from start to end, both "yyyy-MM-dd HH:mm", as text with two decimals. */
    public static String getTimeDifferenceHour(String startTime, String endTime) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
            long diff = sdf.parse(endTime).getTime() - sdf.parse(startTime).getTime();
            // Locale.US keeps the dot as the decimal mark: 90 minutes gives "1.50", and an end
            // before the start gives a negative value.
            return String.format(Locale.US, "%.2f", diff / 3600000.0);
        } catch (ParseException e) {
            // The failure value has no decimals, unlike the normal result.
            return "0";
        }
    }

    /** Seconds as "HH:mm:ss". */
    public static String secondsToTime(int seconds) {
        // Example: 3725 gives 01:02:05; hours don't wrap at 24, so 90000 gives 25:00:00.
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
    }

    public static Date strToDate(String time) {
        try {
            // Only a time is parsed, so the result falls on 1970-01-01 in the default time zone.
            return new SimpleDateFormat("HH:mm:ss", Locale.CHINA).parse(time);
        } catch (ParseException e) {
            return new Date(0);
        }
    }

    public static String dateToStr(Date date) {
        // The date part is dropped; only the time of day is written.
        return new SimpleDateFormat("HH:mm:ss", Locale.CHINA).format(date);
    }
}
