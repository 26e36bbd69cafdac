/*
 * Builds and drives the row of day cells for a HorizontalCalendar. bind() fills a horizontal
 * LinearLayout inside the scroll view with one vertical cell per day, each given an equal share of
 * the width. A tap on a cell calls the calendar's selectDate, which calls back into showSelection
 * to recolour the cells and centre the chosen one. The calendar reference and selectedPosition are
 * the state shared across these calls, and bind has to run before showSelection, since
 * showSelection reads the calendar's options.
 */
package com.talbevel.app.customcalendar;

import android.content.Context;
import android.graphics.Typeface;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;

/**
 * The scrolling row of day cells of a {@link HorizontalCalendar}; each cell shows the month, the day
 * number and the weekday. Place it in the layout and give its id to {@link HorizontalCalendar.Builder}.
 */
public class HorizontalCalendarView extends HorizontalScrollView {

    private final LinearLayout row;
    private HorizontalCalendar calendar;
    /**
     * -1 means no day is shown as selected yet; centerOn ignores it because it is out of range.
     */
    private int selectedPosition = -1;

    public HorizontalCalendarView(Context context) {
        this(context, null);
    }

    public HorizontalCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        // A HorizontalScrollView takes a single direct child, so every cell goes into this row
        // rather than into the scroll view.
        addView(row, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    void bind(HorizontalCalendar calendar) {
        this.calendar = calendar;
        // Clearing first means a second bind replaces the cells instead of appending another set.
        row.removeAllViews();
        CalendarOptions options = calendar.getOptions();
        int count = calendar.getDayCount();
        int cellWidth = cellWidth();
        for (int i = 0; i < count; i++) {
            row.addView(createCell(calendar.getDateAt(i), options, i),
                    new LinearLayout.LayoutParams(cellWidth, LinearLayout.LayoutParams.WRAP_CONTENT));
        }
        // Not animated, so the first placement jumps straight to the selected day.
        showSelection(calendar.getSelectedPosition(), false);
    }

    private int cellWidth() {
        // Before the first layout getWidth() is 0, so the display width is used; onSizeChanged
        // later resizes the cells to the real width. With 1080 px and 5 days on screen each cell
        // gets 216 px, and Math.max keeps it at least 1 px.
        int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        return Math.max(1, width / calendar.getDaysOnScreen());
    }

    /**
     * The position is final so the click listener below captures it; each cell selects its own
     * index in the range.
     */
    private View createCell(Calendar date, CalendarOptions options, final int position) {
        LinearLayout cell = new LinearLayout(getContext());
        cell.setOrientation(LinearLayout.VERTICAL);
        cell.setGravity(Gravity.CENTER);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics());
        cell.setPadding(0, padding, 0, padding);
        if (options.showMonthText) {
            cell.addView(createText(DateFormat.format(options.monthFormat, date), options.monthTextSize));
        }
        cell.addView(createText(DateFormat.format(options.dayFormat, date), options.dayTextSize));
        if (options.showWeekdayText) {
            cell.addView(createText(DateFormat.format(options.weekdayFormat, date), options.weekdayTextSize));
        }
        // Taps go through the calendar, not straight to showSelection, so the selected date and
        // the listener are updated too.
        cell.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                calendar.selectDate(position);
            }
        });
        return cell;
    }

    private TextView createText(CharSequence text, float sizeSp) {
        TextView textView = new TextView(getContext());
        textView.setText(text);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        textView.setMaxLines(1);
        return textView;
    }

    /** Colours the cells for the selected position and scrolls it to the middle. */
    void showSelection(final int position, boolean smooth) {
        // Stored so onSizeChanged can re-centre the same cell after a resize.
        selectedPosition = position;
        CalendarOptions options = calendar.getOptions();
        for (int i = 0; i < row.getChildCount(); i++) {
            LinearLayout cell = (LinearLayout) row.getChildAt(i);
            boolean selected = i == position;
            cell.setSelected(selected);
            for (int j = 0; j < cell.getChildCount(); j++) {
                // Each child of a cell comes from createText, so the cast to TextView holds.
                TextView text = (TextView) cell.getChildAt(j);
                text.setTextColor(selected ? options.selectedTextColor : options.textColor);
                text.setTypeface(selected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            }
        }
        final boolean smoothScroll = smooth;
        // Posted so the scroll runs after layout, when cell positions and widths are known; right
        // after bind they are still 0.
        post(new Runnable() {
            @Override
            public void run() {
                centerOn(position, smoothScroll);
            }
        });
    }

    private void centerOn(int position, boolean smooth) {
        if (position < 0 || position >= row.getChildCount()) {
            return;
        }
        View cell = row.getChildAt(position);
        // Scroll x that puts the cell's centre in the middle of the view: view width 1080, cell
        // left 2160 and width 216 give 2160 - 432 = 1728. Math.max(0, ...) keeps the first cells
        // from asking for a negative scroll.
        int x = cell.getLeft() - (getWidth() - cell.getWidth()) / 2;
        if (smooth) {
            smoothScrollTo(Math.max(0, x), 0);
        } else {
            scrollTo(Math.max(0, x), 0);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A change of height alone leaves the cell widths as they are.
        if (calendar == null || w == oldw) {
            return;
        }
        // The cells share the visible width once it is known.
        final int cellWidth = cellWidth();
        // Posted so the new widths are applied after the current layout pass rather than inside
        // it.
        post(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < row.getChildCount(); i++) {
                    View cell = row.getChildAt(i);
                    cell.getLayoutParams().width = cellWidth;
                    // Setting the same params object again makes the cell request a new layout
                    // with the new width.
                    cell.setLayoutParams(cell.getLayoutParams());
                }
                // Cell positions moved with their widths, so the selected cell is centred again
                // without animation.
                centerOn(selectedPosition, false);
            }
        });
    }
}
