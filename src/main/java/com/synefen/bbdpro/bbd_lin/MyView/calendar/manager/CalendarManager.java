/*
 * Holds the selected day and the start of the shown unit (active: the 1st of a month, or a
 * Monday). From these it derives the days to draw, the header text, and whether paging may
 * continue within minDate and maxDate. In week state, paging also moves the selection to the new
 * week's Monday. A listener hears each change of the month that a unit belongs to.
 */
package com.synefen.bbdpro.bbd_lin.MyView.calendar.manager;

import android.widget.ImageView;

import org.joda.time.LocalDate;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the calendar's selected day, the shown unit (a month or a week) and the paging between units.
 * The header text reads "yyyy 年 M 月", which the callers cut by position (year at 0-4, month at 7 or 7-8).
 */
public class CalendarManager {

    public enum State { MONTH, WEEK }

    public interface OnMonthChangeListener {
        void monthChange(String month, LocalDate date);
    }

    private LocalDate selected;
    /**
     * Start of the shown unit; recomputed from selected whenever the state changes.
     */
    private LocalDate active;
    private State state;
    private final LocalDate minDate;
    private final LocalDate maxDate;
    private final ImageView toggle;
    private OnMonthChangeListener monthChangeListener;

    public CalendarManager(LocalDate selected, State state, LocalDate minDate, LocalDate maxDate, ImageView toggle) {
        this.selected = selected;
        this.state = state;
        this.minDate = minDate;
        this.maxDate = maxDate;
        this.toggle = toggle;
        this.active = unitStart(selected);
    }

    public void setMonthChangeListener(OnMonthChangeListener listener) {
        this.monthChangeListener = listener;
    }

    public State getState() {
        return state;
    }

    public LocalDate getSelectedDay() {
        return selected;
    }

    public LocalDate getActiveMonth() {
        return monthOf(active);
    }

    /** Switches between the month and the week of the selected day. */
    public void toggleView() {
        state = state == State.MONTH ? State.WEEK : State.MONTH;
        // The unit is re-anchored on selected, not on the page currently shown.
        active = unitStart(selected);
        if (toggle != null) {
            // The toggle icon is rotated 180 degrees in month state and 0 in week state.
            toggle.setRotation(state == State.MONTH ? 180 : 0);
        }
    }

    public boolean selectDay(LocalDate date) {
        if (date.isBefore(minDate) || date.isAfter(maxDate)) {
            return false;
        }
        selected = date;
        // In month state active is left alone, so selecting a gray day of a neighbouring month
        // keeps the shown month.
        if (state == State.WEEK) {
            active = unitStart(date);
        }
        return true;
    }

    public boolean hasNext() {
        // A next unit is allowed when its first day is no later than maxDate.
        return !nextStart().isAfter(maxDate);
    }

    public boolean hasPrev() {
        // A previous unit is allowed when the day before the current start is no earlier than
        // minDate.
        return !active.minusDays(1).isBefore(minDate);
    }

    public boolean next() {
        if (!hasNext()) {
            return false;
        }
        move(nextStart());
        return true;
    }

    public boolean prev() {
        if (!hasPrev()) {
            return false;
        }
        move(state == State.MONTH ? active.minusMonths(1) : active.minusWeeks(1));
        return true;
    }

    private void move(LocalDate start) {
        LocalDate oldMonth = monthOf(active);
        active = start;
        if (state == State.WEEK) {
            // In week state the selection follows the page to its Monday.
            selected = start;
        }
        // Fires only when the month changes, so paging between weeks of one month stays silent.
        if (!monthOf(active).equals(oldMonth) && monthChangeListener != null) {
            monthChangeListener.monthChange(getHeaderText(), monthOf(active));
        }
    }

    public String getHeaderText() {
        return monthOf(active).toString("yyyy 年 M 月");
    }

    /** The days to show: whole weeks (Monday first) covering the month, or the one week. */
    public List<LocalDate> getDays() {
        List<LocalDate> days = new ArrayList<>();
        LocalDate from = active.withDayOfWeek(1);
        // In month state the range runs from the Monday of the week holding the 1st to the Sunday
        // of the week holding the last day. A 31-day month starting on a Wednesday gives 2 + 31 +
        // 2 = 35 days, or five rows.
        LocalDate to = state == State.MONTH ? active.plusMonths(1).minusDays(1).withDayOfWeek(7) : from.plusDays(6);
        for (LocalDate d = from; !d.isAfter(to); d = d.plusDays(1)) {
            days.add(d);
        }
        return days;
    }

    public boolean isInActiveMonth(LocalDate date) {
        // The year is checked too, so the same month of another year counts as outside.
        return state == State.WEEK || (date.getYear() == active.getYear() && date.getMonthOfYear() == active.getMonthOfYear());
    }

    private LocalDate nextStart() {
        return state == State.MONTH ? active.plusMonths(1) : active.plusWeeks(1);
    }

    private LocalDate unitStart(LocalDate date) {
        return state == State.MONTH ? date.withDayOfMonth(1) : date.withDayOfWeek(1);
    }

    private LocalDate monthOf(LocalDate start) {
        // A week counts toward the month of its Thursday, which is the month holding at least four
        // of its seven days.
        return state == State.WEEK ? start.withDayOfWeek(4).withDayOfMonth(1) : start.withDayOfMonth(1);
    }
}
