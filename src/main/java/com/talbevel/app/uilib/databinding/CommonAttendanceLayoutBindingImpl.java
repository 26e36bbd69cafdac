/*
 * Maps each view id of common_attendance_layout to a slot in the array that mapBindings fills from
 * the root. The slots, cast to their view types, go to the parent constructor, and bindRoot
 * finishes the setup. Slot 0 is kept for the root, which bindRoot reads as a LinearLayout; slots 1
 * to 33 come from sViewsWithIds, so the array has 34 entries.
 */
package com.talbevel.app.uilib.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.talbevel.app.uilib.R;

/**
 * Stands in for the generated implementation of CommonAttendanceLayoutBinding. The layout binds no expressions: slot 0 is
 * the root and every other view is found by its id.
 */
public class CommonAttendanceLayoutBindingImpl extends CommonAttendanceLayoutBinding {

    /**
     * The layout includes no other layouts, so mapBindings is given null for includes.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slot numbers run 1 to 33 in table order. Adding an id means taking slot 34, raising the
        // count passed to mapBindings to 35 and passing the slot below in the parent's name order.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.myscrollview, 1);
        sViewsWithIds.put(R.id.attendanceInfo, 2);
        sViewsWithIds.put(R.id.textView1, 3);
        sViewsWithIds.put(R.id.courseSpinner, 4);
        sViewsWithIds.put(R.id.textView2, 5);
        sViewsWithIds.put(R.id.groupSpinner, 6);
        sViewsWithIds.put(R.id.textView3, 7);
        sViewsWithIds.put(R.id.datePicker, 8);
        sViewsWithIds.put(R.id.textView4, 9);
        sViewsWithIds.put(R.id.attendanceSpinner, 10);
        sViewsWithIds.put(R.id.attendanceLinear, 11);
        sViewsWithIds.put(R.id.attendancecodeLinear, 12);
        sViewsWithIds.put(R.id.codeText, 13);
        sViewsWithIds.put(R.id.securityCodeLinear, 14);
        sViewsWithIds.put(R.id.securityCode, 15);
        sViewsWithIds.put(R.id.createByTeacher, 16);
        // The id check_box lands in slot 17, which the constructor passes on as checkBox.
        sViewsWithIds.put(R.id.check_box, 17);
        sViewsWithIds.put(R.id.confirmcheck, 18);
        sViewsWithIds.put(R.id.statuscheck, 19);
        sViewsWithIds.put(R.id.statusValuesLinearLayout, 20);
        sViewsWithIds.put(R.id.noOfMarkStatus, 21);
        sViewsWithIds.put(R.id.noOfPresentStatus, 22);
        sViewsWithIds.put(R.id.noOfAbsentStatus, 23);
        sViewsWithIds.put(R.id.noOfValidateStatus, 24);
        sViewsWithIds.put(R.id.noCourseID, 25);
        sViewsWithIds.put(R.id.noAttendanceFound, 26);
        sViewsWithIds.put(R.id.noTextFound, 27);
        sViewsWithIds.put(R.id.recyclerView, 28);
        sViewsWithIds.put(R.id.export, 29);
        sViewsWithIds.put(R.id.push, 30);
        sViewsWithIds.put(R.id.newAttendanceBtn, 31);
        sViewsWithIds.put(R.id.markDone, 32);
        sViewsWithIds.put(R.id.doneBtn, 33);
    }

    public CommonAttendanceLayoutBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 34 is the root slot plus the 33 id slots above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 34, sIncludes, sViewsWithIds));
    }
    /**
     * Arguments follow the parent's parameter order, not slot order: attendancecodeLinear comes
     * first from slot 12, then attendanceInfo from slot 2. Each cast must match the view's type in
     * the layout, or construction throws ClassCastException.
     */
    private CommonAttendanceLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 local fields, since the layout observes nothing.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.Spinner) bindings[10]
            , (android.widget.CheckBox) bindings[17]
            , (android.widget.TextView) bindings[13]
            , (android.widget.CheckBox) bindings[18]
            , (android.widget.Spinner) bindings[4]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[8]
            , (android.widget.Button) bindings[33]
            , (android.widget.ImageView) bindings[29]
            , (android.widget.Spinner) bindings[6]
            , (android.widget.Button) bindings[32]
            , (android.widget.ScrollView) bindings[1]
            , (android.widget.Button) bindings[31]
            , (android.widget.TextView) bindings[26]
            , (android.widget.TextView) bindings[25]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[27]
            , (android.widget.ImageView) bindings[30]
            , (androidx.recyclerview.widget.RecyclerView) bindings[28]
            , (android.widget.EditText) bindings[15]
            , (android.widget.LinearLayout) bindings[14]
            , (android.widget.CheckBox) bindings[19]
            , (android.widget.LinearLayout) bindings[20]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[9]
            );
        // Runs only after every field is set. It untags slot 0 and the root and schedules a first
        // rebind, which only clears the dirty flags.
        bindRoot(root, bindings);
    }
}
