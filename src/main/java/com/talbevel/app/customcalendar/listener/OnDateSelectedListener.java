package com.talbevel.app.customcalendar.listener;

import java.util.Calendar;

/**
 * Told when the user picks a day on a {@link com.talbevel.app.customcalendar.HorizontalCalendar}.
 */
public interface OnDateSelectedListener {

    /**
     * @param date     the chosen day
     * @param position its position on the strip, counted from the first day of the range
     */
    void onDateSelected(Calendar date, int position);
}
