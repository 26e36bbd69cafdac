/*
 * Shows a date picker for either the course start or the course end date, and writes the accepted
 * day back into the caller's text views and the parent TalbevelCreateCourse. The caller hands over
 * its timestamps, both date views, the date format and the parent through the long constructor,
 * and startdateclicked or enddateclicked says which field is being edited. onCreateDialog opens
 * the picker on that field's timestamp. onDateSet checks the picked day against the clock, or
 * against the start and the parent's duration window. populateSetDate then formats the day,
 * compares it with the other field's text and updates the views, the focus and the parent's start
 * timestamp.
 */
package com.talbevel.teacher.ui;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.talbevel.app.animation.CustomAnimatedTextView;
import com.talbevel.app.animation.CustomEditText;
import com.talbevel.app.util.ApplicationUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * Description:To create Dialog to select TO Date and From Date
 *
 */
@SuppressLint("ValidFragment")
public class DialogFragmentSelected extends DialogFragment implements DatePickerDialog.OnDateSetListener {

    /**
     * Set only by the many-argument constructor; instances built with the no-argument constructor
     * or newInstance keep it null, and onCreate dismisses them; onCreateDialog passes it to DatePickerDialog.
     */
    Context context;

    /**
     * Selects the field being edited; start wins when both are set, and populateSetDate clears
     * both after each accepted pick.
     */
    boolean startdateclicked = false;
    boolean enddateclicked = false;
    SimpleDateFormat simpledateformat;
    String startDate, endDate;
    private int year;
    private int month;
    private int day;
    private CustomAnimatedTextView courseEndDate, courseStartdate;
    private TalbevelCreateCourse parent;
    /**
     * Epoch milliseconds; onDateSet overwrites the edited one as soon as its first check passes,
     * before populateSetDate decides whether the text changes.
     */
    private long startDateTimeStamp,endDateTimeStamp;
    private CustomEditText instituteName;

    /**
     * Copies the caller's state; results reach the caller only through the two date views,
     * instituteName focus and the parent's startDateTimeStamp and endDateTimeStamp fields.
     */
    public DialogFragmentSelected(Context context, int i, int j, int k, CustomAnimatedTextView courseStartdate,
                                  CustomAnimatedTextView courseEndDate, boolean startdateclicked, long startDateTimeStamp, long endDateTimeStamp, boolean enddateclicked,
                                  String startDate, String endDate, SimpleDateFormat simpledateformat, CustomEditText instituteName, TalbevelCreateCourse fragment) {
        year = i;
        month = j;
        day = k;
        this.context = context;
        this.courseStartdate = courseStartdate;
        this.courseEndDate = courseEndDate;
        this.startDateTimeStamp = startDateTimeStamp ;
        this.startdateclicked = startdateclicked ;
        this.enddateclicked = enddateclicked ;
        this.endDate = endDate ;
        this.startDate = startDate ;
        this.simpledateformat = simpledateformat ;
        this.instituteName = instituteName ;
        this.endDateTimeStamp = endDateTimeStamp;
        this.parent = fragment;
    }

    public DialogFragmentSelected() {

    }

    public static void setAllValues() {

    }

    /**
     * Instance of Dialog
     *
     * @param fragmentName Fragment Name
     * @param bundle Parameters passed to the fragment
     * @return the dialog fragment
     */
    public static DialogFragmentSelected newInstance(final String fragmentName, Bundle bundle) {
        DialogFragmentSelected fragment = new DialogFragmentSelected();
        Bundle arguments = new Bundle();
        arguments.putString("fragmentname", fragmentName);
        arguments.putBundle("parameters", bundle);
        fragment.setArguments(arguments);
        return fragment;
    }
    

    public void displayErrorMsg(String msg) {
        AlertDialog.Builder alertDialogbulder = null;
        // Needs the fragment attached, since the builder takes getActivity() and the button text
        // comes from getResources(); the OK button only closes the alert.
        alertDialogbulder = new AlertDialog.Builder(getActivity());
        alertDialogbulder.setTitle(R.string.info_module);
        alertDialogbulder.setMessage(msg);
        alertDialogbulder.setPositiveButton(getResources().getString(R.string.oktext),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                    }
                });
        alertDialogbulder.create().show();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState); 
        // re-created by the framework (rotation) with the no-argument constructor: it has nothing to show or set
        if (context == null) {
            // Turning off showsDialog first keeps the framework from calling onCreateDialog, which
            // would hand the null context to DatePickerDialog.
            setShowsDialog(false);
            dismiss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Calendar calendar = Calendar.getInstance();
        int yr,mh,dy;
        // With neither flag set the picker opens on the end timestamp; Calendar months are
        // zero-based, as DatePickerDialog expects.
        if(startdateclicked){
            calendar.setTimeInMillis(startDateTimeStamp);
            yr = calendar.get(Calendar.YEAR);
            mh = calendar.get(Calendar.MONTH);
            dy = calendar.get(Calendar.DAY_OF_MONTH);

        }else {
            calendar.setTimeInMillis(endDateTimeStamp);
            yr = calendar.get(Calendar.YEAR);
            mh = calendar.get(Calendar.MONTH);
            dy = calendar.get(Calendar.DAY_OF_MONTH);

        }
        return new DatePickerDialog(context, this, yr, mh, dy);
    }
    /**
     * The picker reports year i, zero-based month j and day k; the date is rebuilt at local
     * midnight so both checks compare whole days.
     */
    public void onDateSet(DatePicker datePicker, int i, int j, int k) {
        Calendar temp = new GregorianCalendar(i, j, k);
        try {
            if (startdateclicked) {
                // Accepts today or later: the picked midnight plus one day, in seconds, must
                // exceed the current Unix time. Picking today gives midnight+86400, still ahead of
                // now; picking yesterday gives today's midnight, already passed, so the error
                // shows.
                long cmpTime = (temp.getTimeInMillis() / 1000) + 86400;
                if (ApplicationUtil.getCurrentUnixTime() < cmpTime) {
                    startDateTimeStamp = temp.getTimeInMillis();
                    populateSetDate(i, j + 1, k);
                } else {
                    displayErrorMsg(getString(R.string.TODATE_FORMAT_ERROR_ESP));
                }

            } else if (enddateclicked) {
                // Must be strictly later than the start, so an end on the start's own day fails
                // with TO_FORMAT_ERROR_ESP.
                if (startDateTimeStamp < temp.getTimeInMillis()) {
                    endDateTimeStamp = temp.getTimeInMillis();
                    // The parent's startCourseDuration and lastCourseDuration are added to the
                    // start in seconds, and the end must fall strictly between the two sums. With,
                    // say, 86400 and 2592000 and a start at second S, ends after S+86400 and
                    // before S+2592000 pass, so exactly one or thirty days is refused.
                    long calculateDueDuration = startDateTimeStamp/1000 + parent.lastCourseDuration;
                    long calculateDueStartDuration = startDateTimeStamp/1000 + parent.startCourseDuration;
                    if ( (endDateTimeStamp/1000) < calculateDueDuration && (endDateTimeStamp/1000) > calculateDueStartDuration) {
                        parent.endDateTimeStamp = endDateTimeStamp;
                        populateSetDate(i, j + 1, k);
                    }else {
                            // Outside the window both fields revert to the parent's default dates
                            // and focus moves on before the message, which names parent.minDays
                            // and parent.maxDays.
                            courseStartdate.setText(parent.getCurrentDate());
                            courseEndDate.setText(parent.getEndDate());
                            instituteName.requestFocus();
                            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.showSoftInput(courseEndDate, InputMethodManager.SHOW_IMPLICIT);

                        displayErrorMsg(String.format(ApplicationUtil.getApplicatioContext().getResources()
                                .getString(R.string.selected_end_date), parent.minDays,parent.maxDays));
                    }
                } else {
                    displayErrorMsg(getString(R.string.TO_FORMAT_ERROR_ESP));
                }
            }
        } catch (Exception exp) {
            exp.printStackTrace();
            displayErrorMsg(getString(R.string.APPLICATION_ERROR));
        }
    }

    /**
     * month arrives one-based, because onDateSet passes j + 1; day and month are padded to two
     * digits, so day 5 and month 12 give "05/12/" followed by the year.
     */
    public void populateSetDate(int year, int month, int day) {
        String strDay = "0", strMonth = "0";

        if (day < 10) {
            strDay = "0" + day;
        } else {
            strDay = String.valueOf(day);
        }
        if (month < 10) {
            strMonth = "0" + month;
        } else {
            strMonth = String.valueOf(month);
        }

         if (month < 10) {
             strMonth = "0" + month;
        } else {
             strMonth = String.valueOf(month);
        }

        // The new start is parsed back with simpledateformat and compared with the end field's
        // text; if either string does not fit that format the ParseException is only logged and no
        // field changes.
        if (startdateclicked) {
            startDate = strDay + "/" + strMonth + "/" + year;
            try {
                String endDateText = courseEndDate.getText().toString();
                Date dtend=simpledateformat.parse(endDateText);
                if (simpledateformat.parse(startDate).compareTo(dtend) > 0) {
                    ApplicationUtil.showAlertDialog(context, "Your course Start date can't be higher than course End date").show();
                } else {
                    courseStartdate.setText(startDate);
                    // Written back only with the shown start, so the parent checks later end dates
                    // against the start the field shows.
                    parent.startDateTimeStamp = startDateTimeStamp;
                    // Performing the click runs any click listener on the end field right after
                    // the start is accepted.
                    courseEndDate.requestFocus();
                    courseEndDate.performClick();
                }
            } catch (ParseException e) {
                ApplicationUtil.loggerInfo(e);
            }
        }
        else if (enddateclicked) {
            endDate = strDay + "/" + strMonth + "/" + year;
            try {
                String startDateText= courseStartdate.getText().toString();
                Date dtend=simpledateformat.parse(endDate);
                Date dtstart=simpledateformat.parse(startDateText);
                // Only an earlier end is refused here; a same-day end would pass, but onDateSet
                // has already rejected it.
                if (dtend.compareTo(dtstart) < 0) {
                    ApplicationUtil.showAlertDialog(context, "Your course End date can't be lower than course Start date").show();
                }
                else {
                    courseEndDate.setText(endDate);
                    instituteName.requestFocus();
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(courseEndDate, InputMethodManager.SHOW_IMPLICIT);
                }
            } catch (ParseException e) {
                ApplicationUtil.loggerInfo(e);
            }
        }
        // Cleared after every call whichever branch ran, so this instance edits nothing more until
        // a caller sets a flag again.
        startdateclicked = false;
        enddateclicked = false;
    }
}
