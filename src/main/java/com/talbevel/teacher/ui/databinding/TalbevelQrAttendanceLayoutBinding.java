/*
 * Exposes the QR attendance screen's thirteen widgets plus an AttendanceListModel slot, with
 * static helpers that inflate talbevel_qr_attendance_layout or wrap a view already inflated from
 * it. The model setter is abstract so that the concrete binding can mark the model dirty and
 * schedule a rebind. The getter only reads back the stored field.
 */
package com.talbevel.teacher.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.viewmodel.AttendanceListModel;

import com.talbevel.app.animation.CustomAnimatedButton;
import com.talbevel.app.animation.CustomAnimatedLinearLayout;
import com.talbevel.app.animation.CustomAnimatedRelativeLayout;
import com.talbevel.app.animation.CustomAnimatedTextView;
import com.talbevel.teacher.ui.R;

/**
 * Typed access to the views of talbevel_qr_attendance_layout plus its one variable, an
 * AttendanceListModel bound as attendanceQRViewModel.
 */
public abstract class TalbevelQrAttendanceLayoutBinding extends ViewDataBinding {
  public final CustomAnimatedTextView attendanceDate;

  public final CustomAnimatedLinearLayout attendanceDateLayout;

  public final CustomAnimatedLinearLayout courseLayout;

  public final Spinner courseList;

  public final CustomAnimatedTextView courseName;

  public final CustomAnimatedTextView courseNameText;

  public final CustomAnimatedTextView dateAttendance;

  public final RecyclerView enrolledStudentList;

  public final CustomAnimatedTextView noteDescriptionText;

  public final CustomAnimatedButton openAttendanceButton;

  public final CustomAnimatedTextView selectWifi;

  public final CustomAnimatedLinearLayout subLayout;

  public final CustomAnimatedRelativeLayout viewWhenInternet;

  /**
   * Holds the last model given to setAttendanceQRViewModel, possibly null. It is protected so the
   * concrete binding can write it and read it again inside its spinner callback.
   */
  protected AttendanceListModel mAttendanceQRViewModel;

  /**
   * Views arrive from the subclass already looked up. _localFieldCount is 1 in
   * TalbevelQrAttendanceLayoutBindingImpl, the one slot being currentDate.
   */
  protected TalbevelQrAttendanceLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, CustomAnimatedTextView attendanceDate,
      CustomAnimatedLinearLayout attendanceDateLayout, CustomAnimatedLinearLayout courseLayout,
      Spinner courseList, CustomAnimatedTextView courseName,
      CustomAnimatedTextView courseNameText, CustomAnimatedTextView dateAttendance,
      RecyclerView enrolledStudentList, CustomAnimatedTextView noteDescriptionText,
      CustomAnimatedButton openAttendanceButton, CustomAnimatedTextView selectWifi,
      CustomAnimatedLinearLayout subLayout, CustomAnimatedRelativeLayout viewWhenInternet) {
    super(_bindingComponent, _root, _localFieldCount);
    this.attendanceDate = attendanceDate;
    this.attendanceDateLayout = attendanceDateLayout;
    this.courseLayout = courseLayout;
    this.courseList = courseList;
    this.courseName = courseName;
    this.courseNameText = courseNameText;
    this.dateAttendance = dateAttendance;
    this.enrolledStudentList = enrolledStudentList;
    this.noteDescriptionText = noteDescriptionText;
    this.openAttendanceButton = openAttendanceButton;
    this.selectWifi = selectWifi;
    this.subLayout = subLayout;
    this.viewWhenInternet = viewWhenInternet;
  }

  /**
   * Implementations store the model, mark it dirty and request a rebind; setVariable with the
   * model's variable id also routes here.
   */
  public abstract void setAttendanceQRViewModel(AttendanceListModel attendanceQRViewModel);

  /**
   * Returns the stored model without causing any binding work.
   */
  public AttendanceListModel getAttendanceQRViewModel() {
    return mAttendanceQRViewModel;
  }

  /**
   * Uses the default component, inflating under root and attaching only when attachToRoot is true.
   */
  public static TalbevelQrAttendanceLayoutBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates with no parent, leaving the root detached.
   */
  public static TalbevelQrAttendanceLayoutBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static TalbevelQrAttendanceLayoutBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    // Builds the binding from the layout resource id; the type argument relies on that id mapping
    // to this class.
    return ViewDataBinding.<TalbevelQrAttendanceLayoutBinding>inflateInternal(inflater, R.layout.talbevel_qr_attendance_layout, root, attachToRoot, component);
  }

  @Deprecated
  public static TalbevelQrAttendanceLayoutBinding inflate(LayoutInflater inflater,
      Object component) {
    return ViewDataBinding.<TalbevelQrAttendanceLayoutBinding>inflateInternal(inflater, R.layout.talbevel_qr_attendance_layout, null, false, component);
  }

  /**
   * Wraps an already inflated view of this layout using the default component.
   */
  public static TalbevelQrAttendanceLayoutBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static TalbevelQrAttendanceLayoutBinding bind(View view,
      Object component) {
    // The cast assumes view came from talbevel_qr_attendance_layout.
    return (TalbevelQrAttendanceLayoutBinding)bind(component, view, R.layout.talbevel_qr_attendance_layout);
  }
}
