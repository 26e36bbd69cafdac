/*
 * Shows the model's currentDate in the dateAttendance text and forwards course spinner selections
 * to the model. currentDate is an observable field watched in registration slot 0. Setting the
 * model or the field sets bits in mDirtyFlags, and executeBindings clears them, re-registers the
 * listener and writes the text. The spinner gets one listener object, installed only on a full
 * invalidation, that looks up the current model on each selection, so swapping the model needs no
 * reinstall. Bit 0x1 is currentDate, 0x2 the model and 0x4 a full invalidation.
 */
package com.talbevel.teacher.ui.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.AdapterView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.AdapterViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.viewmodel.AttendanceListModel;

import com.talbevel.teacher.ui.R;
import com.talbevel.teacher.ui.generated.callback.OnItemSelected;

public class TalbevelQrAttendanceLayoutBindingImpl extends TalbevelQrAttendanceLayoutBinding implements OnItemSelected.Listener {

  private static final ViewDataBinding.IncludedLayouts sIncludes;

  /**
   * Slots 3 to 12 come from these ids. Slot 0 (root), slot 1 (dateAttendance) and slot 2
   * (courseList) are found by tag.
   */
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.subLayout, 3);
    sViewsWithIds.put(R.id.attendance_date_layout, 4);
    sViewsWithIds.put(R.id.attendance_date, 5);
    sViewsWithIds.put(R.id.course_layout, 6);
    sViewsWithIds.put(R.id.course_name, 7);
    sViewsWithIds.put(R.id.courseNameText, 8);
    sViewsWithIds.put(R.id.select_wifi, 9);
    sViewsWithIds.put(R.id.enrolled_student_list, 10);
    sViewsWithIds.put(R.id.noteDescriptionText, 11);
    sViewsWithIds.put(R.id.open_attendance_button, 12);
  }

  /**
   * The single spinner callback; its id 1 comes back as sourceId.
   */
  private final AdapterViewBindingAdapter.OnItemSelected mCallback1;

  public TalbevelQrAttendanceLayoutBindingImpl(DataBindingComponent bindingComponent,
      View root) {
    // 13 slots: three tagged views plus ten ids.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
  }
  private TalbevelQrAttendanceLayoutBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // One observable field slot, used for currentDate.
    super(bindingComponent, root, 1
        , (com.talbevel.app.animation.CustomAnimatedTextView) bindings[5]
        , (com.talbevel.app.animation.CustomAnimatedLinearLayout) bindings[4]
        , (com.talbevel.app.animation.CustomAnimatedLinearLayout) bindings[6]
        , (android.widget.Spinner) bindings[2]
        , (com.talbevel.app.animation.CustomAnimatedTextView) bindings[7]
        , (com.talbevel.app.animation.CustomAnimatedTextView) bindings[8]
        , (com.talbevel.app.animation.CustomAnimatedTextView) bindings[1]
        , (androidx.recyclerview.widget.RecyclerView) bindings[10]
        , (com.talbevel.app.animation.CustomAnimatedTextView) bindings[11]
        , (com.talbevel.app.animation.CustomAnimatedButton) bindings[12]
        , (com.talbevel.app.animation.CustomAnimatedTextView) bindings[9]
        , (com.talbevel.app.animation.CustomAnimatedLinearLayout) bindings[3]
        , (com.talbevel.app.animation.CustomAnimatedRelativeLayout) bindings[0]
        );
    this.courseList.setTag(null);
    this.dateAttendance.setTag(null);
    this.viewWhenInternet.setTag(null);
    setRootTag(root);
    // listeners
    mCallback1 = new OnItemSelected(this, 1);
    // The callback is assigned just before this call, so the first pass, which installs it on
    // courseList, finds it set.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Only 0x4 reaches the listener-install branch; the data bits alone never do.
      mDirtyFlags = 0x4L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    boolean variableSet = true;
    // 2 is the variable id of attendanceQRViewModel; other ids leave the binding alone and return
    // false.
    if (2 == variableId) {
      setAttendanceQRViewModel((AttendanceListModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setAttendanceQRViewModel(AttendanceListModel AttendanceQRViewModel) {
    this.mAttendanceQRViewModel = AttendanceQRViewModel;
    synchronized(this) {
      // 0x2 re-reads currentDate from the new model but does not reinstall the spinner listener,
      // which reads the model itself when called.
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(2);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Slot 0 is currentDate, as registered in executeBindings; other slots are declined.
    switch (localFieldId) {
      case 0 :
        return onChangeAttendanceQRViewModelCurrentDate((ObservableField<java.lang.String>) object, fieldId);
    }
    return false;
  }
  private boolean onChangeAttendanceQRViewModelCurrentDate(
      ObservableField<java.lang.String> AttendanceQRViewModelCurrentDate, int fieldId) {
    // Field id 0 is the whole-value notice ObservableField sends on set; returning true requests a
    // rebind.
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Snapshot and clear under the lock, so changes that arrive mid-pass start another pass.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    AttendanceListModel attendanceQRViewModel = mAttendanceQRViewModel;
    java.lang.String attendanceQRViewModelCurrentDateJavaLangObjectNullAttendanceQRViewModelCurrentDateGet = null;
    androidx.databinding.ObservableField<java.lang.String> attendanceQRViewModelCurrentDate = null;

    // 0x7 covers all three bits, so any dirty reason re-reads the date. Example: after only
    // setAttendanceQRViewModel, dirtyFlags is 0x2. This block and the setText run, but 0x2 & 0x4
    // is 0, so the listener is not reinstalled.
    if ((dirtyFlags & 0x7L) != 0) {



          if (attendanceQRViewModel != null) {
            // read attendanceQRViewModel.currentDate
            attendanceQRViewModelCurrentDate = attendanceQRViewModel.currentDate;
          }
          // With a null model this registers null, dropping any listener on a previous model's
          // field.
          updateRegistration(0, attendanceQRViewModelCurrentDate);


          if (attendanceQRViewModelCurrentDate != null) {
            // read attendanceQRViewModel.currentDate.get()
            attendanceQRViewModelCurrentDateJavaLangObjectNullAttendanceQRViewModelCurrentDateGet = attendanceQRViewModelCurrentDate.get();
          }
    }
    if ((dirtyFlags & 0x4L) != 0) {

      // The two nulls leave no nothing-selected handler and no change listener for two-way
      // binding.
      AdapterViewBindingAdapter.setOnItemSelectedListener(this.courseList, mCallback1, null, null);
    }
    if ((dirtyFlags & 0x7L) != 0) {

      // A null model or field gives null text.
      TextViewBindingAdapter.setText(this.dateAttendance, attendanceQRViewModelCurrentDateJavaLangObjectNullAttendanceQRViewModelCurrentDateGet);
    }
  }
  // Listener Stub Implementations
  @Override
  public final void _internalCallbackOnItemSelected(int sourceId , AdapterView callbackArg_0, android.view.View callbackArg_1, int callbackArg_2, long callbackArg_3) {
    // localize variables for thread safety
    // attendanceQRViewModel != null
    boolean attendanceQRViewModelJavaLangObjectNull = false;
    // attendanceQRViewModel
    AttendanceListModel attendanceQRViewModel = mAttendanceQRViewModel;



    // With no model the selection is dropped. sourceId is not checked, since 1 is the only
    // callback id.
    attendanceQRViewModelJavaLangObjectNull = (attendanceQRViewModel) != (null);
    if (attendanceQRViewModelJavaLangObjectNull) {




      attendanceQRViewModel.onItemSelected(callbackArg_0, callbackArg_1, callbackArg_2, callbackArg_3);
    }
  }
  // dirty flag
  private long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): attendanceQRViewModel.currentDate
      flag 1 (0x2L): attendanceQRViewModel
      flag 2 (0x4L): null
  flag mapping end*/
}
