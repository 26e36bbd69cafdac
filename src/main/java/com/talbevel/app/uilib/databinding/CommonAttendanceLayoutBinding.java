/*
 * Typed holder for the views of the common_attendance_layout layout, so callers reach each view as
 * a final field instead of looking it up by id. A subclass fills every field once through the
 * constructor. The static inflate and bind methods all end in ViewDataBinding and cast its result
 * to this type. They therefore work only when data binding maps that layout to this class;
 * otherwise the cast throws ClassCastException. No expressions or variables are bound, so the
 * fields are the whole surface.
 */
package com.talbevel.app.uilib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.talbevel.app.uilib.R;

/**
 * Stands in for the binding class that data binding generates for the common_attendance_layout layout.
 * The attendance screen: course, group and attendance pickers, the security code, the record list and the status counts.
 */
public abstract class CommonAttendanceLayoutBinding extends NoExpressionBinding {
    /**
     * Every field is public final and set only in the constructor, so a binding keeps referring to
     * the views it was built with.
     */
    public final android.widget.LinearLayout attendancecodeLinear;
    public final android.widget.LinearLayout attendanceInfo;
    public final android.widget.LinearLayout attendanceLinear;
    public final android.widget.Spinner attendanceSpinner;
    public final android.widget.CheckBox checkBox;
    public final android.widget.TextView codeText;
    public final android.widget.CheckBox confirmcheck;
    public final android.widget.Spinner courseSpinner;
    public final android.widget.TextView createByTeacher;
    public final android.widget.TextView datePicker;
    public final android.widget.Button doneBtn;
    public final android.widget.ImageView export;
    public final android.widget.Spinner groupSpinner;
    public final android.widget.Button markDone;
    public final android.widget.ScrollView myscrollview;
    public final android.widget.Button newAttendanceBtn;
    public final android.widget.TextView noAttendanceFound;
    public final android.widget.TextView noCourseID;
    public final android.widget.TextView noOfAbsentStatus;
    public final android.widget.TextView noOfMarkStatus;
    public final android.widget.TextView noOfPresentStatus;
    public final android.widget.TextView noOfValidateStatus;
    public final android.widget.TextView noTextFound;
    public final android.widget.ImageView push;
    /**
     * The only RecyclerView in the binding; nothing in this class sets its adapter or layout
     * manager, so callers must.
     */
    public final androidx.recyclerview.widget.RecyclerView recyclerView;
    /**
     * The only editable text view in this binding.
     */
    public final android.widget.EditText securityCode;
    public final android.widget.LinearLayout securityCodeLinear;
    public final android.widget.CheckBox statuscheck;
    public final android.widget.LinearLayout statusValuesLinearLayout;
    public final android.widget.TextView textView1;
    public final android.widget.TextView textView2;
    public final android.widget.TextView textView3;
    public final android.widget.TextView textView4;

    /**
     * Parameters come in the same order as the fields, sorted by name ignoring case (noCourseID
     * before noOfAbsentStatus, statuscheck before statusValuesLinearLayout). Many share a type, so
     * swapping two of them, for example courseSpinner and groupSpinner, compiles but binds the
     * wrong view.
     */
    protected CommonAttendanceLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.LinearLayout attendancecodeLinear
        , android.widget.LinearLayout attendanceInfo
        , android.widget.LinearLayout attendanceLinear
        , android.widget.Spinner attendanceSpinner
        , android.widget.CheckBox checkBox
        , android.widget.TextView codeText
        , android.widget.CheckBox confirmcheck
        , android.widget.Spinner courseSpinner
        , android.widget.TextView createByTeacher
        , android.widget.TextView datePicker
        , android.widget.Button doneBtn
        , android.widget.ImageView export
        , android.widget.Spinner groupSpinner
        , android.widget.Button markDone
        , android.widget.ScrollView myscrollview
        , android.widget.Button newAttendanceBtn
        , android.widget.TextView noAttendanceFound
        , android.widget.TextView noCourseID
        , android.widget.TextView noOfAbsentStatus
        , android.widget.TextView noOfMarkStatus
        , android.widget.TextView noOfPresentStatus
        , android.widget.TextView noOfValidateStatus
        , android.widget.TextView noTextFound
        , android.widget.ImageView push
        , androidx.recyclerview.widget.RecyclerView recyclerView
        , android.widget.EditText securityCode
        , android.widget.LinearLayout securityCodeLinear
        , android.widget.CheckBox statuscheck
        , android.widget.LinearLayout statusValuesLinearLayout
        , android.widget.TextView textView1
        , android.widget.TextView textView2
        , android.widget.TextView textView3
        , android.widget.TextView textView4
    ) {
        // The first three arguments pass to ViewDataBinding unchanged; the layout observes no
        // fields, so subclasses pass 0 as _localFieldCount.
        super(_bindingComponent, _root, _localFieldCount);
        // Each view is stored exactly as given; a null argument leaves that final field null for
        // the binding's whole life.
        this.attendancecodeLinear = attendancecodeLinear;
        this.attendanceInfo = attendanceInfo;
        this.attendanceLinear = attendanceLinear;
        this.attendanceSpinner = attendanceSpinner;
        this.checkBox = checkBox;
        this.codeText = codeText;
        this.confirmcheck = confirmcheck;
        this.courseSpinner = courseSpinner;
        this.createByTeacher = createByTeacher;
        this.datePicker = datePicker;
        this.doneBtn = doneBtn;
        this.export = export;
        this.groupSpinner = groupSpinner;
        this.markDone = markDone;
        this.myscrollview = myscrollview;
        this.newAttendanceBtn = newAttendanceBtn;
        this.noAttendanceFound = noAttendanceFound;
        this.noCourseID = noCourseID;
        this.noOfAbsentStatus = noOfAbsentStatus;
        this.noOfMarkStatus = noOfMarkStatus;
        this.noOfPresentStatus = noOfPresentStatus;
        this.noOfValidateStatus = noOfValidateStatus;
        this.noTextFound = noTextFound;
        this.push = push;
        this.recyclerView = recyclerView;
        this.securityCode = securityCode;
        this.securityCodeLinear = securityCodeLinear;
        this.statuscheck = statuscheck;
        this.statusValuesLinearLayout = statusValuesLinearLayout;
        this.textView1 = textView1;
        this.textView2 = textView2;
        this.textView3 = textView3;
        this.textView4 = textView4;
    }

    /**
     * Uses the default component set on DataBindingUtil; with attachToRoot true the inflated
     * layout is also added to root.
     */
    public static CommonAttendanceLayoutBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates with no parent and without attaching, so root layout attributes that need a parent
     * are not applied.
     */
    public static CommonAttendanceLayoutBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Wraps a view that is already inflated; it must be the root of common_attendance_layout for
     * the cast to hold.
     */
    public static CommonAttendanceLayoutBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * The explicit-component form that the three-argument shortcut delegates to.
     */
    @Deprecated
    public static CommonAttendanceLayoutBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
        // The cast assumes data binding returns this layout's binding class for
        // R.layout.common_attendance_layout.
        return (CommonAttendanceLayoutBinding) ViewDataBinding.inflateInternal(inflater, R.layout.common_attendance_layout, root, attachToRoot, component);
    }

    @Deprecated
    public static CommonAttendanceLayoutBinding inflate(LayoutInflater inflater, Object component) {
        // Same as above with a null parent and attachToRoot false.
        return (CommonAttendanceLayoutBinding) ViewDataBinding.inflateInternal(inflater, R.layout.common_attendance_layout, null, false, component);
    }

    @Deprecated
    public static CommonAttendanceLayoutBinding bind(View view, Object component) {
        // Looks the view up against this layout id; a view from another layout does not yield this
        // type.
        return (CommonAttendanceLayoutBinding) ViewDataBinding.bind(component, view, R.layout.common_attendance_layout);
    }
}
