package com.talbevel.app.customcalendar;

/**
 * Look of the day cells of a {@link HorizontalCalendar}: the date formats of the month, day and
 * weekday lines, their text sizes (sp), which of the month and weekday lines show, and the text
 * colours of ordinary and selected days. {@link #end()} returns to the builder.
 */
public class CalendarOptions {

    private final HorizontalCalendar.Builder builder;
    String monthFormat = "MMM";
    String dayFormat = "dd";
    String weekdayFormat = "EEE";
    float monthTextSize = 14f;
    float dayTextSize = 24f;
    float weekdayTextSize = 14f;
    boolean showMonthText = true;
    boolean showWeekdayText = true;
    int textColor = 0xFF888888;
    int selectedTextColor = 0xFF000000;

    CalendarOptions(HorizontalCalendar.Builder builder) {
        this.builder = builder;
    }

    public void setMonthFormat(String monthFormat) {
        this.monthFormat = monthFormat;
    }

    public void setDayFormat(String dayFormat) {
        this.dayFormat = dayFormat;
    }

    public void setWeekdayFormat(String weekdayFormat) {
        this.weekdayFormat = weekdayFormat;
    }

    /** Text sizes in sp of the month, day number and weekday lines. */
    public void setTextSizes(float monthTextSize, float dayTextSize, float weekdayTextSize) {
        this.monthTextSize = monthTextSize;
        this.dayTextSize = dayTextSize;
        this.weekdayTextSize = weekdayTextSize;
    }

    public void showMonthText(boolean show) {
        this.showMonthText = show;
    }

    public void showWeekdayText(boolean show) {
        this.showWeekdayText = show;
    }

    /** Text colour of the days, and of the selected day. */
    public void setTextColors(int textColor, int selectedTextColor) {
        this.textColor = textColor;
        this.selectedTextColor = selectedTextColor;
    }

    public HorizontalCalendar.Builder end() {
        return builder;
    }
}
