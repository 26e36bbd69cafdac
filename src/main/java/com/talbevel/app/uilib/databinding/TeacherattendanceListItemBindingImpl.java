/*
 * Binds one teacher attendance row from an AttendanceRecord3. The first and last name go into a
 * text view. An attendance status of 1 checks switch1 and shows presentStatus instead of
 * absentStatus. A validation status of 1 checks checkbox1 and makes it not clickable. setStudent
 * or invalidateAll raise a bit in mDirtyFlags and request a rebind; executeBindings takes and
 * clears the bits under the object's lock, recomputes every value and writes all six properties in
 * one pass.
 */
package com.talbevel.app.uilib.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.talbevel.app.bean.AttendanceRecord3;
import com.talbevel.app.uilib.BR;

public class TeacherattendanceListItemBindingImpl extends TeacherattendanceListItemBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        // With no id lookup, all six slots come from views marked for binding in the layout.
        sViewsWithIds = null;
    }
    // views
    private final android.widget.LinearLayout mboundView0;
    private final android.widget.TextView mboundView1;

    public TeacherattendanceListItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Slot 0 is the root LinearLayout and slot 1 the name text; slots 2 to 5 are the views
        // handed to the parent.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private TeacherattendanceListItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[2]
            , (android.widget.CheckBox) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (android.widget.Switch) bindings[3]
            );
        // Bound views have their tags cleared, and the root is then linked to this binding.
        this.absentStatus.setTag(null);
        this.checkbox1.setTag(null);
        this.mboundView0 =  (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 =  (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.presentStatus.setTag(null);
        this.switch1.setTag(null);
        setRootTag(root);
        // Runs last so the first pass finds every view field assigned.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x2 forces a full rebind and overwrites any bits set earlier.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Pending from any change until executeBindings clears the bits.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Other ids return false; a value of the wrong type makes the cast throw
        // ClassCastException.
        if (BR.student == variableId) {
            setStudent((AttendanceRecord3) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setStudent(AttendanceRecord3 Student) {
        // The record is stored before bit 0x1 is raised, so the pass that follows reads it.
        this.mStudent = Student;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.student);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taken and cleared under the setStudent lock, so a change made during a pass raises a
            // new bit and another pass follows.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String student_lastName = null;
        boolean studentGetAttendanceStatusInt1 = false;
        int studentPresentVISIBLEGONE = 0;
        boolean studentEDITTABLEnull = false;
        boolean studentValidated = false;
        java.lang.String studentStudentFlag = null;
        int studentAbsentVISIBLEGONE = 0;
        int studentGetAttendanceStatus = 0;
        com.talbevel.app.bean.AttendanceRecord3 student = mStudent;
        int studentValidatedInt1 = 0;

        // Either bit, 0x1 from setStudent or 0x2 from invalidateAll, runs the same full
        // computation.
        if ((dirtyFlags & 0x3L) != 0) {



                // A null student reads both statuses as 0: the row shows absentStatus, both
                // controls are unchecked and the checkbox stays clickable.
                if (student != null) {
                    // read student.getLastName()
                    student_lastName = student.getLastName();
                    // read student.getAttendanceStatus()
                    studentGetAttendanceStatus = student.getAttendanceStatus();
                    // read student.getValidationStatus()
                    studentValidatedInt1 = student.getValidationStatus();
                    // read student.getFirstName()
                    studentStudentFlag = student.getFirstName();
                }


                // read (student.getAttendanceStatus()) == (1)
                studentGetAttendanceStatusInt1 = (studentGetAttendanceStatus) == (1);
            if((dirtyFlags & 0x3L) != 0) {
                if(studentGetAttendanceStatusInt1) {
                        dirtyFlags |= 0x8L;
                        dirtyFlags |= 0x20L;
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x4L;
                        dirtyFlags |= 0x10L;
                        dirtyFlags |= 0x100L;
                }
            }


                // read (student.getAttendanceStatus()) == (1) ? (android.view.View.VISIBLE) : (android.view.View.GONE)
                studentPresentVISIBLEGONE = ((studentGetAttendanceStatusInt1) ? (android.view.View.VISIBLE) : (android.view.View.GONE));


                // read (student.getValidationStatus()) == (1)
                studentValidated = (studentValidatedInt1) == (1);
            if((dirtyFlags & 0x3L) != 0) {
                if(studentValidated) {
                        dirtyFlags |= 0x80L;
                        dirtyFlags |= 0x800L;
                }
                else {
                        dirtyFlags |= 0x40L;
                        dirtyFlags |= 0x400L;
                }
            }


                // read (student.getValidationStatus()) == (1) ? (false) : (true)
                studentEDITTABLEnull = ((studentValidated) ? (false) : (true));


                // read student.getFirstName() + (" ")
                studentStudentFlag = studentStudentFlag + (" ");


                // read (student.getAttendanceStatus()) == (1) ? (android.view.View.GONE) : (android.view.View.VISIBLE)
                studentAbsentVISIBLEGONE = ((studentGetAttendanceStatusInt1) ? (android.view.View.GONE) : (android.view.View.VISIBLE));


                // read (student.getFirstName() + (" ")) + (student.getLastName())
                studentStudentFlag = studentStudentFlag + student_lastName;
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {

            // Exactly one of absentStatus and presentStatus is VISIBLE; the other is GONE.
            this.absentStatus.setVisibility(studentAbsentVISIBLEGONE);
            // A validation status of 1 leaves the checkbox checked but not clickable; any other
            // value leaves it clickable and unchecked.
            this.checkbox1.setClickable(studentEDITTABLEnull);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.checkbox1, studentValidated);
            // Example: first name "Ana" and last name "Ruiz" give "Ana Ruiz". String concatenation
            // turns null parts into the word "null", so a null student shows "null null".
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, studentStudentFlag);
            this.presentStatus.setVisibility(studentPresentVISIBLEGONE);
            // switch1 is checked exactly when the attendance status is 1, the same test that shows
            // presentStatus.
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.switch1, studentGetAttendanceStatusInt1);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): student
        flag 1 (0x2L): null
    flag mapping end*/
}
