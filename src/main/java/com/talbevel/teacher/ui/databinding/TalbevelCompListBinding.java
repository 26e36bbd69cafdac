/*
 * Exposes the RecyclerView and status text of the talbevel_comp_list layout and holds a
 * CounterState model. Static inflate and bind methods resolve the binding for that layout id,
 * either with the default component or with a caller-supplied one. The subclass fills the views
 * and reacts to setComplianceViewModel.
 */
package com.talbevel.teacher.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.viewmodel.CounterState;

import com.talbevel.app.animation.CustomAnimatedTextView;
import com.talbevel.teacher.ui.R;

/**
 * Binding for talbevel_comp_list: a RecyclerView and a status text, driven by a CounterState model.
 */
public abstract class TalbevelCompListBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView complianceList;

  @NonNull
  public final CustomAnimatedTextView liststatus;

  /**
   * Set by the subclass's setComplianceViewModel; it is null until a model is bound.
   */
  protected CounterState mComplianceViewModel;

  /**
   * _localFieldCount is the number of observables the subclass watches, which is 3 for the
   * implementation shown.
   */
  protected TalbevelCompListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView complianceList, CustomAnimatedTextView liststatus) {
    super(_bindingComponent, _root, _localFieldCount);
    this.complianceList = complianceList;
    this.liststatus = liststatus;
  }

  /**
   * Each implementation records the model, marks its dirty bit and schedules a rebind. Null is
   * allowed.
   */
  public abstract void setComplianceViewModel(@Nullable CounterState complianceViewModel);

  @Nullable
  public CounterState getComplianceViewModel() {
    // Returns the last model passed to setComplianceViewModel, or null.
    return mComplianceViewModel;
  }

  @NonNull
  public static TalbevelCompListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // root supplies layout params, and attachToRoot decides whether the inflated view is added to
    // it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static TalbevelCompListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TalbevelCompListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // This overload and the next both end in inflateInternal with R.layout.talbevel_comp_list.
    return ViewDataBinding.<TalbevelCompListBinding>inflateInternal(inflater, R.layout.talbevel_comp_list, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static TalbevelCompListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The null root and false attach flag mean the view is detached and has no parent layout
    // params.
    return ViewDataBinding.<TalbevelCompListBinding>inflateInternal(inflater, R.layout.talbevel_comp_list, null, false, component);
  }

  /**
   * Binds a view already inflated from talbevel_comp_list, using the default component.
   */
  public static TalbevelCompListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static TalbevelCompListBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on this layout id resolving to a TalbevelCompListBinding subclass.
    return (TalbevelCompListBinding)bind(component, view, R.layout.talbevel_comp_list);
  }
}
