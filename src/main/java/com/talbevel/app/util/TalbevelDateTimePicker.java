/*
 * Shows a date picker or a 24-hour time picker as a dialog fragment, chosen by a mode string
 * ("Date", "Time" or "TimeMili"), and reports the choice to an OnDateSelectListener with a caller
 * tag. The constructors only store settings. onCreateDialog reads them to build the dialog and
 * bound the dates, and onDateSet and onTimeSet format the picked value with fixed US-locale
 * patterns and call back. Each step overwrites the shared calendar field, and a Calendar passed in
 * receives the picked values.
 */
package com.talbevel.app.util;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.widget.DatePicker;
import android.widget.TimePicker;

import androidx.fragment.app.DialogFragment;

import com.talbevel.app.interfaces.OnDateSelectListener;
import com.talbevel.app.uilib.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

@SuppressLint("ValidFragment")
public class TalbevelDateTimePicker extends DialogFragment implements DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener {
    /**
     * Mode, compared case-insensitively; it stays null with the constructors that do not take it,
     * and onCreate then dismisses the fragment.
     */
    private String DateTime;
    private Calendar calendar;
    private OnDateSelectListener onDateSelectListener;
    /**
     * Passed back unchanged in every listener callback.
     */
    private String viewToSetDatTime;
    private Context context;
    /**
     * Locale.US keeps digits and the AM/PM marker the same in every device language; hh is the
     * 12-hour clock, HH the 24-hour one.
     */
    private SimpleDateFormat simpleDateFormatDateTime = new SimpleDateFormat("dd/MM/yyyy-hh:mm a", Locale.US);
    private SimpleDateFormat simpleDateFormatDate = new SimpleDateFormat("dd/MM/yyyy",Locale.US);
    private SimpleDateFormat simpleDateFormatTime = new SimpleDateFormat("hh:mm a",Locale.US);
    private SimpleDateFormat simpleDateFormatTimeNew = new SimpleDateFormat("HH:mm",Locale.US);
    /**
     * minDuration and maxDuration are day counts as decimal text read with Integer.parseInt.
     * parseFormat "parseInDate" parses startDateTime and selectedDateTime as dd/MM/yyyy; any other
     * value uses the date-time pattern.
     */
    private String minDuration,maxDuration,parseFormat, startDateTime, selectedDateTime;
    /**
     * When true, Date mode sets no today minimum, unless minDuration or startDateTime supplies
     * one.
     */
    private boolean needPreviouscalender = false;
    /**
     * Milliseconds added to the value reported by the TimeMili time callback.
     */
    private long selectedDateTimeApp;

    public TalbevelDateTimePicker(Context context) {
        this.context = context;
    }

    /**
     * The framework re-creates a shown picker with this constructor (rotation, process restore);
     * the listener, context and mode are lost then, so onCreate dismisses it.
     */
    public TalbevelDateTimePicker() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setShowsDialog(false) comes first so dismissing does not make the fragment build a
        // dialog, which onCreateDialog cannot do without a mode.
        if (DateTime == null) {
            setShowsDialog(false);
            dismiss();
        }
    }

    /**
     * Replaces the shared calendar. Without an input date it formats now plus addDays: "both" as
     * date and time, "date" as dd/MM/yyyy, and "time" and "timenext" as hh:mm a with no hour
     * added. With a dd/MM/yyyy input it ignores type and returns that day shifted, e.g. 31/12 with
     * addDays 1 gives 01/01 of the next year. Zero or negative addDays adds nothing, and a parse
     * error or unknown type gives null.
     */
    public String getCurrentDateAndTime(String currentDateTime, int addDays, String type) {
        calendar = GregorianCalendar.getInstance();
        if (currentDateTime == null) {
            if (addDays > 0) {
                calendar.add(Calendar.DAY_OF_YEAR, addDays);
            }
            if(type.equalsIgnoreCase("both")){
                return simpleDateFormatDateTime.format(calendar.getTime());
            }else if(type.equalsIgnoreCase("date")){
                return simpleDateFormatDate.format(calendar.getTime());
            }else if(type.equalsIgnoreCase("time")){
                return simpleDateFormatTime.format(calendar.getTime());
            }else if(type.equalsIgnoreCase("timenext")){
                return simpleDateFormatTime.format(calendar.getTime());
            }
        } else if (currentDateTime != null) {
            try {
                calendar.setTime(simpleDateFormatDate.parse(currentDateTime));
                if (addDays > 0) {
                    calendar.add(Calendar.DAY_OF_YEAR, addDays);
                }
                return simpleDateFormatDate.format(calendar.getTime());
            } catch (ParseException e) {

                e.printStackTrace();
            }
        }
        return null;
    }
    /**
     * Same cases as above but in epoch milliseconds. "timenext" also adds one hour, e.g. 23:30
     * becomes 00:30 of the next day, and an input date yields its local midnight plus addDays. A
     * parse error or unknown type gives 0.
     */
    public long getCurrentDateAndTimeNew(String currentDateTime, int addDays, String type) {
        calendar = GregorianCalendar.getInstance();
        if (currentDateTime == null) {
            if (addDays > 0) {
                calendar.add(Calendar.DAY_OF_YEAR, addDays);
            }
            if(type.equalsIgnoreCase("both")){
                return calendar.getTimeInMillis();
            }else if(type.equalsIgnoreCase("date")){
                return calendar.getTimeInMillis();
            }else if(type.equalsIgnoreCase("time")){
                return calendar.getTimeInMillis();
            }else if(type.equalsIgnoreCase("timenext")){
                calendar.add(Calendar.HOUR,1);
                return calendar.getTimeInMillis();
            }
        } else if (currentDateTime != null) {
            try {
                calendar.setTime(simpleDateFormatDate.parse(currentDateTime));
                if (addDays > 0) {
                    calendar.add(Calendar.DAY_OF_YEAR, addDays);
                }
                return calendar.getTimeInMillis();
            } catch (ParseException e) {

                e.printStackTrace();
            }
        }
        return 0;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Date mode opens on today, then sets a minimum, moves to selectedDateTime if given, and
        // sets a maximum when maxDuration and startDateTime are both given.
        if (DateTime.equalsIgnoreCase("Date")) {
            calendar = Calendar.getInstance();
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH);
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            DatePickerDialog dialog = new DatePickerDialog(context, this, year, month, day);
            dialog.setCanceledOnTouchOutside(false);
            // Without minDuration the minimum is today, unless past dates were allowed or a start
            // date exists. A dd/MM/yyyy start date becomes the minimum itself; if it fails to
            // parse, no minimum is set.
            if (minDuration == null) {
                if (!needPreviouscalender && startDateTime == null) {
                    dialog.getDatePicker().setMinDate(calendar.getTimeInMillis());
                }
                if (startDateTime != null) {
                    try {
                        if (startDateTime != null) {
                            calendar.setTime(simpleDateFormatDate.parse(startDateTime));
                        }
                        dialog.getDatePicker().setMinDate(calendar.getTimeInMillis());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            } else if (minDuration != null) {
                // With minDuration the minimum is the start date, or today when there is none,
                // plus that many days; e.g. a start of 10/05 with "3" gives 13/05, and a negative
                // count moves it earlier. A parse error leaves no minimum.
                try {
                    if (startDateTime != null) {
                        if (parseFormat.equalsIgnoreCase("parseInDate")) {
                            calendar.setTime(simpleDateFormatDate.parse(startDateTime));
                        } else {
                            calendar.setTime(simpleDateFormatDateTime.parse(startDateTime));
                        }
                    }
                    if (minDuration != null) calendar.add(Calendar.DAY_OF_YEAR, Integer.parseInt(minDuration));

                    dialog.getDatePicker().setMinDate(calendar.getTimeInMillis());

                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            // Only the initial day changes here; the bounds are already set, and a parse error
            // keeps today.
            if (selectedDateTime != null) {
                if (selectedDateTime != null) {
                    try {
                        if (parseFormat.equalsIgnoreCase("parseInDate")) {
                            calendar.setTime(simpleDateFormatDate.parse(selectedDateTime));
                        } else {
                            calendar.setTime(simpleDateFormatDateTime.parse(selectedDateTime));
                        }
                        dialog.getDatePicker().updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            }
            if (maxDuration != null) {
                if (maxDuration != null && startDateTime != null) {
                    try {
                        // startDateTime is parsed with the date-time pattern here whatever
                        // parseFormat says; if it does not match, no maximum is set.
                        calendar.setTime(simpleDateFormatDateTime.parse(startDateTime));
                        if (maxDuration != null) {
                            calendar.add(Calendar.DAY_OF_YEAR, Integer.parseInt(maxDuration));
                            dialog.getDatePicker().setMaxDate(calendar.getTimeInMillis());
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            }
            return dialog;
        } else if (DateTime.equalsIgnoreCase("Time")) {
            calendar = Calendar.getInstance();
            // Opens at 00:00 in 24-hour view rather than at the current time.
            TimePickerDialog dialog =
                    new TimePickerDialog(context, this, 0, 0, true);
            dialog.setCanceledOnTouchOutside(false);
            // The negative button reports the calendar field as hh:mm a at click time, normally
            // the instant this dialog was built, so cancelling still sends a time to the listener.
            dialog.setButton(DialogInterface.BUTTON_NEGATIVE, context.getResources().getString(R.string.cancel_btn_heading), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Log.e("current time", calendar.getTime().toString());
                    onDateSelectListener.onTimeSet(simpleDateFormatTime.format(calendar.getTime()), viewToSetDatTime);
                }
            });

            return dialog;
        }else if(DateTime.equalsIgnoreCase("TimeMili")){
            calendar = Calendar.getInstance();
            TimePickerDialog dialog =
                    new TimePickerDialog(context, this, 0, 0, true);
            dialog.setCanceledOnTouchOutside(false);
            // Same as above, but reports HH:mm and the calendar's epoch milliseconds through the
            // three-argument callback.
            dialog.setButton(DialogInterface.BUTTON_NEGATIVE, context.getResources().getString(R.string.cancel_btn_heading), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Log.e("current time", calendar.getTime().toString());
                    onDateSelectListener.onTimeSet(simpleDateFormatTimeNew.format(calendar.getTime()), viewToSetDatTime,calendar.getTimeInMillis());
                }
            });

            return dialog;
        }
        return null;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {

        // Only a picker that is on screen reports. A caller Calendar receives the date and keeps
        // its time of day; otherwise the current time of day is kept. The listener gets dd/MM/yyyy
        // plus that Calendar.
        if (view.isShown()) {
            if (calendarDateInsatnce != null) {
                calendar = calendarDateInsatnce;
            } else {
                calendar = Calendar.getInstance();
            }
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, month);
            calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            onDateSelectListener.onDateSet(simpleDateFormatDate.format(calendar.getTime()), viewToSetDatTime,calendar);
        }
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        // TimeMili sets hour and minute on the caller's Calendar, which must be non-null, keeping
        // its date and seconds. It reports HH:mm and its milliseconds plus selectedDateTimeApp.
        // The other modes report 12-hour text, e.g. 14:05 gives "02:05 PM".
        if(DateTime.equalsIgnoreCase("TimeMili")){
            calendar = calendarDateInsatnce;
            calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
            calendar.set(Calendar.MINUTE, minute);
            SimpleDateFormat formate = new SimpleDateFormat("HH:mm",Locale.US);
            onDateSelectListener.onTimeSet(formate.format(calendar.getTime()), viewToSetDatTime,calendar.getTimeInMillis()+selectedDateTimeApp);

        }else {
            calendar = Calendar.getInstance();
            calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
            calendar.set(Calendar.MINUTE, minute);
            SimpleDateFormat formate = new SimpleDateFormat("hh:mm a",Locale.US);
            onDateSelectListener.onTimeSet(formate.format(calendar.getTime()), viewToSetDatTime);
        }
    }

    /**
     * The caller's Calendar itself, not a copy, so the picked values show up in the caller's
     * object.
     */
    private Calendar calendarDateInsatnce;

    /**
     * Sets no mode or listener, so onCreate dismisses this picker if it is shown.
     */
    public TalbevelDateTimePicker(Context context, Calendar calendar) {
        super();
        this.context = context;
        calendarDateInsatnce = calendar;
    }

    public TalbevelDateTimePicker(Object object, Context con, String dateTime, String viewToSetDatTime, boolean needPreviouscalender) {
        super();
        // object must implement OnDateSelectListener, or this cast throws ClassCastException.
        this.onDateSelectListener = (OnDateSelectListener) object;
        this.context = con;
        DateTime = dateTime;
        this.viewToSetDatTime = viewToSetDatTime;
        this.needPreviouscalender = needPreviouscalender;
    }

    /**
     * With no bounds given, Date mode keeps today as the minimum.
     */
    public TalbevelDateTimePicker(Object object, Context con, String dateTime, String viewToSetDatTime) {
        super();
        this.onDateSelectListener = (OnDateSelectListener) object;
        this.context = con;
        DateTime = dateTime;
        this.viewToSetDatTime = viewToSetDatTime;

    }

    /**
     * Gives Date mode its bounds and initial day; onCreateDialog reads these strings.
     */
    public TalbevelDateTimePicker(Object object, Context con, String dateTime, String viewToSetDatTime, String minDuration, String maxDuration, String startDateTime, String selectedDateTime, String parseFormat) {
        super();
        this.onDateSelectListener = (OnDateSelectListener) object;
        this.context = con;
        DateTime = dateTime;
        this.viewToSetDatTime = viewToSetDatTime;
        this.minDuration = minDuration;
        this.maxDuration = maxDuration;
        this.startDateTime = startDateTime;
        this.selectedDateTime = selectedDateTime;
        this.parseFormat = parseFormat;
    }

    /**
     * Needed for TimeMili mode, whose time callback writes into instanceDateTime.
     */
    public TalbevelDateTimePicker(Object object, Context con, String dateTime, String viewToSetDatTime,Calendar instanceDateTime) {
        super();
        this.onDateSelectListener = (OnDateSelectListener) object;
        this.context = con;
        DateTime = dateTime;
        this.viewToSetDatTime = viewToSetDatTime;
        this.calendarDateInsatnce=instanceDateTime;

    }
}
