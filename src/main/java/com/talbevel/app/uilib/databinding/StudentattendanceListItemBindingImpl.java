/*
 * Binds one student attendance row from an AttendanceRecord3: the code, a time-only string made
 * from the attendance time, present and absent labels, a switch and a validation icon. setStudent
 * and invalidateAll raise bits in mDirtyFlags and request a rebind. executeBindings copies and
 * clears the bits under the object's lock and, if either bit was set, reads the record once and
 * writes all six view properties. An attendance status of 1 means present and a validation status
 * of 1 picks the check-box drawable; any other value gives absent and the remove drawable.
 */
package com.talbevel.app.uilib.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.talbevel.app.bean.AttendanceRecord3;
import com.talbevel.app.uilib.BR;
import com.talbevel.app.uilib.R;

public class StudentattendanceListItemBindingImpl extends StudentattendanceListItemBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // editBtn is found by id and goes into slot 7; it gets no bound value here and, unlike the
        // other views, its tag is not cleared.
        sViewsWithIds.put(R.id.editBtn, 7);
    }
    // views
    private final androidx.cardview.widget.CardView mboundView0;

    public StudentattendanceListItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 8 slots: slot 0 is the root card, slots 1 to 6 are the views marked for binding, and
        // slot 7 is editBtn.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private StudentattendanceListItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots 4, 3, 7, 6, 2, 5 and 1 go to the parent in its parameter order: absentStatus,
        // codeText, editBtn, presentStatus, studentName, switchId, validationImageId.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[2]
            , (android.widget.Switch) bindings[5]
            , (android.widget.ImageView) bindings[1]
            );
        this.absentStatus.setTag(null);
        this.codeText.setTag(null);
        this.mboundView0 =  (androidx.cardview.widget.CardView) bindings[0];
        this.mboundView0.setTag(null);
        this.presentStatus.setTag(null);
        this.studentName.setTag(null);
        this.switchId.setTag(null);
        this.validationImageId.setTag(null);
        setRootTag(root);
        // Runs after every field is assigned, so the first pass can write to all views.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x2 requests a full rebind and replaces any bits set earlier.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Stays true from a change until executeBindings clears the bits.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Other ids return false; an object that is not an AttendanceRecord3 makes the cast throw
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
        // The record is stored before bit 0x1 is raised, so the next pass reads the new value.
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
            // Copying and clearing happen under the lock setStudent uses, so a change made during
            // a pass raises a fresh bit and triggers another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String student_attendanceTime = null;
        java.lang.String student_code = null;
        long presentTimeIn = 0;
        int studentPresentVISIBLEGONE = 0;
        boolean studentPresentInt1 = false;
        int studentAbsentVISIBLEGONE = 0;
        java.lang.String studentStringTimeOnlyOUTPresentTimeInJavaLangString = null;
        boolean studentAttendenceValidation = false;
        android.graphics.drawable.Drawable studentAttendenceValidationStudentValidationImageIdAndroidGraphicsDrawableDrawableDrawableIcCheckBox = null;
        com.talbevel.app.bean.AttendanceRecord3 student = mStudent;
        int studentAttendenceValidationInt1 = 0;

        // A null attendanceTime shows an empty time. Otherwise it must be text that Long.parseLong
        // accepts, or NumberFormatException is thrown before any view is changed.
        if ((dirtyFlags & 0x3L) != 0) {



                // A null record leaves code and time null and reads status and validation as 0:
                // the row shows absent, the switch is off and the icon is ic_remove.
                if (student != null) {
                    // read student.getCode()
                    student_code = student.getCode();
                    // read student.getAttendanceTime()
                    student_attendanceTime = student.getAttendanceTime();
                    // read student.getAttendanceStatus()
                    studentPresentInt1 = (student.getAttendanceStatus()) == (1);
                    // read student.getValidationStatus()
                    studentAttendenceValidationInt1 = student.getValidationStatus();
                }


                // read java.lang.Long.parseLong(student.getAttendanceTime())
                if (student_attendanceTime != null) {
                    // Example: "12345" becomes 12345L, which ApplicationUtil.getStringTimeOnlyOUT
                    // formats below.
                    presentTimeIn = java.lang.Long.parseLong(student_attendanceTime);
                }
            if((dirtyFlags & 0x3L) != 0) {
                if(studentPresentInt1) {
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


                // read com.talbevel.app.util.ApplicationUtil.getStringTimeOnlyOUT(presentTimeIn)
                studentStringTimeOnlyOUTPresentTimeInJavaLangString = ((student_attendanceTime != null) ? (com.talbevel.app.util.ApplicationUtil.getStringTimeOnlyOUT(presentTimeIn)) : (""));
                // read (student.getAttendanceStatus()) == (1) ? (android.view.View.VISIBLE) : (android.view.View.GONE)
                studentPresentVISIBLEGONE = ((studentPresentInt1) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // read (student.getAttendanceStatus()) == (1) ? (android.view.View.GONE) : (android.view.View.VISIBLE)
                studentAbsentVISIBLEGONE = ((studentPresentInt1) ? (android.view.View.GONE) : (android.view.View.VISIBLE));


                // read (student.getValidationStatus()) == (1)
                studentAttendenceValidation = (studentAttendenceValidationInt1) == (1);
            if((dirtyFlags & 0x3L) != 0) {
                if(studentAttendenceValidation) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }


                // read (student.getValidationStatus()) == (1) ? (R.drawable.ic_check_box) : (R.drawable.ic_remove)
                studentAttendenceValidationStudentValidationImageIdAndroidGraphicsDrawableDrawableDrawableIcCheckBox = ((studentAttendenceValidation) ? (androidx.appcompat.content.res.AppCompatResources.getDrawable(validationImageId.getContext(), R.drawable.ic_check_box)) : (androidx.appcompat.content.res.AppCompatResources.getDrawable(validationImageId.getContext(), R.drawable.ic_remove)));
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {

            // The two labels always take opposite visibilities, so exactly one of absentStatus and
            // presentStatus is shown.
            this.absentStatus.setVisibility(studentAbsentVISIBLEGONE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.codeText, student_code);
            this.presentStatus.setVisibility(studentPresentVISIBLEGONE);
            // The view field studentName receives the formatted time string, and codeText receives
            // the code.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.studentName, studentStringTimeOnlyOUTPresentTimeInJavaLangString);
            // The switch is checked exactly when the status is 1, the same test that shows
            // presentStatus.
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.switchId, studentPresentInt1);
            // Both drawables are loaded through AppCompatResources with validationImageId's
            // context on every pass; they are not cached.
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.validationImageId, studentAttendenceValidationStudentValidationImageIdAndroidGraphicsDrawableDrawableDrawableIcCheckBox);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): student
        flag 1 (0x2L): null
    flag mapping end*/
}
