/*
 * Declares final references to the six views of the compliance_graph_screen layout: a frame, a tab
 * layout, a button, a text view, a linear layout and an animated linear layout. It also holds a
 * bindable ResourceHolderModel. Subclasses supply the cast views and the model setter. The static
 * inflate and bind overloads all resolve to ViewDataBinding with this layout id, using
 * DataBindingUtil's default component when none is passed.
 */
package com.talbevel.teacher.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.tabs.TabLayout;
import com.talbevel.app.animation.CustomAnimatedLinearLayout;
import com.talbevel.teacher.ui.R;

import app.viewmodel.ResourceHolderModel;

public abstract class ComplianceGraphScreenBinding extends ViewDataBinding {
  /**
   * All six views are set once by the constructor and must be non-null.
   */
  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final TabLayout mainTabs;

  @NonNull
  public final Button navigateCourse;

  @NonNull
  public final TextView noDataText;

  @NonNull
  public final LinearLayout noLayout;

  @NonNull
  public final CustomAnimatedLinearLayout tabParent;

  /**
   * Holds whatever setMainViewModel last stored; null before that.
   */
  @Bindable
  protected ResourceHolderModel mMainViewModel;

  protected ComplianceGraphScreenBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout fragmentContainer, TabLayout mainTabs, Button navigateCourse, TextView noDataText,
      LinearLayout noLayout, CustomAnimatedLinearLayout tabParent) {
    super(_bindingComponent, _root, _localFieldCount);
    this.fragmentContainer = fragmentContainer;
    this.mainTabs = mainTabs;
    this.navigateCourse = navigateCourse;
    this.noDataText = noDataText;
    this.noLayout = noLayout;
    this.tabParent = tabParent;
  }

  /**
   * Implemented by the subclass, which decides whether setting the model schedules a rebind.
   */
  public abstract void setMainViewModel(@Nullable ResourceHolderModel mainViewModel);

  @Nullable
  public ResourceHolderModel getMainViewModel() {
    return mMainViewModel;
  }

  @NonNull
  public static ComplianceGraphScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component, which may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ComplianceGraphScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot true adds the inflated tree to root; false uses root only for layout
    // parameters.
    return ViewDataBinding.<ComplianceGraphScreenBinding>inflateInternal(inflater, R.layout.compliance_graph_screen, root, attachToRoot, component);
  }

  @NonNull
  public static ComplianceGraphScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ComplianceGraphScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates detached with no parent, so the caller must attach the returned root.
    return ViewDataBinding.<ComplianceGraphScreenBinding>inflateInternal(inflater, R.layout.compliance_graph_screen, null, false, component);
  }

  public static ComplianceGraphScreenBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ComplianceGraphScreenBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Reuses an existing view inflated from compliance_graph_screen rather than inflating a new
    // one.
    return (ComplianceGraphScreenBinding)bind(component, view, R.layout.compliance_graph_screen);
  }
}
