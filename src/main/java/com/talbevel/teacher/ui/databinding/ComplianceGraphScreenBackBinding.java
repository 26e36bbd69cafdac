/*
 * Gives typed, final references to the views of the compliance_graph_screen_back layout, a
 * bindable ResourceHolderModel slot, and static factories that produce the binding. Concrete
 * subclasses receive the views already cast and implement setMainViewModel. Every inflate and bind
 * overload ends in ViewDataBinding.inflateInternal or bind with that layout id. When the caller
 * gives no component, DataBindingUtil's default component is used.
 */
package com.talbevel.teacher.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.github.mikephil.charting.charts.PieChart;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.talbevel.app.animation.CustomAnimatedLinearLayout;
import com.talbevel.teacher.ui.R;

import app.viewmodel.ResourceHolderModel;

public abstract class ComplianceGraphScreenBackBinding extends ViewDataBinding {
  /**
   * Each view field is assigned once in the constructor and marked non-null, so subclasses must
   * pass a real view for every parameter.
   */
  @NonNull
  public final ViewPager fragmentsContainer;

  @NonNull
  public final CustomAnimatedLinearLayout layoutAssign;

  @NonNull
  public final CustomAnimatedLinearLayout layoutForum;

  @NonNull
  public final CustomAnimatedLinearLayout layoutQuiz;

  @NonNull
  public final BottomNavigationView navigation;

  @NonNull
  public final PieChart piechart;

  @NonNull
  public final PieChart piechart1;

  @NonNull
  public final PieChart piechart2;

  @NonNull
  public final View topLayout;

  /**
   * Null until setMainViewModel runs; getMainViewModel returns it as is.
   */
  @Bindable
  protected ResourceHolderModel mMainViewModel;

  protected ComplianceGraphScreenBackBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ViewPager fragmentsContainer, CustomAnimatedLinearLayout layoutAssign,
      CustomAnimatedLinearLayout layoutForum, CustomAnimatedLinearLayout layoutQuiz,
      BottomNavigationView navigation, PieChart piechart, PieChart piechart1, PieChart piechart2,
      View topLayout) {
    // The local field count tells the base class how many observable fields it may track.
    super(_bindingComponent, _root, _localFieldCount);
    this.fragmentsContainer = fragmentsContainer;
    this.layoutAssign = layoutAssign;
    this.layoutForum = layoutForum;
    this.layoutQuiz = layoutQuiz;
    this.navigation = navigation;
    this.piechart = piechart;
    this.piechart1 = piechart1;
    this.piechart2 = piechart2;
    this.topLayout = topLayout;
  }

  public abstract void setMainViewModel(@Nullable ResourceHolderModel mainViewModel);

  @Nullable
  public ResourceHolderModel getMainViewModel() {
    return mMainViewModel;
  }

  @NonNull
  public static ComplianceGraphScreenBackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The default component is whatever DataBindingUtil holds at call time, which may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ComplianceGraphScreenBackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, the root parent only supplies layout parameters; with true, the
    // inflated view is also added to it.
    return ViewDataBinding.<ComplianceGraphScreenBackBinding>inflateInternal(inflater, R.layout.compliance_graph_screen_back, root, attachToRoot, component);
  }

  @NonNull
  public static ComplianceGraphScreenBackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ComplianceGraphScreenBackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the XML root's layout parameters are dropped and the caller must add
    // the view itself.
    return ViewDataBinding.<ComplianceGraphScreenBackBinding>inflateInternal(inflater, R.layout.compliance_graph_screen_back, null, false, component);
  }

  public static ComplianceGraphScreenBackBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ComplianceGraphScreenBackBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The base bind returns a ViewDataBinding for the given layout id; the cast to this type
    // relies on that id matching this class.
    return (ComplianceGraphScreenBackBinding)bind(component, view, R.layout.compliance_graph_screen_back);
  }
}
