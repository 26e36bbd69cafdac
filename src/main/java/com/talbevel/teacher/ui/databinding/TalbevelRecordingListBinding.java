/*
 * Abstract binding for the talbevel_recording_list layout, holding final references to a
 * DraggablePanel, the recording RecyclerView and a TextView, plus two bound variables: a loading
 * flag and a MyRecordingViewModel. Every inflate overload ends in ViewDataBinding.inflateInternal
 * with R.layout.talbevel_recording_list. Every bind overload ends in the base bind with the same
 * layout. The short forms supply DataBindingUtil.getDefaultComponent() as the component. The
 * variable setters are abstract, so the subclass decides how a change marks views dirty and
 * schedules a rebind.
 */
package com.talbevel.teacher.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.talbevel.app.dragableview.DraggablePanel;
import app.viewmodel.MyRecordingViewModel;
import com.talbevel.teacher.ui.R;

public abstract class TalbevelRecordingListBinding extends ViewDataBinding {
  @NonNull
  public final DraggablePanel draggablePanel;

  @NonNull
  public final RecyclerView listrecording;

  @NonNull
  public final TextView noRecordingText;

  /**
   * Written by the subclass's setIsLoading; getIsLoading returns it as stored, which is false
   * until first set.
   */
  protected boolean mIsLoading;

  /**
   * Null until setMyRecordingViewModel is called; the subclass's executeBindings then passes a
   * null list to the recycler setup and hides the empty text.
   */
  protected MyRecordingViewModel mMyRecordingViewModel;

  /**
   * _localFieldCount tells the base class how many observable fields to track; the subclass passes
   * 1, for the recording list.
   */
  protected TalbevelRecordingListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      DraggablePanel draggablePanel, RecyclerView listrecording, TextView noRecordingText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.draggablePanel = draggablePanel;
    this.listrecording = listrecording;
    this.noRecordingText = noRecordingText;
  }

  public abstract void setIsLoading(boolean isLoading);

  @Nullable
  public boolean getIsLoading() {
    return mIsLoading;
  }

  public abstract void setMyRecordingViewModel(@Nullable MyRecordingViewModel myRecordingViewModel);

  @Nullable
  public MyRecordingViewModel getMyRecordingViewModel() {
    return mMyRecordingViewModel;
  }

  /**
   * With attachToRoot true the inflated layout is added to root; with false, root only supplies
   * layout parameters.
   */
  @NonNull
  public static TalbevelRecordingListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TalbevelRecordingListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<TalbevelRecordingListBinding>inflateInternal(inflater, R.layout.talbevel_recording_list, root, attachToRoot, component);
  }

  @NonNull
  public static TalbevelRecordingListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates with no parent and no attach, so the root view gets no layout parameters from a
   * container.
   */
  @NonNull
  @Deprecated
  public static TalbevelRecordingListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<TalbevelRecordingListBinding>inflateInternal(inflater, R.layout.talbevel_recording_list, null, false, component);
  }

  public static TalbevelRecordingListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static TalbevelRecordingListBinding bind(@NonNull View view, @Nullable Object component) {
    // view must be the root of a talbevel_recording_list layout for this cast to hold.
    return (TalbevelRecordingListBinding)bind(component, view, R.layout.talbevel_recording_list);
  }
}
