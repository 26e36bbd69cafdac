package com.talbevel.app.customcalendar;

import android.view.View;

import com.talbevel.app.customcalendar.listener.OnDateSelectedListener;

import java.util.Calendar;

/**
 * Strip of days, from the start to the end of a date range, shown in a {@link HorizontalCalendarView}
 * of the given layout. A tap on a day selects it, centres it and tells the
 * {@link OnDateSelectedListener}. Made with {@link Builder}.
 */
public class HorizontalCalendar {

    private final HorizontalCalendarView calendarView;
    private final Calendar startDate;
    private final Calendar endDate;
    private final int daysOnScreen;
    private final CalendarOptions options;
    private Calendar selectedDate;
    private OnDateSelectedListener onDateSelectedListener;

    private HorizontalCalendar(Builder builder) {
        View view = builder.rootView.findViewById(builder.viewId);
        if (!(view instanceof HorizontalCalendarView)) {
            throw new IllegalStateException("No HorizontalCalendarView with the given id in the layout");
        }
        calendarView = (HorizontalCalendarView) view;
        startDate = startOfDay(builder.startDate);
        endDate = startOfDay(builder.endDate);
        daysOnScreen = builder.daysOnScreen;
        options = builder.options;
        Calendar initial = startOfDay(builder.defaultSelectedDate != null ? builder.defaultSelectedDate : Calendar.getInstance());
        if (initial.before(startDate)) {
            initial = (Calendar) startDate.clone();
        } else if (initial.after(endDate)) {
            initial = (Calendar) endDate.clone();
        }
        selectedDate = initial;
        calendarView.bind(this);
    }

    private static Calendar startOfDay(Calendar calendar) {
        Calendar day = (Calendar) calendar.clone();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        return day;
    }

    /** The selected day (a copy, at the start of the day). */
    public Calendar getSelectedDate() {
        return (Calendar) selectedDate.clone();
    }

    public void setOnDateSelectedListener(OnDateSelectedListener onDateSelectedListener) {
        this.onDateSelectedListener = onDateSelectedListener;
    }

    /** Selects the day at the position, centres it and tells the listener. */
    public void selectDate(int position) {
        if (position < 0 || position >= getDayCount()) {
            return;
        }
        selectedDate = getDateAt(position);
        calendarView.showSelection(position, true);
        if (onDateSelectedListener != null) {
            onDateSelectedListener.onDateSelected(getSelectedDate(), position);
        }
    }

    int getDayCount() {
        Calendar day = (Calendar) startDate.clone();
        int count = 0;
        while (!day.after(endDate)) {
            count++;
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        return count;
    }

    Calendar getDateAt(int position) {
        Calendar day = (Calendar) startDate.clone();
        day.add(Calendar.DAY_OF_MONTH, position);
        return day;
    }

    int getSelectedPosition() {
        Calendar day = (Calendar) startDate.clone();
        int position = 0;
        while (day.before(selectedDate)) {
            position++;
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        return position;
    }

    int getDaysOnScreen() {
        return daysOnScreen;
    }

    CalendarOptions getOptions() {
        return options;
    }

    /** Collects the range, the number of days visible at once and the look, then builds the calendar. */
    public static class Builder {
        final View rootView;
        final int viewId;
        Calendar startDate;
        Calendar endDate;
        Calendar defaultSelectedDate;
        int daysOnScreen = 5;
        final CalendarOptions options = new CalendarOptions(this);

        /**
         * @param rootView the layout that holds the calendar view
         * @param viewId   id of the {@link HorizontalCalendarView} in it
         */
        public Builder(View rootView, int viewId) {
            this.rootView = rootView;
            this.viewId = viewId;
        }

        public void setDateRange(Calendar startDate, Calendar endDate) {
            this.startDate = startDate;
            this.endDate = endDate;
        }

        public void setDaysOnScreen(int daysOnScreen) {
            this.daysOnScreen = Math.max(1, daysOnScreen);
        }

        public void setDefaultSelectedDate(Calendar defaultSelectedDate) {
            this.defaultSelectedDate = defaultSelectedDate;
        }

        public CalendarOptions configure() {
            return options;
        }

        /** Builds the calendar; without a range it runs from one month before to one month after today. */
        public HorizontalCalendar build() {
            if (startDate == null) {
                startDate = Calendar.getInstance();
                startDate.add(Calendar.MONTH, -1);
            }
            if (endDate == null) {
                endDate = Calendar.getInstance();
                endDate.add(Calendar.MONTH, 1);
            }
            if (startDate.after(endDate)) {
                throw new IllegalArgumentException("The start of the range is after its end");
            }
            return new HorizontalCalendar(this);
        }
    }
}
